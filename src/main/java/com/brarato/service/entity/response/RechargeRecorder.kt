/*
 * Immutable record of one recharge entry: amounts, price, balance and flatmate.
 */
package com.brarato.service.entity.response

/**
 * chargeType also has a text field, chargeTypeStr.
 */
data class RechargeRecorder(
    val totalNum: Float,
    val totalAmount: Float,
    val price: Float,
    val balance: Float,
    val chargeType: Int,
    val createTime: Long,
    val flatmateName: String,
    val chargeTypeStr: String,
    val chargeTime: String,
)
