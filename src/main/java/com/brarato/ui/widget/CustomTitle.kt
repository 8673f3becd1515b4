/*
 * Builds a white section header row from an inflated layout with a left marker line, title and tip
 * texts, a right arrow and a bottom border, each shown or hidden through CustomTitle styleable
 * attributes. A style attribute picks one of three text size presets, and the last preset also
 * switches to the background colour and a lighter title in a normal typeface. In code, the
 * companion factory creates a header with default attributes, and chainable methods then adjust
 * margins, the left line or a tip-style look.
 */
package com.brarato.ui.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.ext.findColor

class CustomTitle(context: Context, attributeSet: AttributeSet?) : RelativeLayout(context, attributeSet) {

    private lateinit var vLeftLine: View
    private lateinit var txtTitle: TextView
    private lateinit var txtTip: TextView
    private lateinit var imgRightArrow: ImageView
    private lateinit var vBorderBottom: View

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.custom_title_layout, this, true)
        vLeftLine = root.findViewById(R.id.v_left_line)
        txtTitle = root.findViewById(R.id.txt_title)
        txtTip = root.findViewById(R.id.txt_tip)
        imgRightArrow = root.findViewById(R.id.img_right_icon)
        vBorderBottom = root.findViewById(R.id.v_border_bottom)


        // Values are fetched by index, so these positions must follow the styleable's attribute
        // order; all values are read into locals first, and the array is recycled only after the
        // style switch.
        val arr: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CustomTitle)

        this.setBackgroundResource(R.color.white)

        val title = arr.getString(5)
        // Defaults to 0 when unset; values other than 0, 1 and 2 match no branch and keep whatever
        // sizes the inflated layout set.
        val styleType = arr.getInteger(4, 0)
        val tip = arr.getString(3)
        val showBorderLeft = arr.getBoolean(1, false)
        val showRightIcon = arr.getBoolean(2, false)
        val showBorderBottom = arr.getBoolean(0, false)

        txtTitle.text = title
        txtTip.text = tip

        vLeftLine.visibility = if (showBorderLeft) View.VISIBLE else View.GONE

        imgRightArrow.visibility = if (showRightIcon) View.VISIBLE else View.GONE


        vBorderBottom.visibility = if (showBorderBottom) View.VISIBLE else View.GONE

        when (styleType) {
            0 -> {
                txtTitle.textSize = 14f
                txtTip.textSize = 14f
            }
            1 -> {
                txtTitle.textSize = 18f
                txtTip.textSize = 18f
            }
            // Only the title gets the lighter colour and normal typeface here, the tip changes
            // size only, and the white background set above is replaced.
            2 -> {
                this.setBackgroundResource(R.color.background)
                txtTitle.textSize = 12f
                txtTip.textSize = 12f
                txtTitle.setTextColor(findColor(R.color.fontLight))
                txtTitle.setTypeface(null, Typeface.NORMAL)
            }
        }

        arr.recycle()
    }

    fun getTxtTitle() = txtTitle
    fun getTipTxt() = txtTip

    companion object {

        fun createCustomTitle(context: Context, title: String, subTitle: String?): CustomTitle {
            // With null attributes every flag reads false and the style is 0, so the header has
            // 14sp text and no lines or arrow; a null subTitle leaves the tip blank.
            val title1 = CustomTitle(context, null)
            title1.getTxtTitle().text = title
            if (subTitle != null) title1.getTipTxt().text = subTitle
            return title1
        }

        fun withLinearMargin20(): LinearLayout.LayoutParams {
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(50))
            params.setMargins(getDp(20), 0, getDp(20), 0)
            return params
        }

        /**
         * Full width and getDp(40) high, with no margins set, unlike withLinearMargin20.
         */
        fun withTipLinearMargin20(): LinearLayout.LayoutParams {
            return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(40))
        }
    }

    fun withLine(): CustomTitle {
        vLeftLine.visibility = View.VISIBLE
        return this
    }

    /**
     * Overwrites the current layout params, and params passed later to addView replace these.
     */
    fun withMargin(): CustomTitle {
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(50))
        params.setMargins(getDp(20), 0, getDp(20), 0)
        layoutParams = params
        return this
    }

    /**
     * Close to style 2, but it gives the title a size of 14 plus horizontal padding, and it leaves
     * the tip's size and colour unchanged.
     */
    fun withTipType(): CustomTitle {
        setBackgroundResource(R.color.background)
        txtTitle.textSize = 14f
        txtTitle.setTypeface(null, Typeface.NORMAL)
        txtTitle.setTextColor(findColor(R.color.fontLight))
        txtTitle.setPadding(getDp(20), 0, getDp(20), 0)
        return this
    }

}
