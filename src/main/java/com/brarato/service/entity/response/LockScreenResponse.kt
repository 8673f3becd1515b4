/*
 * Carries a single mutable Boolean result in its data field.
 */
package com.brarato.service.entity.response

data class LockScreenResponse(
    var data: Boolean
)
