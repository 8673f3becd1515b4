/*
 * Builds the ownership section of a form as a list of elements: a title, a department picker and
 * two employee pickers. Defaults come from the logged-in employee id in UserCache. The department
 * default is the parent of that employee's entry in UserManager's employee tree, and the first
 * employee picker is preset to the matching employee. Each employee element sends only its
 * selected employee's id, under its own tag.
 */
package com.brarato.ui.form.create

import com.brarato.base.cache.UserCache
import com.brarato.common.UserManager
import com.brarato.form.model.Element
import com.brarato.modules.contract_tenant.element.EmployeeElement
import com.brarato.service.entity.response.DepartLevel
import com.brarato.ui.form.BranchPickerElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.widget.filterBranch.BranchHelper
import com.brarato.ui.widget.filterBranch.DepartmentBean

class DepartElements {
    companion object {
        fun create(): ArrayList<Element<*>> {
            val elements = ArrayList<Element<*>>()
            elements.add(TxtElement.lightTitle("房源归属"))
            val lastLoginId = UserCache.employeeId
            val departs: List<List<DepartLevel>> = UserManager.getDepartNoEmployees()
            // Only the last list returned is searched. From it, the entry whose originId equals
            // the login id converted with toString is taken. The result is null when that list is
            // empty or nothing matches, which leaves departDefault null.
            val myDeparts: DepartLevel? = UserManager.getDepartEmployeesAll().lastOrNull()
                ?.filter { it.originId == lastLoginId.toString() }
                ?.getOrNull(0)
            // Stays null unless the user's entry has a parentId equal to the id of some department
            // in departs. In that case the picker receives null as its value.
            var departDefault: DepartmentBean? = null
            myDeparts?.let {
                it.parentId?.let { pid ->
                    // the last matching department wins
                    for (dep in departs) {
                        for (dep1 in dep) {
                            if (dep1.id == pid) {
                                // Copies the matched level into a bean and attaches its children,
                                // computed by BranchHelper.findChildren from the whole departs
                                // tree. The bean is marked selected before it becomes the picker's
                                // value.
                                departDefault = DepartmentBean(
                                    dep1.id,
                                    dep1.originId,
                                    dep1.parentId,
                                    dep1.name,
                                    dep1.leafFlag,
                                    dep1.reserve1,
                                    dep1.reserve2,
                                    BranchHelper.findChildren(dep1.id, departs)
                                ).also { depBean ->
                                    depBean.isSelected = true
                                }
                            }
                        }
                    }
                }
            }
            elements.add(
                BranchPickerElement.createInstance("department")
                    .setValue(departDefault)
                    .setTitle("所属部门")
            )

            // Takes the first employee whose employeeId equals the login id. If none matches, the
            // result is null and the owner element gets no preset employee.
            val ownerDefault = UserManager.getEmployees().firstOrNull {
                it.employeeId == lastLoginId
            }
            elements.add(EmployeeElement("liableUserId")
                .setHint("选填")
                .setEmployeeValue(ownerDefault)
                .setValueToServer {
                    // The anonymous HashMap subclass fills itself in its init block. With a
                    // selected employee, it maps the element's tag, here liableUserId, to that
                    // employee's id. With no selection, the map stays empty.
                    object : HashMap<String?, Any?>() {
                        init {
                            it.value?.apply {
                                // Inside apply, this is the selected employee while it still
                                // refers to the element, so the key is the element's tag.
                                put(it.tag, this.employeeId)
                            }
                        }
                    }
                }
                .setTitle("房源负责人"))
            // Unlike the owner element, this one is given no preset employee, so it starts empty.
            // Its server mapping works the same way, keyed by lendHouseUserId.
            elements.add(
                EmployeeElement("lendHouseUserId")
                    .setHint("选填")
                    .setSubTitle("显示在租客端房源招租热线")
                    .setDecoration(false)
                    .setValueToServer {
                        object : HashMap<String?, Any?>() {
                            init {
                                it.value?.apply {
                                    put(it.tag, this.employeeId)
                                }
                            }
                        }
                    }
                    .setTitle("出房联系人")
            )
            return elements
        }
    }
}
