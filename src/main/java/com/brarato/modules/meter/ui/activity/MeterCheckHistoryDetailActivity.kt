/*
 * Shows one meter record as a read-only form, rebuilt from the JSON in the "info" extra. onCreate
 * hides the bottom button and builds the form elements. The rows shown depend on operationSource:
 * 1 shows the two readings with the bill figures, and any other value shows only the initial
 * reading. An options menu appears only when operationSource is 1 and billStatus is 1. Its bottom
 * sheet can open the bill page in Flutter, or void the bill when the user has the COST_D
 * permission. A successful void closes the screen.
 */
package com.brarato.modules.meter.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.findColor
import com.brarato.ext.formatAllNum
import com.brarato.ext.getString
import com.brarato.ext.hasPermission
import com.brarato.ext.setVisible
import com.brarato.form.model.CommonBothHeader
import com.brarato.form.model.Element
import com.brarato.form.model.TextElement
import com.brarato.modules.approval.service.ApprovalMeterApi
import com.brarato.modules.meter.service.api.MeterRecorderService
import com.brarato.modules.meter.service.entity.MeterRecord
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.net.loading
import com.brarato.service.entity.bean.BottomSheetBean
import com.brarato.ui.base.BaseForm2Activity
import com.brarato.ui.form.CustomTextElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.widget.BottomSheetDialog
import faraday.bridge.FlutterRoute
import faraday.pushFlutter
import faraday.utils.FaradayMedia

class MeterCheckHistoryDetailActivity : BaseForm2Activity() {
    /**
     * The record is parsed lazily, the first time initElements or onCreateOptionsMenu reads it.
     */
    val data: MeterRecord by lazy {
        Gson().fromJson<MeterRecord>(intent.getString("info"), MeterRecord::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("抄表记录详情", binding.includeToolbar.toolbar)
        // The bottom button is hidden because every element is read-only.
        binding.bottomBtn.setVisible(false)
        initElements()
    }

    private fun initElements() {
        val elements = mutableListOf<Element<*>>()
        // A null createTime or createUserName shows as an empty string after its label instead of
        // the text "null".
        elements.add(CommonBothHeader.instance("提交时间：${data.createTime ?: ""}").setRightTextColor(R.color.fontLight.findColor()).setValue("抄表人：${data.createUserName ?: ""}").setDecoration(false))
        if (data.operationSource == 1) {
            val preTime = "${data.preDate ?: ""}   ${data.preScale.formatAllNum()}"
            val currTime = "${data.currDate ?: ""}   ${data.currScale.formatAllNum()}"
            // Bill status codes 1 to 4 map to generated, pending, no bill and voided; any other
            // code shows "-".
            val statusText = when (data.billStatus) {
                1 -> "已生成"
                2 -> "待生成"
                3 -> "无账单"
                4 -> "已作废"
                else -> "-"
            }
            elements.add(TextElement.disable("账单状态", statusText))
            elements.add(TextElement.disable("本次抄表", currTime))
            elements.add(TextElement.disable("上次抄表", preTime))
            elements.add(TextElement.disable("用量", data.scaleDiff.formatAllNum()))
            elements.add(TextElement.disable("小计（元）", data.subtotal.formatAllNum()))
            elements.add(CustomTextElement.createInstance().setTitle("账单金额（元）").setValue(data.payment.formatAllNum()).setDecoration(true).disable(true))
        } else {
            // operationSource 2 is labelled as a handover time; every other value that is not 1 is
            // labelled as a meter replacement time.
            val initTime = if (data.operationSource == 2) "交割时间" else "换表时间"
            elements.add(TextElement.disable(initTime, data.currDate ?: ""))
            // Here the reading uses toString, unlike the formatAllNum formatting in the branch
            // above.
            elements.add(TextElement.disable("初始读数", data.currScale.toString()))
        }
        elements.add(TextElement.disable("租客", data.flamateName ?: "").setDecoration(false))
        elements.add(DividerElement.gap().setDecoration(false))
        val enclosureList = mutableListOf<FaradayMedia>()
        try {
            // Null, the literal text "null" and an empty JSON array are all skipped before
            // parsing. An IllegalStateException from fromServer leaves the list empty, because
            // addAll runs only after parsing returns.
            if (data.enclosure != null && data.enclosure != "null" && data.enclosure != "[]") {
                enclosureList.addAll(FaradayMedia.fromServer(data.enclosure!!))
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        elements.add(
            ImageSelectorElement("").setTitle("附件照片")
                .setValue(enclosureList)
                .disable(true).setDecoration(false)
        )
        // The whole element list is swapped in at once, after every row has been built.
        this.form.replaceElements(elements)
    }

    @SuppressLint("PrivateResource")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated only for a reading whose bill has been generated (status 1). For
        // any other record no item exists, so onOptionsItemSelected cannot fire.
        if (data.operationSource == 1 && data.billStatus == 1) {
            menuInflater.inflate(R.menu.menu_single_item, menu)
            menu.getItem(0).title = "更多"
        }
        return true
    }

    /**
     * Every menu selection opens the bottom sheet, since the menu has at most one item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        showBottomSheet()
        return true
    }

    private fun showBottomSheet() {
        val bottomSheetBeanList = mutableListOf<BottomSheetBean>()
        val color = R.color.fontDark
        bottomSheetBeanList.add(BottomSheetBean(0, "查看账单", color))
        // The void option is listed only with COST_D, and delete checks that permission again
        // before acting.
        if ("COST_D".hasPermission()) {
            bottomSheetBeanList.add(BottomSheetBean(1, "作废", color))
        }

        // The ids 0 and 1 given to the BottomSheetBean entries above are the values this when
        // block switches on.
        BottomSheetDialog(this, bottomSheetBeanList, null) { item, _ ->
            when (item.id) {
                0 -> lookBillDetail()
                1 -> delete()
            }
        }.show()
    }

    private fun lookBillDetail() {
        loading {
            val meterApiService: ApprovalMeterApi = Net.jsonRetrofit.create(ApprovalMeterApi::class.java)
            // The record id is resolved to its payment record, and that record's id opens the
            // Flutter bill detail page.
            val billInfo = meterApiService.getPaymentId(data.id)
            pushFlutter(FlutterRoute.BillDetailPage(billInfo.id, null, false))
        }
    }

    private fun delete() {
        hasPermission("COST_D", R.string.tip_no_meter_approval_delete_permission) {
            TipDialog(this).show("确定作废后，将同步作废合同账单中的该笔“仪表账单”") {
                // The record id is sent as a one-element "ids" list. Only on success does the
                // screen show a toast and finish.
                Net.rxRetrofit.create(MeterRecorderService::class.java).deleteBill(mutableMapOf("ids" to listOf(data.id))).enqueue(this, {
                    "操作成功".showMsg()
                    finish()
                })
            }
        }

    }
}
