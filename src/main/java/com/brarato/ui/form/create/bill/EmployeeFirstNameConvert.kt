/*
 * Supplies an Employee's first name as the display text of the handler picker.
 */
package com.brarato.ui.form.create.bill

import com.brarato.form.model.helpers.Convert
import com.brarato.service.entity.response.Employee

internal object EmployeeFirstNameConvert : Convert<Employee, String> {
    override fun apply(v: Employee) = v.firstName
}
