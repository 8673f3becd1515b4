/*
 * Holds an optional Employee as the element's value: setChoice stores the given employee and
 * resetChoice sets it to null.
 */
package com.brarato.modules.filtermenu.ui.form.element.base

import com.brarato.modules.contract_tenant.element.EmployeeElement
import com.brarato.service.entity.response.Employee

class FilterEmployeeElement(tag: String) : EmployeeElement(tag) {

    fun setChoice(choice: Employee?) {
        value = choice
    }

    fun resetChoice() {
        value = null
    }
}
