/*
 * Holds one direct-trade record as an immutable, serializable value; every property has a default,
 * so it can be built with no arguments.
 */
package com.brarato.modules.wallet.service.enity.response

import java.io.Serializable

/**
 * Equality, hashCode and copy cover all 24 properties; only deadLine and meterType may be null,
 * and the Double amounts default to 0.0.
 */
data class DirectTradeItem(
    val addressFull: String = "",
    val orderNo: String = "",
    val address: String = "",
    val paySubChannel: Int = 0,
    val statusStr: String = "",
    val payTime: Long = 0,
    val fee: Float = 0f,
    val confirmState: Int = 0,
    val subAccountType: Int = 0,
    val confirmStateStr: String = "",
    val tradeItemType: Int = 0,
    val deadLine: String? = null,
    val settlementTimeStr: String = "",
    val receiveAmount: Double = 0f.toDouble(),
    val firstName: String = "",
    val orderAmount: Double = 0f.toDouble(),
    val payAmount: Double = 0f.toDouble(),
    val settlementTime: Long = 0,
    val meterType: Int? = null,
    val braratoMerchantFlag: Int = 0,
    val payTimeStr: String = "",
    val paySubChannelStr: String = "",
    val id: Int = 0,
    val status: Int = 0,
) : Serializable
