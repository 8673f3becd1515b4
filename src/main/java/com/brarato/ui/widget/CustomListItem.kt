/*
 * Builds a white list row from an inflated layout with an optional left icon, a title, a tip text,
 * a right icon and a divider view. The row is configured from CustomListItem styleable attributes
 * in XML, or from their defaults when created in code. After construction, callers adjust it
 * through the title and tip accessors and through chainable methods that return the same item, so
 * calls such as withMargin().withLine() can be strung together.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.ext.setVisible

class CustomListItem(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private lateinit var imgLeftIcon: ImageView
    private lateinit var txtTitle: TextView
    private lateinit var txtTip: TextView
    private lateinit var imgRightIcon: ImageView
    private lateinit var strokeLine: View

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.custom_list_item, this, true)

        imgLeftIcon = root.findViewById(R.id.img_left_icon)
        txtTitle = root.findViewById(R.id.tx_title)
        txtTip = root.findViewById(R.id.tx_tip)
        imgRightIcon = root.findViewById(R.id.img_right_icon)
        strokeLine = root.findViewById(R.id.v_border)

        // Attributes are read by index into the styleable array, so these numbers must match the
        // declared attribute order; the array is recycled once init is done with it.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.CustomListItem)

        this.setBackgroundResource(R.color.white)

        val showLeftIcon = arr.getBoolean(1, false)
        imgLeftIcon.setVisible(showLeftIcon)
        if (showLeftIcon) {
            // When index 0 is unset, the lookup falls back to R.drawable.ic_right.
            val resourceId = arr.getResourceId(0, R.drawable.ic_right)
            if (resourceId != -1) imgLeftIcon.setImageDrawable(ContextCompat.getDrawable(context, resourceId))
        }

        txtTitle.text = arr.getString(7)

        // Unlike the icons and the divider, the tip is shown by default when index 6 is unset.
        val showTip = arr.getBoolean(6, true)
        txtTip.setVisible(showTip)
        if (showTip) txtTip.text = arr.getString(5)

        val showRightIcon = arr.getBoolean(2, false)
        imgRightIcon.setVisible(showRightIcon)
        // The right icon always gets ic_right, so only its visibility is configurable here.
        imgRightIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_right))

        val showBorder = arr.getBoolean(4, false)
        strokeLine.setVisible(showBorder)

        arr.recycle()
    }


    fun getTitleTxt() = txtTitle
    fun getTipTxt() = txtTip

    companion object {

        fun createCustomListItem(context: Context, title: String, subTitle: String?): CustomListItem {
            // With null attrs every styleable lookup returns its default, so the row starts with
            // no left icon, right icon or divider and with the tip shown; a null subTitle leaves
            // the tip text as it was.
            val item = CustomListItem(context, null)
            item.getTitleTxt().text = title
            if (subTitle != null) item.getTipTxt().text = subTitle
            return item
        }

        fun withLinearMargin20(): LinearLayout.LayoutParams {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(50))
            params.setMargins(getDp(20), 0, getDp(20), 0)
            return params
        }
    }

    fun setRightIconVisible(show: Boolean): CustomListItem {
        imgRightIcon.setVisible(show)
        return this
    }

    /**
     * Replaces the current layout params outright, and params passed later to addView replace
     * these in turn.
     */
    fun withMargin(): CustomListItem {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(60))
        params.setMargins(getDp(20), 0, getDp(20), 0)
        layoutParams = params
        return this
    }

    fun withLine(): CustomListItem {
        strokeLine.visibility = View.VISIBLE
        return this
    }

    fun withRightArrow(): CustomListItem {
        imgRightIcon.visibility = View.VISIBLE
        return this
    }

}
