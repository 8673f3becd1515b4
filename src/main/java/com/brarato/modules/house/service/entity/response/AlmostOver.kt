/*
 * Response data for a contract's almost-over state and its day count.
 */
package com.brarato.modules.house.service.entity.response

class AlmostOver(
    val contractId: Int,
    val days: Int,
    val hasAlmostOver: Boolean = false,
)
