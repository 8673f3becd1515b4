/*
 * Response data for a payment's receipt, with its day count and flag.
 */
package com.brarato.modules.house.service.entity.response

class ReceiptInfo(
    val paymentId: Int,
    val receiptDay: Int,
    val hasReceipt: Boolean = false,
)
