/*
 * Loads a contract's move-out bill, sorts its items into amounts to collect and amounts to refund,
 * and hands both lists and totals to the view. It also submits a move-out, checkout or refund
 * request and then closes the screen. Both network calls run inside activity.loading, and each
 * result handler runs after its request returns in the same block. The submit endpoint depends on
 * billType, paymentType and the stored unrentApproval flag.
 */
package com.brarato.modules.billcenter.service.presenter

import android.app.Activity

import com.brarato.base.mvp.BasePresenter
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.common.UserManager
import com.brarato.modules.billcenter.constant.RentFromWhereEnum
import com.brarato.modules.billcenter.service.api.BillService
import com.brarato.modules.billcenter.service.presenter.view.BillRentView
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.response.RentResponse

import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter

class BillRentPresenter(private val activity: BaseActivity, private val mView: BillRentView) : BasePresenter<BillRentView>(activity) {
    /**
     * 查询财务账单
     * isChangeUnRentTime 是否更改退租日期
     */
    fun getUnrentDetail(contractId: Int, isChangeUnRentTime: Boolean, rentEnd: String = "") {
        activity.loading {
            val response = Net.jsonRetrofit.create(BillService::class.java).getUnrentDetail(contractId, rentEnd)
            onNextGetUnrentDetailSucceed(response, isChangeUnRentTime)
        }
    }

    private fun onNextGetUnrentDetailSucceed(response: RentResponse, isChangeUnRentTime: Boolean) {
        // The totals are kept as BigDecimal built from each amount's string form, so adding 0.1
        // and 0.2 gives exactly 0.3; they become Double only when passed to the view.
        val prlistin = arrayListOf<RentResponse.PrListBean>()
        val prlistout = arrayListOf<RentResponse.PrListBean>()
        var shouldPay = "0.0".toBigDecimal()
        var shouldRefund = "0.0".toBigDecimal()
        response.prList.forEach {
            // Each item keeps its fetched amount as preAmount before the view receives the lists.
            it.preAmount = it.amount

            // A hasPay of 1 means the tenant pays and 2 means a refund; any other value leaves the
            // item out of both lists and both totals.
            when (it.hasPay) {
                1 -> {
                    prlistin.add(it)
                    shouldPay = shouldPay.add(it.amount.toString().toBigDecimal())
                }
                2 -> {
                    prlistout.add(it)
                    shouldRefund = shouldRefund.add(it.amount.toString().toBigDecimal())
                }
            }
        }
        mView.setPreListIn(prlistin)
        mView.setPreListOut(prlistout)
        // After only the move-out date changes, the view just refreshes the totals; otherwise it
        // builds the whole form from the response.
        if (isChangeUnRentTime) {
            mView.refreshPayment(shouldPay.toDouble(), shouldRefund.toDouble())
        } else {
            mView.createFormBillRent(response, shouldPay.toDouble(), shouldRefund.toDouble())
        }
    }

    /**
     * 提交退租、退租申请、退款相关接口
     * @param   paymentType 提交类型（ 退租 || 退租申请 == RentFromWhereEnum.CHECK ||  退租、退租申请 == RentFromWhereEnum.RENT_CHECK ）
     *          unRentApproval != 1 -> 退租/退款
     *          unRentApproval == 1 -> 退租申请/退租
     */
    fun stopRent(values: Map<String, Any>, paymentType: RentFromWhereEnum, billType: Int) {
        // This is read once before the request; a null preference or contract counts as "not 1"
        // and takes the else branches.
        val unRentApproval = UserManager.preference?.fmContract?.unrentApproval
        activity.loading {
            // A billType of 5 always uses stopRent, whatever the paymentType or approval flag.
            if (billType == 5) {
                Net.jsonRetrofit.create(BillService::class.java).stopRent(values)
            } else {
                when (paymentType) {
                    RentFromWhereEnum.CHECK -> {   // 债权管理 ：退租（申请）
                        when (unRentApproval) {
                            1 ->   //退租申请/退租
                                Net.jsonRetrofit.create(BillService::class.java).unrent(values)
                            else ->  //退租/退款
                                Net.jsonRetrofit.create(BillService::class.java).refund(values)
                        }
                    }
                    RentFromWhereEnum.RENT_CHECK -> {  //退租(申请)
                        when (unRentApproval) {
                            1 ->   //退租申请
                                Net.jsonRetrofit.create(BillService::class.java).checkoutunrent(values)
                            else ->  //退租
                                Net.jsonRetrofit.create(BillService::class.java).stopRent(values)
                        }
                    }
                    else -> {
                    }
                }

            }
            // Runs after the chosen request returns in the loading block.
            submitSucceed(paymentType)
        }
    }

    private fun submitSucceed(paymentType: RentFromWhereEnum) {
        showMsg(if (paymentType == RentFromWhereEnum.RENT_CHECK) "退租成功" else "结账成功")
        // RESULT_OK tells the calling screen the submit finished, and the Flutter notice asks
        // contract detail to update before this screen closes.
        activity.setResult(Activity.RESULT_OK)
        notifyFlutter(NotificationKey.UpdateContractDetail)
        activity.finish()
    }
}
