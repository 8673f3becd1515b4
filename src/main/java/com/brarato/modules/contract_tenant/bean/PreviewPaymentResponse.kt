/*
 * Lists previewed billing periods with a deposit flag defaulting to 0.
 */
package com.brarato.modules.contract_tenant.bean

data class PreviewPaymentResponse(
    val paymentPreviewList: List<PaymentResponse>?,
    val hasDeposit: Int = 0
) {

}
