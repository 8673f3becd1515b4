/*
 * Carries an approval meter's id with its deadline, optional description and payment.
 */
package com.brarato.modules.approval.service.entity.response

data class ApprovalMeterReq(
    val id: Int,
    val deadLine: String,
    val description: String?,
    val payment: Float
)
