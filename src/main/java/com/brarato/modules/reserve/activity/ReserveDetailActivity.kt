/*
 * Shows a reservation's details in a form and lets the user act on it, with actions that depend on
 * whether the reservation is confirmed. Each onStart fetches the integrated contract for bookId.
 * On success the response is cached, the form is filled, and isConfirmed and recordId are set,
 * which decide what the two buttons say and do. Confirmed reservations lead to signing or
 * revoking; unconfirmed ones lead to resending or cancelling the invite. Until a fetch succeeds,
 * isConfirmed stays true and response is null, so tapping sign does nothing.
 */
package com.brarato.modules.reserve.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.fillArgs
import com.brarato.ext.getInt
import com.brarato.ext.hasPermission
import com.brarato.ext.push
import com.brarato.ext.requireOneOf
import com.brarato.form.helper.Form
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.IntegratedContractResponse
import com.brarato.modules.contract_tenant.model.ContractAction
import com.brarato.modules.reserve.api.ReserveService
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.net.loading
import com.brarato.ui.form.create.CreateBookInfoForm

import faraday.utils.notifyFlutter
import faraday.utils.NotificationKey

import kotlinx.android.synthetic.main.activity_book_info.*

/**
 * 预定详情
 */
class ReserveDetailActivity : BaseActivity() {

    // Read from the launching intent's "id" extra on first access, then reused for every fetch and
    // for the revoke call.
    val bookId by lazy { intent.getInt("id") }
    // Zero until a fetch succeeds, then taken from the contract; the resend and cancel-invite
    // calls send it.
    var recordId = 0

    private val form by lazy { Form(this, recyclerView) }
    private var response: IntegratedContractResponse? = null
    // Starts true so the buttons act as confirmed before the first response arrives.
    private var isConfirmed = true
    // The same map is handed to CreateBookInfoForm.create on every refill, so entries from an
    // earlier fetch stay in it.
    private val values = HashMap<String, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("预定详情")
        // The empty view appears when a fetch fails, and tapping it retries the same request.
        empty_view.setOnClickListener { getIntegratedContractInfo() }
        btn_sign.setOnClickListener {
            if (isConfirmed)
                signContract()
            else
                sendAgain()
        }
        btn_revoke.setOnClickListener {
            if (isConfirmed)
                cancelConfirmed()
            else
                cancelUnConfirmed()
        }
    }

    override fun buildView(): Int = R.layout.activity_book_info

    override fun onStart() {
        super.onStart()
        // Fetching here rather than in onCreate reloads the details each time the screen returns
        // to the foreground, for example after the signing flow.
        getIntegratedContractInfo()
    }

    /**
     *再次发送
     */
    private fun sendAgain() {
        hasPermission("FMCONRFIRM_D", R.string.tip_no_revoke_resend_permission) {
            TipDialog(this).show("确认操作", "是否再次发送邀请短信?") {
                loading {
                    Net.jsonRetrofit.create(ReserveService::class.java).reSendReserve(recordId)
                    "发送成功".showMsg()
                }
            }
        }
    }

    /**
     *取消预定
     */
    private fun cancelUnConfirmed() {
        hasPermission("FMCONRFIRM_D", R.string.tip_no_revoke_reverse_permission) {
            TipDialog(this).show("确认操作", "是否确认取消邀请?") {
                loading {
                    Net.jsonRetrofit.create(ReserveService::class.java).cancelReserve(recordId)
                    "取消成功".showMsg()
                    finish()
                }
            }
        }
    }

    /**
     *签约
     */
    private fun signContract() {
        requireOneOf(arrayOf("FMCONINFO_A", "FMCONINFO_AO")) {
            response?.contract?.let {
                ContractAction.reserve(this, it.bizType, it.houseId, it.roomId, it.id)
            }
        }
    }

    /**
     *撤销
     */
    private fun cancelConfirmed() {
        requireOneOf(arrayOf("FMCONINFOY_D", "FMCONINFOY_T")) {
            // The comparison is exact. A paid value of 0 revokes directly through bolt with an
            // empty map. Any other amount opens the cancel screen, and so does a missing response,
            // because a null paid is not equal to 0f.
            if (response?.contract?.paid == 0f) {
                TipDialog(this).show("确认操作", "是否确认撤销预定?") {
                    loading {
                        Net.jsonRetrofit.create(ContractService::class.java).bolt(bookId, mutableMapOf())
                        "撤销成功".toast()
                        //通知刷新列表
                        notifyFlutter(NotificationKey.RefreshReserveList)
                        finish()
                    }
                }
            } else {
                // This screen closes only when the cancel screen reports RESULT_OK; any other
                // result leaves it open.
                push(Intent(this, ReserveCancelActivity::class.java).fillArgs("bookId" to bookId)) { code, _ ->
                    if (code == Activity.RESULT_OK)
                        finish()
                }
            }
        }
    }

    /**
     * 获取预定信息
     */
    private fun getIntegratedContractInfo() {

        Net.rxRetrofit.create(ContractService::class.java).integratedContract(bookId).enqueue(this,
                { getContractInfoSucceed(it) },
                { empty_view.visibility = View.VISIBLE })
    }

    //获取预定信息成功
    private fun getContractInfoSucceed(response: IntegratedContractResponse) {
        this.response = response
        empty_view.visibility = View.GONE
        val contract = response.contract
        fillForm(response)
        // A preConcertStatus of 2 counts as confirmed. Any other value switches both buttons to
        // the invite actions and their texts.
        isConfirmed = contract.preConcertStatus == 2
        recordId = contract.recordId
        btn_sign.text = if (isConfirmed) "签约" else "再次发送"
        btn_revoke.text = if (isConfirmed) "撤销" else "取消邀请"

        // Server button states apply only to confirmed reservations, so in the invite state the
        // buttons keep whatever state they already had.
        if (isConfirmed) {
            //按钮状态
            setButtonStatus(btn_revoke, contract.btnBolt)
            setButtonStatus(btn_sign, contract.btnCreate)
        }

    }


    //填入表单数据
    private fun fillForm(r: IntegratedContractResponse) {
        CreateBookInfoForm.create(form, r, values)
    }

    /**
     * 设置按钮状态
     */
    private fun setButtonStatus(button: Button?, status: Int) {
        // Status 1 shows the button as clickable, 2 hides it, and 3 shows it without reacting to
        // taps so it reads as text. Any other value leaves the button unchanged.
        when (status) {
            1 -> {
                button?.apply {
                    visibility = View.VISIBLE
                    isClickable = true
                }
            }
            2 -> button?.visibility = View.GONE
            3 -> {
                //作为文字显示
                button?.apply {
                    visibility = View.VISIBLE
                    isClickable = false
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The form is released after the base class finishes its own teardown.
        form.onDestroy()
    }
}
