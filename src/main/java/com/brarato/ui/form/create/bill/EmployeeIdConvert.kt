/*
 * Turns the handler picker element into the map sent to the server, built by EmployeeIdMap.
 */
package com.brarato.ui.form.create.bill

import com.brarato.form.model.Element
import com.brarato.form.model.helpers.Convert
import com.brarato.service.entity.response.Employee

internal object EmployeeIdConvert : Convert<Element<Employee>, Map<String, Any>> {
    override fun apply(v: Element<Employee>) = EmployeeIdMap(v)
}
