/*
 * Builds and submits a refund form whose behaviour is chosen by the intent's paymentType: 4 and 7
 * use the refund fetch and submit calls, 11 uses the deposit calls, and any other value fetches
 * and submits nothing. createFormRefund keeps the response and collects ids that the form deletes
 * into delIdList. submit needs that stored response, merges zero-amount items into the same delete
 * set, and strips "_dispose" keys before adding the ids from the response.
 */
package com.brarato.modules.billcenter.ui.activity

import com.brarato.ext.getInt
import com.brarato.form.ext.extIsNotValid
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentRefundResponse
import com.brarato.modules.billcenter.ui.form.CreateBillRefundForm
import java.util.ArrayList
import java.util.HashSet

class BillRefundActivity : BaseBillSettlementActivity() {
    private val mContractId by lazy {
        intent.getInt("contractId", -1)
    }
    private val mPaymentType by lazy {
        intent.getInt("paymentType", -1)
    }

    /**
     * Set only in createFormRefund; submit does nothing while it is null.
     */
    private var mResponse: PaymentRefundResponse? = null

    /**
     * A set, so an id that is both deleted in the form and zeroed is sent once.
     */
    private val delIdList = HashSet<Long>()

    override fun showTitleName(hasPay: Int) {
        val titleName =
            when (mPaymentType) {
                4, 7 -> "退款" //（确认收租的退租、退款）
                11 -> "退定" //（看房定金）
                else -> "未知"
            }
        setToolbar(titleName)
    }

    override fun getPaymentInfo() {
        when (mPaymentType) {
            4, 7 -> mPresenter.getPaymentRefundInfo(mContractId.toLong())// (确认收租的退租、退款）
            11 -> mPresenter.getPaymentRefundDepositInfo(mContractId.toLong())//（看房定金）
        }
    }

    override fun createFormReceivable(response: PaymentInfoResponse) {
    }

    override fun createFormRefund(response: PaymentRefundResponse) {
        mResponse = response
        // Only types 4 and 7 build the form with deduction enabled.
        val isDeduct = mPaymentType == 4 || mPaymentType == 7
        CreateBillRefundForm().create(mForm, response, isDeduct){
            delIdList.add(it)
        }
    }

    override fun submit() {
        if (mForm.extIsNotValid()) return
        if(mResponse == null) return
        val container = mForm.getValues(true)
        val prList = ArrayList<PaymentRefundResponse.PrListBean>()
        val iterator = container.keys.iterator()
        while (iterator.hasNext()){
            val next = iterator.next()
            if (!next.endsWith("_dispose")) continue
            var item = container[next] as PaymentRefundResponse.PrListBean
            // A zero amount turns the item into a deletion; for example, an amount of 0.0 with id
            // 15 puts 15 into delPrmIdList instead of prList.
            if(item.amount != 0.0){
                //清除id后,当作一个新的值上传
                if(item.localTypeId == 2 ){
                    item.id = 0
                }
                prList.add(item)
            }else{
                delIdList.add(item.id)
            }
        }

        // total_amount is left out of the uploaded payload.
        container.remove("total_amount")
        val keyIterator = container.keys.iterator()
        while (keyIterator.hasNext()) {
            if (keyIterator.next().endsWith("_dispose")) {
                keyIterator.remove()
            }
        }
        container["prList"] = prList
        // The same set is sent each time, so ids accumulate across repeated submits in this
        // activity.
        container["delPrmIdList"] = delIdList
        container["contractId"] = mResponse!!.contractId
        container["paymentId"] = mResponse!!.paymentId
        container["rentConType"] = mResponse!!.rentConType
        container["ifNowPay"] = 1
        submit(container)
    }

    private fun submit(container: HashMap<String, Any>) {
        // Types other than 4, 7 and 11 submit nothing.
        when (mPaymentType) {
            4, 7 -> mPresenter.submitRefund(container)// (确认收租的退租、退款）
            11 -> mPresenter.submitRefundDepositReceived(container)//（看房定金）
        }
    }
}
