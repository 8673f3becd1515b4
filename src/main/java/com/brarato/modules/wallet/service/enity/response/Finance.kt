/*
 * Pairs a Sum value with a list of FinanceDetail rows.
 */
package com.brarato.modules.wallet.service.enity.response

data class Finance(
    val sum: Sum,
    val list: ArrayList<FinanceDetail>
)
