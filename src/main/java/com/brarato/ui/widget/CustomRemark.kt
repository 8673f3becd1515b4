/*
 * Inflates a read-only remark TextView whose initial text and style come from the CustomRemark
 * styleable attributes, or from the companion factory when built in code. Type 0 selects the gray
 * text appearance and any other value selects red. withGray and withRed re-apply the style through
 * setType and return the view for chaining. The instance withMargin installs RelativeLayout params
 * with dp converted to pixels, while the companion version only returns LinearLayout params for
 * the caller.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarato.R
import org.jetbrains.anko.dip

/**
 * 备注控件
 */
class CustomRemark(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    val txtRemark: TextView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_remark, this, true)
        txtRemark = view.findViewById(R.id.txt_remark)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRemark)
        // Index 1 holds the type and defaults to 0, which is gray. Index 0 holds the text and is
        // null when absent. Both indices depend on the styleable's attribute order.
        val type = typedArray.getInteger(1, 0)
        val remark = typedArray.getString(0)
        // Uses the two-argument setTextAppearance overload, which is deprecated since API 23 in
        // favor of the single-argument one.
        txtRemark.setTextAppearance(context, if (type == 0) { R.style.show_input_gray } else { R.style.show_input_red })
        txtRemark.text = remark
        typedArray.recycle()
    }

    fun setText(remark:String){
        txtRemark.text = remark
    }

    /**
     * Mirrors the init rule, so setType(5) also gives red.
     */
    private fun setType(type: Int) {
        txtRemark.setTextAppearance(context, if (type == 0) { R.style.show_input_gray } else { R.style.show_input_red })
    }

    fun withGray(): CustomRemark {
        setType(0)
        return this
    }

    fun withRed(): CustomRemark {
        setType(1)
        return this
    }

    fun withMargin(left:Int,top:Int,right:Int,bottom:Int):CustomRemark{
        val layoutParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(context.dip(left), context.dip(top), context.dip(right), context.dip(bottom))
        this.layoutParams = layoutParams
        return this
    }

    companion object {
        /**
         * With null attrs the type defaults to 0, so the view starts gray and empty before the
         * remark text is assigned.
         */
        fun customRemark(context: Context, remark: String): CustomRemark =
            CustomRemark(context, null).apply {
                txtRemark.text = remark
            }

        fun withMargin(context: Context, left: Int, top: Int, right: Int, bottom: Int): LinearLayout.LayoutParams {
            val layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(context.dip(left), context.dip(top), context.dip(right), context.dip(bottom))
            return layoutParams
        }
    }
}
