/*
 * Immutable recharge result: price, totals and charge id.
 */
package com.brarato.service.entity.response

/**
 * Its amounts are Double, while RechargeRecorder uses Float.
 */
data class RechargeResponse(
    val price: Double,
    val totalAmount: Double,
    val totalNum: Double,
    val chargeId: Int
)
