package com.brarato.service.entity.response

import java.io.Serializable

/**
 * 当前用户信息 (users/curr-user), with the lock-screen settings.
 */
class UserInfoResponse : Serializable {
    var companyId: Int = 0
    var lockScreenConfigVO: LockScreenConfigVO? = null
    var activityFlag: Int? = null
}
