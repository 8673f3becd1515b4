/*
 * Login request data carrying mobile, code, password and an integer type.
 */
package com.brarato.modules.login.bean

data class LoginReq(
    val mobile: String,
    val code: String,
    val password: String,
    val type: Int,
)
