/*
 * Defines a picker over BankData that inflates R.layout.element_customer_picker; the companion
 * factory returns it typed as the general Element<BankData>.
 */
package com.brarato.ui.form.customElement

import com.brarato.R
import com.brarato.form.model.BasePickerElement
import com.brarato.form.model.Element
import com.brarato.service.entity.litepal.BankData

class BankPickerElement(tag: String) :
    BasePickerElement<BankData>(tag, R.layout.element_customer_picker) {

    companion object {
        fun createInstance(tag: String): Element<BankData> {
            return BankPickerElement(tag)
        }
    }
}
