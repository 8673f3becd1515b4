/*
 * Wraps one payload of any type, which is null when it is absent.
 */
package com.brarato.service.entity.response

data class SingleCommonResponse<T>(val data: T? = null)
