/*
 * Holds only an error code and a message, both non-null strings.
 */
package com.brarato.modules.wallet.service.enity.response

data class ModifyPayPsResponse(
    val errorCode: String,
    val message: String
)
