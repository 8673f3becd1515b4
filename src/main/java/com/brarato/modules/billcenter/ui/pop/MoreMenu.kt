/*
 * Full-width popup menu of bill actions anchored at the bottom of the activity. onCreate adds rows
 * in order: edit when canEdit, split when canSplit and the user has permission BILLFM_CF,
 * change-date always, void when canVoid, and finally cancel. Each action row calls the matching
 * listener method, then dismisses. show dims the activity window to half opacity, and the dismiss
 * listener restores full opacity, so the two stay paired however the popup closes.
 */
package com.brarato.modules.billcenter.ui.pop

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.wrapContent
import com.brarato.common.UserManager
import com.brarato.ext.findColor

class MoreMenu(val context: Context, private val canVoid: Boolean, private val canEdit: Boolean, private val canSplit: Boolean) :
    PopupWindow(context) {

    interface OnMenuClickListener {
        fun voidBill()
        fun changeDate()
        fun splitBill()
        fun editBill()
    }

    init {
        this.width = matchParent()
        this.height = wrapContent()
        // Rows are built during init, so the can flags are fixed at construction. The listener
        // field's null initializer runs after this, which causes no problem because handlers read
        // it only when tapped.
        this.contentView = onCreate()
        this.animationStyle = R.style.AnimFromBottom
        this.setBackgroundDrawable(ColorDrawable(findColor(R.color.background)))
        this.isOutsideTouchable = true
        this.isFocusable = true
        this.isTouchable = true
        // Runs on every close, whether from an outside touch, a row tap or cancel, so the dim
        // never persists.
        this.setOnDismissListener { setBackgroundAlpha(1f) }
    }

    private var listener: OnMenuClickListener? = null

    private fun onCreate(): View {
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // The 0.5dp top margin exposes the popup's background between white rows, drawing a
            // thin separator line.
            if (canEdit) addView(getTextView("编辑账单", getDp(0.5f).toInt()).apply {
                setOnClickListener {
                    listener?.editBill()
                    dismiss()
                }
            })
            if (canSplit && UserManager.hasPermission("BILLFM_CF"))
                addView(getTextView("拆分账单", getDp(0.5f).toInt()).apply {
                    setOnClickListener {
                        listener?.splitBill()
                        dismiss()
                    }
                })
            addView(getTextView("账单改期", getDp(0.5f).toInt()).apply {
                setOnClickListener {
                    listener?.changeDate()
                    dismiss()
                }
            })
            if (canVoid) addView(getTextView("作废账单", getDp(0.5f).toInt()).apply {
                setOnClickListener {
                    listener?.voidBill()
                    dismiss()
                }
            })
            // A 10dp gap and a dark font set cancel apart from the action rows.
            addView(getTextView("取消", getDp(10), findColor(R.color.fontDark)).apply {
                setOnClickListener { dismiss() }
            })
        }
    }

    private fun getTextView(text: String, marginTop: Int = 0, color: Int = ThemeCache.primary): TextView {
        return TextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(matchParent(), wrapContent()).apply {
                setMargins(0, marginTop, 0, 0)
            }
            setTextSize(16f)
            setTextColor(color)
            this.text = text
            gravity = Gravity.CENTER
            setBackgroundColor(Color.WHITE)
            setPadding(0, getDp(16), 0, getDp(16))
        }
    }

    /**
     * The alpha is set before the context check. For a non-Activity context nothing is shown, and
     * setBackgroundAlpha does nothing either.
     */
    fun show(listener: OnMenuClickListener) {
        setBackgroundAlpha(0.5f)
        this.listener = listener
        if (context is Activity) {
            showAtLocation((context).window.decorView, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * 设置添加屏幕的背景透明度参数
     */
    private fun setBackgroundAlpha(bgAlpha: Float) {
        // The attributes are copied, changed and reassigned so the window applies the new alpha.
        // The alpha applies to the whole activity window.
        if (context is Activity) {
            val lp = context.window.attributes
            lp.alpha = bgAlpha // 0.0-1.0
            context.window.attributes = lp
        }
    }
}
