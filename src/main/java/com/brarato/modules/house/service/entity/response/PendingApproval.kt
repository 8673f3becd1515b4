/*
 * Response data for a contract awaiting approval; its review id may be null, with tenant name and
 * rent period.
 */
package com.brarato.modules.house.service.entity.response

class PendingApproval(
    val contractId: Int,
    val contractReviewId: Int?,
    val userName: String,
    val rentStart: String,
    val rentEnd: String,
    val hasPendingApproval: Boolean = false,
)
