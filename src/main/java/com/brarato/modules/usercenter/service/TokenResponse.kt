/*
 * Holds an access token string and its expires_in value, both read-only.
 */
package com.brarato.modules.usercenter.service

class TokenResponse(

    val access_token: String,
    val expires_in: Int

)
