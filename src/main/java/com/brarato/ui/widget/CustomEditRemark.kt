/*
 * Inflates a remark input layout into a RelativeLayout and exposes its EditText. The setters
 * return the view itself, so calls can be chained after construction. The instance withMargin
 * installs RelativeLayout params on the view. The companion withMargin only returns LinearLayout
 * params, which the caller must pass when adding the view. Margins are given in dp and converted
 * to pixels with Anko's dip.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.brarato.R
import com.brarato.ext.findColor
import org.jetbrains.anko.dip

/**
 * 备注输入控件
 */
class CustomEditRemark(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    val txtRemark: EditText

    init {
        // With attachToRoot true, inflate returns this layout as the root, so findViewById
        // searches the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.custom_edit_remark, this, true)
        txtRemark = view.findViewById(R.id.edt_remark)
    }

    fun setText(remark: String): CustomEditRemark {
        txtRemark.setText(remark)
        return this
    }

    fun setHint(hint: String):CustomEditRemark {
        txtRemark.hint = hint
        return this
    }

    /**
     * The fontLight color is applied for both true and false and is never reset here.
     */
    fun enabled(isEnabled: Boolean):CustomEditRemark {
        txtRemark.isEnabled = isEnabled
        txtRemark.setTextColor(findColor(R.color.fontLight))
        return this
    }

    fun withMargin(left: Int, top: Int, right: Int, bottom: Int): CustomEditRemark {
        val layoutParams =
            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(context.dip(left), context.dip(top), context.dip(right), context.dip(bottom))
        this.layoutParams = layoutParams
        return this
    }

    companion object {
        fun withMargin(context: Context, left: Int, top: Int, right: Int, bottom: Int): LinearLayout.LayoutParams {
            val layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(context.dip(left), context.dip(top), context.dip(right), context.dip(bottom))
            return layoutParams
        }

        /**
         * Built with null attrs, so no XML attributes apply before the text is set.
         */
        fun customEditRemark(context: Context, remark: String): CustomEditRemark =
            CustomEditRemark(context, null).setText(remark)
    }
}
