/*
 * One billing period's total and line items; only payments lacks a default.
 */
package com.brarato.modules.contract_tenant.bean

data class PaymentResponse(
    val rentEnd: String = "",
    val amount: Float = 0f,
    val payments: List<PaymentsItem>?,
    val title: String = "",
    val deadLine: String = "",
    val rentStart: String = ""
)
