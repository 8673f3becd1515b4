/*
 * Submits a tenant contract built from ContractParam to the API call chosen by its action, then
 * shows a success tip or opens the contract code page. The params are turned into a JSON tree once
 * at construction, and checkDeliver may clear that tree's livingCost before postContract sends it
 * inside a loading block. The response's check flag is chosen by whether the contract is online or
 * paper, and onFinish uses it to decide between the approval tip and the code page.
 */
package com.brarato.modules.contract_tenant.model

import android.app.Activity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.brarato.base.ui.BaseActivity
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.ContractParam
import com.brarato.modules.contract_tenant.view.SuccessTip
import com.brarato.net.Net
import com.brarato.net.loading
import faraday.bridge.FlutterRoute
import faraday.popToHomePage
import faraday.pushFlutter
import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter

class TenantContractModel(val context: BaseActivity, val params: ContractParam) {
    private val api = Net.jsonRetrofit.create(ContractApi::class.java)
    private val action = params.action
    /**
     * A missing contract id becomes 0, and that 0 is still passed to the reset, renew, sign and
     * modify calls.
     */
    private val contractId = params.contract.id ?: 0
    /**
     * Only contractType 1 counts as online, and any other value is treated as paper.
     */
    private val isOnline = params.contractType == 1
    private val modifyType = params.contract.type
    private val sendSms = params.contract.sendMsg

    /**
     * The tree is built once here, so changes to params after construction are not sent.
     */
    private val json: JsonObject = Gson().toJsonTree(params).asJsonObject

    private fun checkDeliver() {
        val contract = params.contract
        if (params.isRenew) return
        // The result is true when some non-prepaid cost has no feeMeter, false when every one has
        // one, and null when livingCost is null.
        val meterRecord = contract.livingCost?.filter { !it.isPrePay }?.map { it.feeMeter }?.contains(null)
        // livingCost is kept only when delivery is now and every non-prepaid item has a meter. For
        // example, deliverNow with one postpaid item lacking feeMeter gives true, so the list is
        // emptied.
        if (contract.deliverNow && meterRecord != null && !meterRecord) return
        json["contract"].asJsonObject.apply {
            remove("livingCost")
            add("livingCost", JsonArray())
        }
    }

    fun postContract() {
        // This must run before the request, because it edits the json that is sent.
        this.checkDeliver()

        context.loading {
            val res = when (action) {
                ContractAction.CREATE -> api.newFmContract(json)
                ContractAction.RESET -> api.resetFmContract(contractId, json)
                ContractAction.RENEW -> api.renewFmContract(contractId, json)
                ContractAction.RESERVE -> api.signContract(contractId, json)
                ContractAction.MODIFY -> api.modifyContract(contractId, json)
                ContractAction.YFX -> null
                else -> null
            }

            if (res != null && action != ContractAction.YFX) {
                res.contractResModel.run {
                    // Online contracts read fmCheck and paper ones read fmPaperCheckFlag, and a
                    // value of 1 means approval is pending.
                    val isCheck = ((isOnline && this.fmCheck == 1) || (!isOnline && this.fmPaperCheckFlag == 1))
                    onFinish(contractId = contractId, isCheck = isCheck, isPaper = !isOnline)
                }
            }

            // YFX is sent by its own request below, so every other action stops here.
            if (action != ContractAction.YFX) return@loading

            api.signFromYFX(json).run {
                val isCheck = ((isOnline && this.fmCheck == 1) || (!isOnline && this.fmPaperCheckFlag == 1))
                // The contractId here comes from the YFX response, not from params.
                onFinish(contractId = this.contractId, isCheck = isCheck, isPaper = !isOnline)
            }
        }
    }

    private fun onFinish(contractId: Int, isCheck: Boolean, isPaper: Boolean) {
        //修改
        if (action == ContractAction.MODIFY) {
            // A modification shows the modify tip whatever isCheck is.
            showModifyAlert()
        } else {
            if (isCheck) {
                showCheckAlert()
            } else {
                // The app first returns to the home page, then the contract code page is pushed on
                // top.
                context.popToHomePage()
                context.pushFlutter(
                    FlutterRoute.ContractCodePage(
                        contractId = contractId,
                        haveSendSms = sendSms == 1,
                        isFromCreate = true,
                        isPaper = isPaper,
                        isOwner = false
                    )
                )
            }
        }
    }

    private fun showCheckAlert() {
        SuccessTip(context)
            .show("提交成功！", "请等待管理员审批") {
                notifyFlutter(NotificationKey.CloseContractDetail)
                context.popToHomePage()
                context.setResult(Activity.RESULT_OK)
                context.finish()
            }
    }

    private fun showModifyAlert() {
        // modifyType 4 waits for the tenant, and any other type waits for an administrator.
        val msg = if (modifyType == 4) "请等待租客确认" else "请等待管理员审批"
        SuccessTip(context).show("修改成功！", msg) {
            notifyFlutter(NotificationKey.UpdateUnConfirmDetail)
            context.setResult(Activity.RESULT_OK)
            context.finish()
        }
    }
}
