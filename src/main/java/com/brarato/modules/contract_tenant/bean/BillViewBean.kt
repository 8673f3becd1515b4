/*
 * Holds one bill entry of a contract: its payment, up to two merged sub-items, a split type and
 * flags for deposit, selection and editing, all mutable after construction.
 */
package com.brarato.modules.contract_tenant.bean

/**
 * @descrip 合同账单对应项
 */
class BillViewBean {
    var isMerged //是否合并收款项
            : Boolean? = null
    var payment //收款项
            : PaymentResponse? = null
    var item1 //如果合并，合并的2项
            : PaymentResponse? = null
    var item2 //如果合并
            : PaymentResponse? = null
    var scattType //0:不拆分 1：合并后可拆分
            : Int? = null
    var hasDeposit //是否有押金记录
            = false
    var isSelected //当前账单是否选中
            = false
    var isEditable //当前账单是否可编辑
            = true

    constructor() {}
    /**
     * Single-payment form: isMerged, item1, item2 and scattType stay null, while isSelected and
     * isEditable keep their defaults.
     */
    constructor(payment: PaymentResponse, hasDeposit: Boolean) {
        this.payment = payment
        this.hasDeposit = hasDeposit
    }

    constructor(isMerged: Boolean, payment: PaymentResponse, item1: PaymentResponse?, item2: PaymentResponse?, scattType: Int?, hasDeposit: Boolean) {
        this.isMerged = isMerged
        this.payment = payment
        this.item1 = item1
        this.item2 = item2
        this.scattType = scattType
        this.hasDeposit = hasDeposit
    }
}
