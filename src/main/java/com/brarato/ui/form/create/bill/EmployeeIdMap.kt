/*
 * A one-entry map from the element's tag to the selected employee's id, which requires that an
 * employee is selected.
 */
package com.brarato.ui.form.create.bill

import com.brarato.form.model.Element
import com.brarato.service.entity.response.Employee

internal class EmployeeIdMap(v: Element<Employee>) : HashMap<String, Any>() {
    init {
        put(v.tag, v.value!!.employeeId)
    }
}
