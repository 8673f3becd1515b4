/*
 * Holds the optional filter choices for an approval list (city, employee, business type, and two
 * start/end time ranges). isVoid reports whether nothing is chosen and clear resets every choice,
 * so a new field must be added to both methods.
 */
package com.brarato.modules.approval.ui.widget.filterMenu.bean

import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.response.Employee

class MoreApproveFilterBean {

    var cityData: CityData? = null

    var employee: Employee? = null
    /**
     * Zero counts as no business type chosen, matching the check in isVoid and the reset in clear.
     */
    var bizType: Int = 0

    var unrentCommitTimeStart: String? = null
    var unrentCommitTimeEnd: String? = null

    var approvalTimeStart: String? = null
    var approvalTimeEnd: String? = null

    fun isVoid(): Boolean {
        return cityData == null && bizType == 0 && unrentCommitTimeStart == null && unrentCommitTimeEnd == null && employee == null
                && approvalTimeStart == null && approvalTimeEnd == null
    }

    fun clear() {
        cityData = null
        bizType = 0
        unrentCommitTimeStart = null
        unrentCommitTimeEnd = null
        employee = null
        approvalTimeStart = null
        approvalTimeEnd = null
    }
}
