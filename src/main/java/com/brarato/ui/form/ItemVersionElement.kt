/*
 * Shows a read-only form row whose string value is written into a version text view on each bind,
 * with no title. createInstance is the only way to build one.
 */
package com.brarato.ui.form

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element

/**
 * 版本显示表单
 */
class ItemVersionElement private constructor(tag: String) : Element<String>(tag) {
    init {
        layoutId = R.layout.form_item_version_element
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.setText(R.id.tv_version, value)
    }

    companion object {

        fun createInstance(tag: String = ""): ItemVersionElement {
            return ItemVersionElement(tag)
        }
    }
}
