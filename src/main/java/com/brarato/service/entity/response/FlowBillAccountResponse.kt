package com.brarato.service.entity.response

/**
 * Account totals of the transaction flow (FlowService.getBillAccount): the income and expenditure
 * of the filtered range, and the same totals per month ("yyyy-MM").
 */
class FlowBillAccountResponse {
    var income: Double = 0.0
    var expenditure: Double = 0.0
    var accountBillDetails: List<AccountBillDetail>? = null

    class AccountBillDetail {
        var months: String? = null
        var income: Double = 0.0
        var expenditure: Double = 0.0
    }
}
