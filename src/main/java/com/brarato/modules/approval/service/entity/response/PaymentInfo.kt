/*
 * Holds a payment record's own id alongside its payment id.
 */
package com.brarato.modules.approval.service.entity.response

data class PaymentInfo(val id: Int, val paymentId: Int)
