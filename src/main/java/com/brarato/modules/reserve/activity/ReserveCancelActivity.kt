/*
 * Cancels a reservation in two steps that share refundResponse. When the screen is created, it
 * fetches refund details for the bookId from the intent, builds the form from them and only then
 * shows the hidden confirm button. When the user confirms, it validates the form and checks that
 * the bank fields are all empty or all filled. It then adds the refund lines and ids to the form
 * values, uploads proof images and posts the values to the bolt endpoint. Finally it notifies
 * Flutter to refresh the reservation list and finishes with RESULT_OK.
 */
package com.brarato.modules.reserve.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.brarato.R
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.toast
import com.brarato.ext.getInt
import com.brarato.form.ext.extIsNotValid
import com.brarato.image.ImageManager
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.RefundResponse
import com.brarato.modules.reserve.api.ReserveService
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.response.Refund
import com.brarato.ui.base.BaseForm2Activity
import com.brarato.ui.form.create.CreateRevokeForm
import com.brarato.ui.widget.BottomSingleButton
import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter

/**
 * 撤销预定
 */
class ReserveCancelActivity : BaseForm2Activity() {

    /**
     * The value is read from the intent on first access, which is the getReFound call in onCreate.
     */
    internal val bookId by lazy {
        intent.getInt("bookId")
    }

    /**
     * Stays null until the refund request succeeds; if it never does, clickOnSure sends a null
     * paymentId.
     */
    private var refundResponse: RefundResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("撤销预定")
        // The button stays hidden until getReFound has built the form, so confirm cannot be
        // pressed against an empty form.
        findViewById<BottomSingleButton>(R.id.bottomBtn).visibility = View.GONE
        findViewById<BottomSingleButton>(R.id.bottomBtn).getMainButton()?.text = "确认撤销"
        findViewById<BottomSingleButton>(R.id.bottomBtn).setOnMainClick {
            clickOnSure()
        }
        getReFound(bookId)
    }

    private fun getReFound(id: Int) {
        // The request, form build and button reveal run in this order. If the request throws, the
        // later lines do not run and the button stays hidden.
        loading {
            refundResponse = Net.jsonRetrofit.create(ReserveService::class.java).refund(id)
            CreateRevokeForm.create(form, refundResponse)
            findViewById<BottomSingleButton>(R.id.bottomBtn).visibility = View.VISIBLE
        }
    }


    private fun clickOnSure() {
        if (form.extIsNotValid()) {
            return
        }

        // This map is later extended with the request fields and sent as the bolt body.
        val values = form.getValues(false)
        val payee: String? = values["payee"] as String? //原退款账号
        val accountNo: String? = values["accountNo"] as String? //原退款卡号
        val bankId = values["bankId"] //原银行
        val bankNo: String? = values["bankSub"] as String?

        //订购退款， 四种状态， 全空，全部填写，（原收款账号部分填写),其他，
        val isEmpty = (payee.isNullOrEmpty() && accountNo.isNullOrEmpty() && bankId == null)
        // Example: only bankSub filled with the other three fields blank is rejected by the next
        // check. payee filled but accountNo empty is neither empty nor all filled, so the check
        // after it rejects it.
        val isAllFilled = (!payee.isNullOrEmpty() && !accountNo.isNullOrEmpty() && bankId != null)
        if (!bankNo.isNullOrEmpty() && isEmpty) {
            showError("请完整填写银行信息")
            return
        }
        if (!isEmpty && !isAllFilled) {
            showError("请完整填写银行信息")
            return
        }


        // Gathers the server form of every value whose key contains "refund" and skips entries
        // whose server() returns null.
        val refundLines = mutableListOf<Refund.Server>()
        for (key in values.keys) {
            if (key.contains("refund")) {
                val rf = values[key] as Refund
                val refund = rf.server() ?: continue
                refundLines.add(refund)
            }
        }
        values["prList"] = refundLines
        // contractId carries the reservation's bookId.
        values["contractId"] = bookId
        values["paymentId"] = refundResponse?.paymentId
        // Writes back the bank fields read above, unchanged.
        values["bankId"] = bankId
        values["payee"] = payee
        values["accountNo"] = accountNo

        loading {
            // The upload runs before bolt, which receives the same values map.
            ImageManager.uploadFormImage("proofImages", "bill_proof", values)
            Net.jsonRetrofit.create(ContractService::class.java).bolt(bookId, values)
            // The toast, the Flutter notification, the result and finish run only if bolt returns
            // without throwing.
            toast("撤销成功")
            notifyFlutter(NotificationKey.RefreshReserveList)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
