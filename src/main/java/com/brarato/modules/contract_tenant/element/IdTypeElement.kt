/*
 * A required picker whose Int value is the key of an IdCardTypeData option, while index holds that
 * option's position in the sorted list for display and picker selection. setValue keeps the two in
 * step, convert shows the selected name, and lock greys the row and blocks the picker.
 */
package com.brarato.modules.contract_tenant.element

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.widget.dialog.SinglePicker
import com.brarato.ext.findColor
import com.brarato.ext.onClick
import com.brarato.ext.setDrawableEnd
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.IdCardTypeData

/**
 * 证件类型
 * @param initValue 默认选中
 */
class IdTypeElement(initValue: Int = 1) : Element<Int>(KEY) {
    companion object {
        const val KEY = "idType"
        fun get(form: Form): IdTypeElement? {
            return form.getElementByTag(KEY) as? IdTypeElement
        }
    }

    override fun setValue(value: Int?): Element<Int> {
        // indexOfFirst gives -1 when no option has that key. Setting value in init also lands
        // here, so initValue 1 selects whichever position holds key 1.
        index = options.indexOfFirst { it.key == value }
        return super.setValue(value)
    }

    private var index = 0

    private val options by lazy { IdCardTypeData.findAllSort() }

    init {
        setLayoutId(R.layout.element_action_text)
        value = initValue
        title = "证件类型"
        setRequiredTitle(true)
        addRule(Rule.required("请选择证件类型"))
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.itemView.findViewById<TextView>(R.id.titleTxt).text = title
        helper.itemView.findViewById<TextView>(R.id.actionTxt).apply {
            text = options[index].name
            val color = if (isDisabled) R.color.fontLight else R.color.fontDark
            val drawable = if (isDisabled) 0 else R.drawable.ic_right
            setTextColor(findColor(color))
            setDrawableEnd(drawable)

            this.onClick { if (!isDisabled) showPicker() }
        }

    }


    private fun showPicker() {

        SinglePicker(context, options)
                .setSelection(index)
                .show { i, item ->
                    index = i
                    // Goes through setValue, which recomputes index from the key and arrives at i
                    // again.
                    value = item.key
                }
    }


    fun lock(lock: Boolean) {
        // Followed by reload so the row picks up the new disabled state: convert then uses the
        // light colour, removes the arrow and ignores taps.
        disable(lock)
        reload()
    }

}
