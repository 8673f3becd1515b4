/*
 * Data class holding three mutable integers: status, exist and userType.
 */
package com.brarato.service.entity.response

data class MessageCodeCheckResponse(
    var status: Int,
    var exist: Int,
    var userType: Int
)
