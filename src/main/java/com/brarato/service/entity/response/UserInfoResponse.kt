package com.brarato.service.entity.response

import java.io.Serializable

/**
 * 当前用户信息 (users/curr-user), with the lock-screen settings.
 */
class UserInfoResponse : Serializable {
    var companyId: Int = 0
    var lockScreenConfigVO: LockScreenConfigVO? = null
    var activityFlag: Int? = null
    // the personal-info form (CreateUserInfoForm): 0 female, 1 male; country key; avatar name
    var gender: Int = 0
    var country: Int = 0
    var photo: String? = null
    var firstName: String = ""
    var userName: String = ""
    var idCard: String? = null
}
