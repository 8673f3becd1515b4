/*
 * Shows a single name/value text row in a form. The private constructor allows only the info and
 * label factories, each fixing a type that convert uses to choose padding, text colors and value
 * alignment. An optional color resource from setValueColor is applied after that styling, so it
 * overrides the type's value color.
 */
package com.brarato.ui.form

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.ext.findColor
import com.brarato.ext.setTxtColor
import com.brarato.form.model.Element

/**
 * 名-值 键值对
 */
class PairElement private constructor(val type: Int, name: String, value2: String?) : Element<Pair<String, String>>("") {
    /**
     * -1 means no override; any other value is treated as a color resource ID.
     */
    private var valueColor = -1
    val name: String
    val value2: String?

    init {
        this.name = name
        this.value2 = value2
        layoutId = R.layout.element_pair_text
        decoration = false
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val linearLayout = helper.itemView as LinearLayout
        val nameTxt = helper.itemView.findViewById<TextView>(R.id.nameTxt)
        val valueTxt = helper.itemView.findViewById<TextView>(R.id.valueTxt)
        nameTxt.text = name
        // A null value is shown as "-".
        valueTxt.text = value2 ?: "-"
        // A type other than INFO or LABEL keeps the layout's own padding and colors.
        when (type) {
            INFO -> {
                setInfo(linearLayout, nameTxt, valueTxt)
            }
            LABEL -> {
                setLabel(linearLayout, nameTxt, valueTxt)
            }
        }
        // Runs after the type styling so the chosen color wins over fontLight/fontDark.
        if (valueColor != -1) valueTxt.setTextColor(findColor(valueColor))
    }

    fun setValueColor(@ColorRes valueColor: Int): PairElement {
        this.valueColor = valueColor
        return this
    }

    private fun setInfo(layout: LinearLayout, nameTxt: TextView, valueTxt: TextView) {
        // Keeps the horizontal padding and sets 4dp above and below, tighter than the 8dp used by
        // label rows.
        layout.setPadding(layout.paddingLeft, getDp(4), layout.paddingRight, getDp(4))
        nameTxt.setTxtColor(R.color.fontLight)
        valueTxt.setTxtColor(R.color.fontDark)
        valueTxt.gravity = Gravity.START
    }

    private fun setLabel(layout: LinearLayout, nameTxt: TextView, valueTxt: TextView) {
        layout.setPadding(layout.paddingLeft, getDp(8), layout.paddingRight, getDp(8))
        nameTxt.setTxtColor(R.color.fontDark)
        valueTxt.setTxtColor(R.color.fontLight)
        valueTxt.gravity = Gravity.END
    }

    companion object {
        /**
         * Type codes passed to the constructor and matched in convert.
         */
        private const val INFO = 0
        private const val LABEL = 1

        /**
         * 名称浅色，值深色靠左
         */
        fun info(name: String, value: String?): PairElement {
            return PairElement(INFO, name, value)
        }

        /**
         * 名称深色，值浅色靠右
         */
        fun label(name: String, value: String?): PairElement {
            return PairElement(LABEL, name, value)
        }
    }
}
