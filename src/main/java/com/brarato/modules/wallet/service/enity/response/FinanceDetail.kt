/*
 * Holds one finance row: trade time as text, type, amount, balance, merchant fields.
 */
package com.brarato.modules.wallet.service.enity.response

/**
 * Only merAlias may be null; every other field needs a value.
 */
data class FinanceDetail(
    val id: Long,
    val tradeTimeStr: String,
    val tradeType: Int,
    val tradeAmt: Float,
    val balanceAmt: Float,
    val merInfoId: Long,
    val nature: Int,
    val merAlias: String?,

    val firstName: String,
    val brand: String,
    val shroffAccount: String,
    val tradeNo: String
)
