/*
 * Groups the string error-code constants in one object so callers compare against shared values.
 */
package com.brarato.net

object ErrorCode {
    const val TOKEN_INVALID = "TOKEN_INVALID"
    const val UPDATE = "UPDATE"//强制更新

    const val OUT_SERVICE = "YE-13001"//超出服务范围
    const val OUT_SERVICE1 = "YE-4117"//合同房源在黑名单中
    const val OUT_SERVICE2 = "YE-4116"//房源在黑名单中

    //用户重复登录
    const val DUPLICATE_LOGIN = "10026"
}
