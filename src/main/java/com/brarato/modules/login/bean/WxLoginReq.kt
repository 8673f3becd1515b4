/*
 * Carries a string code together with an integer type.
 */
package com.brarato.modules.login.bean

data class WxLoginReq(
    val code: String,
    val type: Int,
)
