/*
 * Response data flagging a contract that is away but not settled.
 */
package com.brarato.modules.house.service.entity.response

class AwayUnSettled(
    val contractId: Int,
    val hasAwayUnSettled: Boolean = false,
)
