/*
 * Shows three plain texts, a title, an optional subtitle and the value, with decoration turned
 * off.
 */
package com.brarato.ui.form

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element

class CustomTextElement(tag: String?) : Element<String>(tag) {
    /**
     * Defaults to empty, so the subtitle view stays blank unless setSubTitle is called before
     * binding.
     */
    private var mSubTitle = ""

    companion object {
        fun createInstance(tag: String? = null): CustomTextElement {
            return CustomTextElement(tag)
        }
    }

    init {
        setLayoutId(R.layout.element_custom_text)
        setDecoration(false)
    }

    fun setSubTitle(text:String): CustomTextElement{
        this.mSubTitle = text
        return this
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.setText(R.id.tv_title, title)
                .setText(R.id.tv_subTitle, mSubTitle)
                .setText(R.id.tv_value, value)
    }
}
