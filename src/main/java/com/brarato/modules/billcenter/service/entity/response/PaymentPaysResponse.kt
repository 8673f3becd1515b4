/*
 * Response body holding a list of payment rows. Each row has server-formatted strings for date,
 * type and status beside the raw status, hasPay and amount.
 */
package com.brarato.modules.billcenter.service.entity.response

import java.io.Serializable

/**
 * 账单支付记录 (payment-pays): the bill's finished receipts and payments.
 */
class PaymentPaysResponse : Serializable {
    var data: List<DataBean>? = null

    class DataBean : Serializable {
        var payDateStr: String? = null
        var receTypeStr: String? = null
        var statusStr: String? = null
        var status: Int? = null
        var hasPay: Int? = null
        var amount: Double = 0.0
        var description: String? = null
    }
}
