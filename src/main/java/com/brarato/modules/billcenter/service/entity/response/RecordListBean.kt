/*
 * Holds one bill record as a mutable bean whose fields default to zero or null, except status at 2
 * and hasPay at 1. The read-only duration is recomputed on each read from rentStart and rentEnd,
 * e.g. "A" and "B" give "A 至 B".
 */
package com.brarato.modules.billcenter.service.entity.response

class RecordListBean {
    var amount: Float = 0.toFloat()
    var billType: Int = 0
    var bizType: Int = 0
    var companyId: Int = 0
    var contractId: Int = 0
    var costStr: String? = null
    var createUserId: Int = 0
    var cycle: Int = 0
    var description: String? = null
    var editValue: Float = 0.toFloat()
    var houseId: Int = 0
    var id: Int = 0
    var leftPayment: Float = 0.toFloat()
    var paySource: Int = 0
    var payType: Int = 0
    var paymentId: Int = 0
    var recePayment: Float = 0.toFloat()
    /**
     * Unlike the other Int fields, relateId is nullable, so a missing value stays null rather than
     * reading as zero.
     */
    var relateId: Int? = null
    var remark: String? = null
    /**
     * If either rentStart or rentEnd is null or empty, duration returns the fixed no-linked-period
     * text instead.
     */
    var rentEnd: String? = null
    var rentStart: String? = null
    var roomId: Int = 0
    var shareFlag: Int? = null
    var subTypeId: Int = 0
    var typeId: Int = 0
    var typeName: String? = null
    var unit: String? = null
    var unitFee: Float = 0.toFloat()
    var status: Int = 2
    var hasPay: Int = 1

    /**
     * 账单周期
     */
    val duration: String
        get() = if (rentStart.isNullOrEmpty() || rentEnd.isNullOrEmpty()) {
            "无关联周期"
        } else
            "$rentStart 至 $rentEnd"


}
