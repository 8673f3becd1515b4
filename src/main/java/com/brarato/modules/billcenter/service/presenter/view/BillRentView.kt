/*
 * Callbacks a rent-bill screen implements to receive one rent record with debt and credit totals,
 * refreshed totals after a payment, and outgoing and incoming fee lists.
 */
package com.brarato.modules.billcenter.service.presenter.view

import com.brarato.service.entity.response.RentResponse

interface BillRentView{

    /**获取单个账单信息*/
    fun createFormBillRent(result: RentResponse, allDebt: Double, allCredit: Double)
    /**新增收款是重新刷新数据*/
    fun refreshPayment(allDebt: Double, allCredit: Double)
    /**收款支出费用账单*/
    fun  setPreListOut(preList: ArrayList<RentResponse.PrListBean>)
    /**收款收入项目账单*/
    fun setPreListIn(preList: ArrayList<RentResponse.PrListBean>)
}
