/*
 * Carries a contract's billing and payee details, plus an optional list of refund entries.
 */
package com.brarato.modules.contract.service.entity.response

import com.brarato.service.entity.response.Refund

/**
 * Many fields are typed Any, so readers must check their runtime type before use. The prList field
 * may be null, not only empty. Data class equality compares every field, the list included.
 */
data class RefundResponse(
        val bizType: Any,
        val contractId: Int,
//应收款类型
        val billType: Any,
//租约开始时间
        val rentStart: String,
//租约结束时间
        val conRentEnd: Any,
//账单结束时间
        val rentEnd: Any,
//租约变更类型
        val rentConType: Any,
//已收款
        val paidDeposit: Float,


//待收款
        val unPaidPayment: Any,
//合同明细Id
        val paymentId: Int,
        val isLandloard: Boolean,


//未付款
        val unPayed: Any,
//收款人
        val payee: Any,


//银行账号
        val accountNo: Any,
        val bankId: Int,
//房源名称
        val firstName: String,
//房源地址
        val address: String,
        val addressFull: Any,
        val remark: Any,
        val prList: List<Refund>?)
