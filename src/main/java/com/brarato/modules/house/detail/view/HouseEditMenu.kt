/*
 * Popup menu for a house detail screen, 144 dp wide, anchored at the top end of the activity
 * window just below the action bar. While it is open the whole window is dimmed to half opacity,
 * and the dismiss listener restores full opacity. Each menu entry calls one method of the listener
 * passed to show() and then closes the popup. Which entries are visible depends on the type code
 * given at construction.
 */
package com.brarato.modules.house.detail.view

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.brarato.R
import com.brarato.ext.setVisible
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum

class HouseEditMenu(val context: Context, val type: Int) :
    PopupWindow(context) {

    init {
        // dp2px uses the system display metrics, so at density 3.0 the 144 dp width becomes 432
        // px.
        width = dp2px(144f).toInt()
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView = onCreate()
        animationStyle = R.style.popwin_anim_style
        // A non-null, transparent background; on older Android versions PopupWindow needs one for
        // outside touches to dismiss it.
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true

        setOnDismissListener { setBackgroundAlpha(1.0f) }
    }

    private fun onCreate(): View {
        val rootView = LayoutInflater.from(context).inflate(R.layout.popup_house_detail, null, false)
        // addRoom is hidden for every type before the type checks run; HOUSE additionally hides
        // delRoom, and BUILDING hides delSuit.
        rootView.findViewById<TextView>(R.id.addRoom).setVisible(false)
        if (type == HouseBizTypeEnum.HOUSE.typeId) {
            rootView.findViewById<TextView>(R.id.addRoom).setVisible(false)
            rootView.findViewById<TextView>(R.id.delRoom).setVisible(false)
        }
        if (type == HouseBizTypeEnum.BUILDING.typeId) {
            rootView.findViewById<TextView>(R.id.delSuit).setVisible(false)
        }

        // The handlers read listener when tapped, so they use whatever show() stored most
        // recently.
        rootView.findViewById<TextView>(R.id.preview).setOnClickListener {
            listener?.onPreview()
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.addRoom).setOnClickListener {
            listener?.onAddRoom()
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.delRoom).setOnClickListener {
            listener?.onDeleteRoom()
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.delSuit).setOnClickListener {
            listener?.onDeleteSuit()
            dismiss()
        }
        return rootView
    }

    private var listener: OnMenuItemClickListener? = null

    fun show(listener: OnMenuItemClickListener) {
        // Dimming is requested before the Activity check, but setBackgroundAlpha makes the same
        // check, so for a non-Activity context nothing is dimmed and nothing is shown.
        setBackgroundAlpha(0.5f)
        this.listener = listener
        if (context is Activity) {
            val root = context.window.decorView
            // Using the action bar height as the y offset places the popup below the bar; if the
            // theme defines no actionBarSize, the offset is 0.
            showAtLocation(root, Gravity.END or Gravity.TOP, 0, getActionBarHeight().toInt())
        }
    }

    private fun getActionBarHeight(): Float {
        val array = context.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        val actionBarSize = array.getDimension(0, 0f)
        // The TypedArray is recycled once the dimension has been read.
        array.recycle()
        return actionBarSize
    }

    interface OnMenuItemClickListener {
        fun onAddRoom()
        fun onDeleteRoom()
        fun onDeleteSuit()
        fun onPreview()
    }

    private fun dp2px(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)
    }

    private fun setBackgroundAlpha(bgAlpha: Float) {
        if (context is Activity) {
            val lp = context.window.attributes
            lp.alpha = bgAlpha
            // The attributes are assigned back to the window, because changing the returned object
            // alone does not update it.
            context.window.attributes = lp
        }
    }

}
