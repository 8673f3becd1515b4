/*
 * Response data for an overdue contract, with the overdue day count.
 */
package com.brarato.modules.house.service.entity.response

class OverDueInfo(
    val contractId: Int,
    val overDueDay: Int,
    val hasOverDue: Boolean = false,
)
