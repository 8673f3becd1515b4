/*
 * Serializable lock screen settings that default to off, with no password and a display time of
 * 30.
 */
package com.brarato.service.entity.response

import java.io.Serializable

class LockScreenConfigVO : Serializable {
    /** 开门后是否开启锁屏页面  */
    var turnOn: Boolean = false
    /** 数字密码 */
    var unlockPassword: String? = null
    /** 锁屏页面展示时间  */
    var lockScreenTime: Int = 30
}
