/*
 * Lets the user edit the extra parts of a contract passed in through the intent: included rent
 * fees, scanned images, supplementary terms and a remark. The form writes text and fee edits
 * straight into the same ContractInfo object held in data, while images are read back from their
 * element only on save. Saving validates the form, uploads the selected images inside a loading
 * block, stores their server names on data and returns the whole object to the caller with
 * RESULT_OK. After any edit, a back press asks for confirmation, because unsaved changes are
 * dropped.
 */
package com.brarato.modules.contract_tenant.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.GsonType
import com.brarato.ext.fillArgs
import com.brarato.ext.getString
import com.brarato.ext.push
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextAreaElement
import com.brarato.image.ImageManager
import com.brarato.modules.contract_tenant.bean.ContractInfo
import com.brarato.modules.contract_tenant.model.ContractPrefs
import com.brarato.net.loading
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import faraday.utils.FaradayMedia
import faraday.utils.convertToServerImageName
import kotlinx.android.synthetic.main.activity_simple_form.*
import java.io.Serializable
import java.lang.reflect.Type

/**
 * 合同更多信息
 */
class MoreActivity : BaseActivity() {


    /**
     * The contract being edited; createForm receives this same instance, so edits made in the form
     * change it directly.
     */
    private var data: ContractInfo? = null
    private var form: Form? = null
    /**
     * Set by a value change in the form or by an accepted fee edit; onBackPressed checks it to
     * decide whether to warn.
     */
    private var hasChanged = false
    /**
     * When true, the fee row is also shown if the contract already has included fees, even with
     * the fee feature off in ContractPrefs.
     */
    private var isResetOrRenew = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("更多")

        // The caller puts the contract under the key "ContractInfo", and onUploadFinish returns it
        // under the same key.
        data = intent.getSerializableExtra("ContractInfo") as ContractInfo
        isResetOrRenew = intent.getBooleanExtra("isResetOrRenew", false)

        data?.let {
            createForm(it)
        }

        saveBtn.setOnClickListener { onSave() }
    }

    /**
     * 创建表单
     */
    private fun createForm(info: ContractInfo) {

        form = Form(this, recyclerView)

        val list = arrayListOf<Element<*>>()

        list.add(DividerElement.gap())

        /**
         * 合同包含费用：开启了包含费用功能，或重置/续约时已有包含费用，才显示
         */
        val containFees = (isResetOrRenew && (data?.rentContainFee?.isNotEmpty()) == true)
        // For example, with the feature off, a renewal with two existing fees shows the row as
        // "2项", while a contract with no fees hides both the row and its gap.
        if (ContractPrefs().hasContainFee() || containFees) {
            list.add(
                ActionElement("fees")
                    .action {
                        editContainFees(it)
                    }
                    .setHint("请选择")
                    .setValue("${info.rentContainFee?.size ?: 0}项")
                    .setTitle("租金包含费用")
                    .setDecoration(false)
            )
            list.add(DividerElement.gap())
        }

        /*
        合同扫描件
         */
        val images: List<FaradayMedia>? = info.contractImages?.map { FaradayMedia.from(it) }
        list.add(
            ImageSelectorElement("img")
                .setMaxImageSize(25)
                .setTitle("合同扫描件")
                .setValue(images ?: emptyList())
                .valueChange { hasChanged = true }
                .setDecoration(false)
        )

        list.add(DividerElement.gap())

        /*
        补充条款
         */
        list.add(
            TextAreaElement.createInstance("addTerms")
                .setHint("补充条款将被写入合同")
                .setMaxLength(1000)
                .setMaxLine(8)
                .valueChange {
                    // Text over 1000 characters only triggers the message and is not stored, so
                    // info.addTerms keeps its last accepted value.
                    if (it.value!!.length > 1000) {
                        showMsg("最多1000字")
                    } else {
                        hasChanged = true
                        info.addTerms = it.value
                    }
                }
                .setValue(info.addTerms)
                .setTitle("补充条款")

        )

        list.add(DividerElement.gap())

        /*
        合同备注
         */
        list.add(
            TextAreaElement.createInstance("remark")
                .setHint("合同备注仅公寓可见")
                .valueChange {
                    hasChanged = true
                    info.remark = it.value
                }
                .setValue(info.remark)
                .setTitle("合同备注")
        )

        list.add(DividerElement.bottom())

        form?.replaceElements(list)
    }

    /**
     * 编辑 租金包含费用：费用项数据可能为空
     */
    private fun editContainFees(element: ActionElement) {
        // A null fee list is sent as an empty JSON array, so the fee screen always receives a
        // list.
        val containFees = data?.rentContainFee ?: arrayListOf()
        push(
            Intent(this, ContainFeeActivity::class.java)
                .fillArgs("ContainFees" to Gson().toJson(containFees))
        ) { result, data ->
            if (result == Activity.RESULT_OK && data != null) {
                hasChanged = true
                val gson = Gson()
                val fees = data.getString("ContainFees")
                // An empty returned string means no fees; otherwise the JSON is read as a list of
                // Int.
                val containFees = if (fees.isEmpty()) arrayListOf() else {
                    gson.fromJson<ArrayList<Int>>(
                        fees,
                        GsonType(ArrayList::class.java, arrayOf<Type>(Int::class.javaObjectType))
                    )
                }
                this.data?.rentContainFee = containFees
                element.setValue("${containFees.size}项") // 刷新租金包含费用项的显示内容
            }
        }
    }


    fun onSave() {

        // Clearing focus first ends any text edit in progress before the form is validated.
        recyclerView.clearFocus()

        // 判断表单是否通过
        if (form?.extIsNotValid() == true) {
            return
        }

        loading {

            // 获取图片的值并进行上传
            val value = (form?.getElementByTag("img") as? ImageSelectorElement)?.value
            // An empty or missing selection clears the contract's images instead of keeping the
            // old ones; otherwise each uploaded image is mapped to its server name.
            if (value != null && value.isNotEmpty()) {
                data?.contractImages = ImageManager.uploadAsync("contract_photo", value)
                    .map { it.convertToServerImageName() }
            } else {
                data?.contractImages = emptyList()
            }

            // Runs after the image list has been set, still inside the loading block.
            onUploadFinish()
        }
    }

    private fun onUploadFinish() {

        val newIntent = Intent()
        newIntent.putExtra("ContractInfo", data as Serializable?)
        setResult(Activity.RESULT_OK, newIntent)
        showMsg("保存成功")
        finish()
    }


    override fun onBackPressed() {
        if (hasChanged) {

            // The screen closes from the dialog's callback rather than right away, and no result
            // is set on this path.
            TipDialog(this).show("离开当前页面，数据将不保存") {
                super.onBackPressed()
            }

        } else {
            super.onBackPressed()
        }
    }

    override fun buildView(): Int = R.layout.activity_simple_form

}
