/*
 * Carries an access token together with an integer type code.
 */
package com.brarato.modules.login.bean

data class OneClickLoginReq(
    val accessToken: String,
    val type: Int,
)
