/*
 * Mobile, code, password and type that LoginApi.login posts as its body.
 */
package com.brarato.ui.activity.login.bean

data class LoginReq(val mobile: String, val code: String, val password: String, val type: Int)
