/*
 * Wraps a Finance payload with an error code and paging counters.
 */
package com.brarato.modules.wallet.service.enity.response

data class FinanceResponse(
    val errorCode: String,
    val pageNum: Int,
    val pageSize: Int,
    val count: Int,
    val fetchTime: Int,
    val pageTotal: Int,
    val data: Finance
)
