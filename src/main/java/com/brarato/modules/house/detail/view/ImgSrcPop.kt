/*
 * Shows a popup at the bottom of a dimmed activity window, with rows for album, camera and cancel,
 * and reports the choice as ALBUM or CAMERA. show dims the window and sets a dismiss listener that
 * restores it, so any way of closing undims the screen. Each row comes from item and shares the
 * one PopupWindow.
 */
package com.brarato.modules.house.detail.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.brarato.R
import com.brarato.ext.findColor
import com.brarato.ext.setWindowAlpha

/**
 * 图片来源选择: 相册 / 拍照, 选中后回调 [ALBUM] 或 [CAMERA]
 */
class ImgSrcPop(private val context: Context) {

    companion object {
        const val ALBUM = 0
        const val CAMERA = 1
    }

    private val pop = PopupWindow()

    fun show(callback: (Int) -> Unit) {
        // The context given to the constructor must be an Activity, or this cast throws.
        val activity = context as Activity
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(item("从相册选择") { callback(ALBUM) })
            addView(item("拍照") { callback(CAMERA) })
            addView(item("取消") {})
        }
        pop.apply {
            contentView = layout
            width = LinearLayout.LayoutParams.MATCH_PARENT
            height = LinearLayout.LayoutParams.WRAP_CONTENT
            animationStyle = R.style.AnimFromBottom
            setBackgroundDrawable(ColorDrawable())
            isOutsideTouchable = true
            isFocusable = true
            setOnDismissListener { activity.setWindowAlpha(1f) }
        }
        activity.setWindowAlpha(0.5f)
        pop.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    private fun item(name: String, onClick: () -> Unit) = TextView(context).apply {
        // This is 16dp in pixels; at density 2 it gives 32, and toInt drops any fraction.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(0, padding, 0, padding)
        gravity = Gravity.CENTER
        textSize = 16f
        setTextColor(findColor(R.color.fontDark))
        text = name
        setOnClickListener {
            // Dismissing first restores the window alpha before the row's action runs; cancel's
            // action is empty, so it only closes.
            pop.dismiss()
            onClick()
        }
    }
}
