/*
 * Runs the flow for inviting a flatmate to bind to a contract, by WeChat or by SMS. invite stores
 * the completion callback, starts loading the contract detail and shows the picker straight away.
 * The SMS path needs the flatmate's ID number and phone from that detail, so two flags let
 * whichever finishes last, the load or the pick, start the check. Once both fields are present,
 * the server's mate list decides between sending the SMS notice directly and opening a
 * confirmation page.
 */
package com.brarato.modules.contract

import com.google.gson.Gson
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.net.network
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.getAlert
import com.brarato.ext.getJsonObject
import com.brarato.ext.getString
import com.brarato.ext.RichText
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import com.brarato.ff.utils.NotificationKey
import com.brarato.ff.utils.notifyFlutter
import com.brarato.modules.contract.service.BindingMates
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.ui.widget.dialog.BottomSheet

class ContractBinding(private val activity: BaseActivity, private val contractId: Int) {
    /**
     * Invoked only after the SMS notice is sent; the WeChat and confirmation-page paths never call
     * it.
     */
    private var callback: (() -> Unit)? = null
    private var phone = ""
    private var idNum = ""
    /**
     * detailLoaded and pendingCheck coordinate getDetail with the SMS choice; pendingCheck is set
     * only when SMS is picked before the detail has arrived.
     */
    private var detailLoaded = false
    private var pendingCheck = false

    fun invite(callback: () -> Unit) {
        this.callback = callback
        getDetail()


        BottomSheet.showPick(activity, mutableListOf("微信邀请", "短信邀请")) {
            when (it) {
                0 -> inviteByWeChat()
                1 -> if (detailLoaded) checkMateInfo() else pendingCheck = true
            }

        }

    }

    private fun getDetail() {
        activity.network {
            val service = Net.jsonRetrofit.create(ContractService::class.java)
            val detail = service.contractDetail(contractId)

            // A missing flatmateInfoRes object leaves both fields empty, which checkMateInfo then
            // reports as incomplete.
            val info = detail.getJsonObject("flatmateInfoRes")
            idNum = info?.getString("idNum") ?: ""
            phone = info?.getString("mobilePhone") ?: ""
            detailLoaded = true
            if (pendingCheck) {
                pendingCheck = false
                checkMateInfo()
            }


        }
    }

    private fun inviteByWeChat() {
        activity.startFlutter(Page.BindingContract, "contractId" to contractId, "channelType" to 1)
    }


    private fun checkMateInfo() {
        var missingField: CharSequence= ""

        if (idNum.isEmpty()) {
            missingField = "承租人证件号".getAlert()
        }

        // Only one field is named in the prompt: when both are empty, this check runs second and
        // its text replaces the ID number's.
        if (phone.isEmpty()) {
            missingField = "承租人手机号".getAlert()
        }


        if (missingField.isNotEmpty()) {
            val builder = RichText("请完善", missingField, "后，再邀请")
            TipDialog(activity).show("", builder, "取消", "去完善") {
                notifyFlutter(NotificationKey.TouchPerfectTenantInfo, "contractId" to contractId)
            }

        } else {
            checkMates()
        }
    }


    private fun checkMates() {
        activity.loading {
            val api = Net.jsonRetrofit.create(ContractApi::class.java)
            val list = api.checkMates(contractId)

            // An empty list sends the SMS notice at once; otherwise the existing mates are
            // serialized with Gson and handed to the confirmation page.
            if (list.isEmpty()) {
                inviteBySms()
            } else {
                bindingConfirm(list)
            }
        }
    }


    private fun bindingConfirm(mates: List<BindingMates>) {
        activity.startFlutter(Page.BindingConfirmPage, "contractId" to contractId, "json" to Gson().toJson(mates))
    }


    private fun inviteBySms() {
        activity.loading {
            val api = Net.jsonRetrofit.create(ContractApi::class.java)
            api.sendNotice(contractId)

            // Reached only after sendNotice returns without throwing, so the toast and callback
            // mark a completed send.
            toast("发送成功")
            callback?.invoke()

        }
    }

}
