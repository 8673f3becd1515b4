/*
 * Wraps a response with an error code, a message and a list of LockAuthType entries.
 */
package com.brarato.service.entity.response

data class LockAuthTypeResponse(
    val errorCode: String,
    val message: String,
    val data: List<LockAuthType>
)
