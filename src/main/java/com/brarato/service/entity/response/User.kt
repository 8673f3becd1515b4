package com.brarato.service.entity.response

import java.io.Serializable

/**
 * 登录返回的用户: a user id of -1 means the WeChat account still has to be bound (see session).
 */
class User : Serializable {
    var id: Int = 0
    var access_token: String? = null
    var session: String? = null
    var mobilePhone: String? = null
    var userName: String? = null
    var photoFull: String? = null
    var companyId: Int = 0
    var employeeId: Int = 0
    var superflag: Int = 0
    var activityFlag: Int = 0
    var purchasedServices: Int? = null
    var employeeList: List<RegistrationAccount>? = null
}
