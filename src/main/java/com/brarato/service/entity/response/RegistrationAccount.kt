/*
 * Serializable holder for an account's company and employee fields, all mutable, so any value left
 * unset reads as 0 or null.
 */
package com.brarato.service.entity.response

import java.io.Serializable

class RegistrationAccount : Serializable {
    var companyId: Int = 0
    var employeeId: Int = 0
    var logoFullUrl: String? = null
    var flatName: String? = null
    var status: Int = 0
    var statusDesc: String? = null
    var postName: String? = null
    var companyTag: Int = 0
    /**
     * Nullable, unlike the other Int flags, so a missing value stays distinct from 0.
     */
    var activityFlag: Int? = null
    var superAdminFlag: Int = 0
    var employeeStatus: Int = 0
}
