/*
 * Shows a read-only form row that puts the element's title and string value into two text views on
 * each bind. Instances come only from createInstance, because the constructor is private.
 */
package com.brarato.ui.form

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element

class ItemCheckElement private constructor(tag: String) : Element<String>(tag) {
    init {
        layoutId = R.layout.form_item_check_element
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.setText(R.id.elementTitle, title)
            .setText(R.id.elementValue, value)
    }

    companion object {

        fun createInstance(tag: String = ""): ItemCheckElement {
            return ItemCheckElement(tag)
        }
    }
}
