package com.brarato.modules.wallet.service.enity.response

/**
 * 银行卡信息
 */
data class BankInfoResponse(
        val id: String,
        val bankNo: String,
        val bankName: String,
        val bankNoStr: String,
        val bankNoLast: String,
        val mobileStr: String,
        val cardType: Int,
        val bankLogo: String,
        val color: Int,
        val firstName: String
)
