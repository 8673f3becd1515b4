/*
 * Loads one bill's receivable, refund or deposit-refund details and gives them to the view to
 * build a form, then submits the filled form after uploading its proof images. Each call runs its
 * service steps in order inside activity.loading. Loading a receivable stores contractId and
 * hasPay, which submitReceivable later reads to choose between opening the contract binding page
 * and showing a success dialog, so getPaymentInfo must run first for that branch to apply.
 */
package com.brarato.modules.billcenter.service.presenter

import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.base.mvp.BasePresenter
import com.brarato.base.ui.BaseActivity
import com.brarato.image.ImageManager
import com.brarato.modules.billcenter.service.api.BillService
import com.brarato.modules.billcenter.service.presenter.view.BillSettlementView
import com.brarato.net.Net
import com.brarato.net.loading
import faraday.bridge.FlutterRoute
import faraday.pushFlutter

class BillSettlementPresenter(private val activity: BaseActivity, private val mView: BillSettlementView, provider: LifecycleProvider<*>) : BasePresenter<BillSettlementView>(provider) {

    /**
     * Stays 0 until getPaymentInfo sets it; while it is 0, submitReceivable cannot take the
     * contract-binding branch.
     */
    private var mContractId: Int = 0

    private var hasPay = 0 //1 补收

    fun getPaymentInfo(paymentId: Long) {
        activity.loading {
            val service = Net.jsonRetrofit.create(BillService::class.java)
            val response = service.getPaymentInfo(paymentId)
            mContractId = response.contractId
            hasPay = response.hasPay
            mView.showTitleName(response.hasPay)
            mView.createFormReceivable(response)
        }
    }

    fun getPaymentRefundInfo(contractId: Long) {
        activity.loading {
            val service = Net.jsonRetrofit.create(BillService::class.java)
            val response = service.getPaymentRefund(contractId)
            // Refund forms always pass -1 as the title flag, while the receivable form passes the
            // server's hasPay value.
            mView.showTitleName(-1)
            mView.createFormRefund(response)
        }
    }

    fun getPaymentRefundDepositInfo(contractId: Long) {
        activity.loading {
            val service = Net.jsonRetrofit.create(BillService::class.java)
            val response = service.getPaymentRefundDeposit(contractId)
            mView.showTitleName(-1)
            mView.createFormRefund(response)
        }
    }

    fun submitReceivable(values: HashMap<String, Any>) {
        activity.loading {

            // The image upload comes before the service call, so values are sent only after this
            // step returns.
            ImageManager.uploadFormImage("proofImages", "bill_proof", values)

            val service = Net.jsonRetrofit.create(BillService::class.java)
            service.paymentReceived(values)


            // With hasPay 1 and contract id 42, this opens ContractBindingPage(42, 0, 0) and
            // closes the screen; with hasPay 0, or a contract id still 0, it shows the success
            // dialog instead.
            if (hasPay == 1 && mContractId != 0) {

                activity.pushFlutter(FlutterRoute.ContractBindingPage(mContractId, 0, 0))

                activity.finish()
            } else {
                submitSucceed()
            }
        }
    }

    fun submitRefund(values: HashMap<String, Any>) {
        activity.loading {

            ImageManager.uploadFormImage("proofImages", "bill_proof", values)

            val service = Net.jsonRetrofit.create(BillService::class.java)
            service.paymentRefundReceived(values)
            submitSucceed()
        }
    }

    fun submitRefundDepositReceived(values: HashMap<String, Any>){
        activity.loading {

            ImageManager.uploadFormImage("proofImages", "bill_proof", values)

            val service = Net.jsonRetrofit.create(BillService::class.java)
            service.paymentRefundDepositReceived(values)
            submitSucceed()
        }
    }

    /**
     * All three submit methods end here, except for the binding-page branch of submitReceivable.
     */
    private fun submitSucceed() {
        mView.showSubmitSuccessDialog()
    }
}
