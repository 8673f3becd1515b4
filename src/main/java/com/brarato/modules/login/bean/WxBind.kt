/*
 * Pairs a boolean bind result with a session string.
 */
package com.brarato.modules.login.bean

data class WxBind(
    val bind: Boolean,
    val session: String
)
