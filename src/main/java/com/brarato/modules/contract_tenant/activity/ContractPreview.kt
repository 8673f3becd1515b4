/*
 * Shows a bottom-anchored, full-height dialog that previews a contract as HTML for a chosen
 * template. Construction turns the ContractParam into an editable JSON tree. onCreate then fetches
 * the template list, setInitModel picks the starting template, and loadHtml posts the JSON to
 * render it. Each picker choice runs loadHtml again. The selected template id is kept in
 * contractTemplateId and handed to the callback whenever the dialog is dismissed.
 */
package com.brarato.modules.contract_tenant.activity

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.base.widget.dialog.SinglePicker
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.ContractParam
import com.brarato.modules.contract_tenant.bean.ContractPreviewModel
import com.brarato.net.Net
import com.brarato.net.NetErrorHandler
import com.brarato.web.load
import kotlinx.android.synthetic.main.activity_contract_preview.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.brarato.modules.contract_tenant.model.ContractAction

/**
 * With a private constructor, callers go through the companion show(), which also displays the
 * dialog.
 */
class ContractPreview private constructor(context: Context, private val params: ContractParam, private val callback: (Int?) -> Unit) : BaseDialog(context) {
    /**
     * This tree is built once from params, and the init block and every loadHtml call edit the
     * same tree, so properties added for one preview stay for the next.
     */
    private val json = Gson().toJsonTree(params).asJsonObject
    private val modelList = mutableListOf<ContractPreviewModel>()
    /**
     * Holds the position of the current template in modelList and is kept in step with
     * contractTemplateId.
     */
    private var index = 0
    private val houseId by lazy { params.contract.houseId }
    private val signType by lazy { if (params.isRenew) 2 else 1 }
    private var contractTemplateId: Int? = params.contract.contractTemplateId

    init {
        // 续租时不提交 livingCost、roomItems
        if (params.isRenew) {
            json.get("contract").asJsonObject.apply {
                remove("livingCost")
                remove("roomItems")
            }
        }
        // 若不立即交房
        if (params.contract.deliverNow.not()) {
            json.get("contract").asJsonObject.remove("livingCost")
        }
    }

    override fun anim(): Int = R.style.AnimFromBottom
    override fun gravity(): Int = Gravity.BOTTOM
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.attributes?.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        setContentView(R.layout.activity_contract_preview)
        closeBtn.setOnClickListener { dismiss() }
        pickerTxt.setOnClickListener { showPicker() }
        // Reports the last chosen template id. If the list never loaded or was empty, this stays
        // the value passed in, which may be null.
        setOnDismissListener {
            callback(this@ContractPreview.contractTemplateId)
        }
        getModels()
    }

    private fun showPicker() {
        SinglePicker(context, modelList).setSelection(index).show { i, item ->
            index = i
            this.contractTemplateId = item.id
            pickerTxt.text = item.name
            loadHtml()
        }
    }

    private fun setInitModel() {
        if (modelList.isEmpty()) return
        // Keeps the id passed in if the list contains it and otherwise falls back to the first
        // template; for example, ids [5, 7] with 9 requested give index 0 and id 5.
        index = modelList.indexOfFirst { it.id == contractTemplateId }
        if (index < 0) {
            index = 0
            contractTemplateId = modelList[0].id
        }
        pickerTxt.text = modelList[index].name
        loadHtml()
    }

    private fun getModels() {
        val para = hashMapOf<String, Any?>()
        para["houseId"] = houseId
        para["signature"] = signType//(1=新签，2=续租)
        para["billType"] = 1
        para["temType"] = 1

        // The existing contract id is sent for every action except CREATE, and the current
        // template id is sent only for MODIFY or RESET.
        val cId = params.contract.id
        if (params.action != ContractAction.CREATE && cId != null) {
            para["contractId"] = cId
        }
        if (params.action == ContractAction.MODIFY || params.action == ContractAction.RESET) {
            contractTemplateId?.also {
                para["contractTemplateId"] = it
            }
        }

        MainScope().launch(NetErrorHandler) {
            modelList.clear()
            val list = Net.jsonRetrofit.create(ContractApi::class.java)
                .previewModelList(para)
            modelList.addAll(list)
            setInitModel()
        }
    }

    private fun loadHtml() {
        MainScope().launch(NetErrorHandler) {
            val contractJson = json.get("contract").asJsonObject
            val cId = params.contract.id
            if (params.action == ContractAction.MODIFY){
                contractJson.addProperty("contractId", cId)
            }
            // Overwrites the template id on each call so the preview follows the picker.
            contractJson.addProperty("contractTemplateId", contractTemplateId)
            val preview = Net.jsonRetrofit.create(ContractApi::class.java)
                .previewContract(json).contractHtml
            // 设置到最上方
            this@ContractPreview.webView.scrollTo(0, 0)
            this@ContractPreview.webView.load(preview)
        }
    }

    companion object {
        fun show(context: Context, contract: ContractParam, callback: (Int?) -> Unit) {
            ContractPreview(context, contract, callback).show()
        }
    }
}
