package com.brarato.modules.contract.service.entity.response

import java.io.Serializable

/**
 * 账单预览：一组账单（type 0 为正常账单）及其标题
 */
data class PaymentGroupResponse(
    val type: Int,
    val title: String?,
    val payments: List<PaymentsBean> = arrayListOf()
) : Serializable {

    /**
     * 一期账单：payType 3 为押金，其余按期数 payNum 显示
     */
    data class PaymentsBean(
        val payType: Int,
        val payNum: Int,
        val deadLine: String?,
        val rentStart: String?,
        val rentEnd: String?,
        val leftPayment: Double
    ) : Serializable
}
