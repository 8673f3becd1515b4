/*
 * Wraps a CustomRadioGroup as a form element whose options come from setData. On bind, convert
 * stores the group view, loads the options into it, and installs a callback that passes this
 * element and the selected option's name to the action. reset() works only on a view stored by an
 * earlier bind.
 */
package com.brarato.ui.form

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element
import com.brarato.ui.widget.CustomRadioGroup
import com.brarato.ui.widget.Radio
import com.brarato.ui.widget.RadioSelectCallBack

class RadioGroupElement(tag: String = "") : Element<String>(tag) {

    private var data: List<Radio>? = null

    private var action: ((RadioGroupElement, String) -> Unit)? = null

    /**
     * Set on each bind; reset() called before the first bind finds null and does nothing.
     */
    private var customRadioGroup: CustomRadioGroup? = null
    init {
        layoutId = R.layout.element_radio_group
    }


    fun action(action: (RadioGroupElement, String) -> Unit): RadioGroupElement {
        this.action = action
        return this
    }
    fun setData(data: List<Radio>): RadioGroupElement {
        this.data = data
        return this
    }


    fun reset(): RadioGroupElement {
        customRadioGroup?.reset()
        return this
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        customRadioGroup = helper.itemView.findViewById(R.id.customRadioGroup)

        // Without data, the group is left unfilled and no selection callback is installed.
        data?.let {
            customRadioGroup?.setDate(it)
                ?.setSelectedCallback(object : RadioSelectCallBack {
                    override fun onSelected(position: Int) {
                        // Looks up the name in the list captured at bind time, so a later setData
                        // takes effect only after the next bind.
                        action?.invoke(this@RadioGroupElement, it[position].name)
                    }
                })
        }
    }
}
