/*
 * Response wrapper with an error code, a message and a nullable list payload.
 */
package com.brarato.service.entity.response

class BaseEntity<T>(
    val errorCode: String,
    val message: String,
    val data: ArrayList<T>?
)
