/*
 * Form element that shows a fixed tip layout with no divider. It binds nothing beyond the base
 * element, and createInstance builds one with an optional tag.
 */
package com.brarato.ui.form

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element

class BillRentTipElement(tag: String?) : Element<String>(tag) {

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
    }


    companion object {

        fun createInstance(tag: String? = null): BillRentTipElement {
            return BillRentTipElement(tag)
        }
    }

    init {
        layoutId = R.layout.element_bill_rent_tip
        decoration = false
    }
}
