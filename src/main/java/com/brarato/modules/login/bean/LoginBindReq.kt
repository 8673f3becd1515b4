package com.brarato.modules.login.bean

/**
 * <pre>
 *     @desc 绑定手机号 req
 * </pre>
 */
data class LoginBindReq(
    val mobile: String,
    val code: String,
    val session:String,
    val type: Int,
    val password: String?=null,
    val username: String?=null
)
