/*
 * Carries a rent-cancellation result as an immutable class whose String fields have no defaults,
 * so each must be supplied when constructing it.
 */
package com.brarato.modules.billcenter.service.entity.response

/**
 * Numeric fields default to zero and isLandloard to true, and each instance gets its own new
 * prList, which stays mutable even though the property is val.
 */
class RentCancellationResponse(
        val accountNo: String,
        val address: String,
        val addressFull: String,
        val bankId: Int = 0,
        val bankSub: String,
        val billType: Int = 0,
        val bizType: Int = 0,
        val conRentEnd: String,
        val contractId: Int = 0,
        val contractOverDueDay: Int = 0,
        val createUserName: String,
        val firstName: String,
        val isLandloard: Boolean = true,
        val paidDeposit: Int = 0,
        val payee: String,
        val paymentId: Int = 0,
        val remark: String,
        val rentConType: Int = 0,
        val rentEnd: String,
        val rentOverDueDay: Int = 0,
        val rentStart: String,
        val unPaidPayment: Int = 0,
        val unPaidPaymentCount: Int = 0,
        val unPayed: Int = 0,
        val unrentId: Int = 0,
        val prList: ArrayList<PreList> = ArrayList()
)
