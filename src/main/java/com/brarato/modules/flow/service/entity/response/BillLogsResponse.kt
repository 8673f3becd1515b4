package com.brarato.modules.flow.service.entity.response

import java.io.Serializable

/**
 * 流水 (bill_logs): one page of the account's bill records.
 */
class BillLogsResponse : Serializable {
    var data: List<DataBean> = emptyList()

    class DataBean : Serializable {
        /** 1 收入, otherwise 支出 */
        var hasPay: Int = 0
        var amount: Float = 0f
        var feeTypeName: String? = null
        var typeName: String? = null
        var userName: String? = null
        var paySourceStr: String = ""
        var addressFull: String? = null
        var rentStart: String? = null
        var rentEnd: String? = null
        /** 交易时间 (ms) */
        var payDate: Long = 0
        /** 金额绝对值 */
        var absAmount: Float = 0f
        /** 当月收入/支出合计 (FlowBillFragment copies them from the account totals) */
        var income: Double = 0.0
        var expenditure: Double = 0.0
    }
}
