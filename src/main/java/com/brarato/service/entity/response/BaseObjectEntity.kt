/*
 * Response wrapper that pairs an error code and a message with a typed payload.
 */
package com.brarato.service.entity.response

data class BaseObjectEntity<T>(
        val errorCode: String,
        val message: String,
        val data: T
)
