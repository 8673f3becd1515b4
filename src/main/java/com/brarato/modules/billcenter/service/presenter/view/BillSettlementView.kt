/*
 * Callbacks a settlement screen implements to receive a title built from a payment count, bill
 * data for collecting or refunding, and a notice once a paid bill is submitted.
 */
package com.brarato.modules.billcenter.service.presenter.view

import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentRefundResponse

interface BillSettlementView{

    /**设置账单头(最后一次提交已付账单标题)*/
    fun showTitleName(paymentCount: Int)
    /**收款时获取账单信息*/
    fun createFormReceivable( paymentInfo: PaymentInfoResponse)
    /**退款时获取账单信息*/
    fun createFormRefund(paymentInfo: PaymentRefundResponse)
    /**已付收款账单收款提交成功Dialog*/
    fun showSubmitSuccessDialog()
}
