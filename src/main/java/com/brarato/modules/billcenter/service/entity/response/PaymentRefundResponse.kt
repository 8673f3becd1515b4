/*
 * Carries the data for a payment refund: contract, rent-period, payee and deposit fields, plus a
 * nullable list of PrListBean line items. It has no methods or computed properties. Numeric fields
 * start at zero, and strings and lists start at null until assigned. Every field can be set from
 * outside except relateId in PrListBean, whose setter is private.
 */
package com.brarato.modules.billcenter.service.entity.response

class PaymentRefundResponse {

    var paymentId: Int = 0
    var bankId: Int = 0
    var rentEnd: String? = null
    var rentStart: String? = null
    var rentConType: Int = 0
    var payee: String? = null
    var remark: String? = null
    var accountNo: String? = null
    var conRentEnd: String? = null
    var isIsLandloard: Boolean = false
    var unPayed: Int = 0
    var firstName: String? = null
    var billType: Int = 0
    var address: String? = null
    var contractId: Int = 0
    var unPaidPayment: Double = 0.toDouble()
    var paidDeposit: Double = 0.toDouble()

    /**
     * This list stays null until it is assigned, so readers must handle both null and an empty
     * list.
     */
    var prList: List<PrListBean>? = null

    /**
     * Holds one line item of the refund. Its money fields are Double, whereas PaymentInfoResponse
     * uses Float.
     */
    class PrListBean {

        var amount: Double = 0.toDouble()
        var billType: Int = 0
        var bizType: Int = 0
        var companyId: Int = 0
        var contractId: Int = 0
        var costId: Int = 0
        var costStr: String? = null
        var createTime: Long = 0
        var createUserId: Int = 0
        var cycle: Int = 0
        var description: String? = null
        var hasPay: Int = 0
        /**
         * This id is a Long, while the other id fields in these classes are Int.
         */
        var id: Long = 0
        var leftPayment: Double = 0.toDouble()
        var localTypeId: Int = 0
        var parentSignId: Int = 0
        var payDay: Int = 0
        var payMonth: Int = 0
        var paySource: Int = 0
        var payType: Int = 0
        var paymentId: Int = 0
        var recePayment: Double = 0.toDouble()
        /**
         * Null by default, and it can only be assigned from inside PrListBean.
         */
        var relateId: Int? = null
            private set
        var rentEnd: String? = null
        var rentStart: String? = null
        var shareFlag: Int = 0
        var status: Int = 0
        var subTypeId: Int = 0
        var typeId: Int = 0
        var typeName: String? = null
        var unitFee: Double = 0.toDouble()

    }
}
