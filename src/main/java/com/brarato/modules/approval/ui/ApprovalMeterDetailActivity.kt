/*
 * Shows one meter-reading bill and lets the user approve it, void it or open its linked payment
 * bill. onCreate hides the bottom button and loads the bill by id. initElements then builds a
 * form, sets `disable` and `billStatus`, shows the button and refreshes the menu. The menu and the
 * button both read those two fields, so they stay in their default, hidden state until the detail
 * has loaded.
 */
package com.brarato.modules.approval.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.brarato.R
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.findColor
import com.brarato.ext.toDate
import com.brarato.ext.getInt
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.ext.formatAllNum
import com.brarato.ext.hasPermission
import com.brarato.ext.setVisible
import com.brarato.form.model.CommonBothHeader
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextElement
import com.brarato.modules.approval.service.ApprovalMeterApi
import com.brarato.modules.approval.service.entity.response.ApprovalMeter
import com.brarato.modules.approval.service.entity.response.ApprovalMeterReq
import com.brarato.net.loading
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.ui.base.BaseForm2Activity
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputApprovalElement
import com.brarato.ui.widget.BottomSingleButton

import faraday.pushFlutter
import faraday.bridge.FlutterRoute
import faraday.utils.FaradayMedia

import java.util.ArrayList

class ApprovalMeterDetailActivity : BaseForm2Activity() {
    /**
     * Defaults keep the menu item hidden before loading: `!true || 0 == 1` is false. Only status 2
     * later clears `disable`.
     */
    private var disable = true
    private var billStatus = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("")
        // Stays hidden until initView decides from the loaded status.
        findViewById<BottomSingleButton>(R.id.bottomBtn).setVisible(false)
        fetchDetail()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_single_item, menu)
        menu.getItem(0).title = "作废"
        // Visible for status 2 (editable) or status 1. For example, status 3 gives `disable` true
        // and fails `== 1`, so the item is hidden.
        menu.getItem(0).isVisible = !disable || billStatus == 1
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item selection goes to deleteBill without checking which item was chosen.
        deleteBill()
        return true
    }

    private fun deleteBill() {
        hasPermission("COSTCHECK_D", R.string.tip_no_meter_approval_delete_permission) {
            // For status 1 the dialog warns that voiding also voids this meter bill inside the
            // contract bill.
            TipDialog(this).show(if (billStatus == 1) "确定作废后，将同步作废合同账单中的该笔“仪表账单”" else "确定作废该账单？") {
                // Sends a list holding only this bill's id. On success it shows a message and
                // closes the screen.
                Net.rxRetrofit.create(ApprovalMeterApi::class.java).deleteBill(mutableMapOf("ids" to listOf(id))).enqueue(this) {
                    succeed()
                }
            }

        }

    }

    private val id by lazy {
        // Read from the extra set by actionStart, falling back to 0 when the extra is absent.
        intent.getInt("id", 0)
    }

    private fun fetchDetail() {
        Net.rxRetrofit.create(ApprovalMeterApi::class.java)
            .getApprovalDetail(id)
            .enqueue(this) {
                val info = it.data
                // Only the first record is used. A null or empty result leaves the form empty and
                // the button and menu item hidden.
                if (!info.isNullOrEmpty()) {
                    initElements(info.get(0))
                }
            }

    }

    @SuppressLint("SetTextI18n")
    private fun initElements(info: ApprovalMeter) {
        var toolBarTitle = ""
        // The title is an optional intelligent prefix plus the meter kind. For example, flag 1 and
        // type 2 give the intelligent electricity meter title, and an unknown type gives "-".
        if (info.inteligentFlag == 1) {
            toolBarTitle += "智能"
        }
        toolBarTitle += when (info.type) {
            1 -> "冷水表"
            2 -> "电表"
            3 -> "煤表"
            4 -> "热水表"
            else -> "-"
        }

        setToolbar(toolBarTitle)
        disable = info.billStatus != 2
        billStatus = info.billStatus
        val preInfo = "${info.preDate ?: ""}     ${info.preScale.formatAllNum()}"
        val nextInfo = "${info.currDate ?: ""}     ${info.currScale.formatAllNum()}"
        val consumeInfo = "${info.scaleDiff.formatAllNum()}/¥${info.unitPrice}"
        val elements = mutableListOf<Element<*>>()
        // An editable bill (status 2) shows its creation time. Other statuses show the last update
        // time.
        val submitTime = if (info.billStatus == 2) info.createTime else info.updateTime
        elements.add(CommonBothHeader.instance("提交时间：$submitTime").setRightTextColor(findColor(R.color.fontLight)).setValue("抄表人：${info.createUserName}").setDecoration(false))
        elements.add(TextElement.disable("房源", info.addressFull))
        elements.add(TextElement.disable("租客姓名", info.flamateName))
        elements.add(TextElement.disable("本次抄表", nextInfo))
        elements.add(TextElement.disable("上次抄表", preInfo))
        elements.add(TextElement.disable("用量/单价", consumeInfo).setDecoration(false))
        elements.add(DividerElement.gap())
        elements.add(
            InputApprovalElement.float("payment").setMaxLength(6).setRequiredTitle(!disable).setTitle("金额").setValue(info.payment).disable(disable)
        )
        elements.add(DatePickerElement.createInstance("deadLine").setTitle("应支付日").setValue(info.deadLine.toDate()).disable(disable).setDecoration(false))
        elements.add(DividerElement.gap())
        ArrayList<FaradayMedia>().run {
            // Attachments are skipped when the field is null, the literal text "null" or an empty
            // JSON array. The image list is always read-only.
            info.enclosure.takeUnless { it == null || it == "null" || it == "[]" }?.let {
                this.addAll(FaradayMedia.fromServer(it))
            }
            elements.add(ImageSelectorElement("enclosure").setTitle("附件照片").setValue(this).disable(true).setDecoration(false))
        }
        elements.add(DividerElement.gap())
        elements.add(
            TextAreaElement.createInstance("description").setHint("选填").setSubText(if (disable && info.description.isNullOrEmpty()) "无" else "").setTitle("账单备注")
                .setValue(info.description).disable(disable)
        )

        form.replaceElements(elements)

        initView()
        // Needed so onCreateOptionsMenu runs again with the updated `disable` and `billStatus`.
        invalidateOptionsMenu()
    }

    private fun initView() {
        // Same visibility rule as the menu item, so the approve branch below is reachable only for
        // status 2.
        findViewById<BottomSingleButton>(R.id.bottomBtn).setVisible(!disable || billStatus == 1)
        findViewById<BottomSingleButton>(R.id.bottomBtn).getMainButton()?.run {
            if (billStatus == 1) {
                this.text = "查看账单"
                this.setOnClickListener {
                    fetchPayment()
                }
            } else {
                this.text = "通过"
                this.setOnClickListener {
                    submit()
                }
            }
        }

    }

    private fun fetchPayment() {
        loading {
            // The payment bill id comes back inside the loading block and opens the Flutter bill
            // detail page.
            Net.jsonRetrofit.create(ApprovalMeterApi::class.java).getPaymentId(id).let {
                pushFlutter(FlutterRoute.BillDetailPage(it.id, null, false))
            }
        }
    }

    /**
     * 提交
     */
    private fun submit() {
        hasPermission("COSTCHECK_A", R.string.tip_no_meter_approval_add_permission) {
            TipDialog(this).show("确定通过该账单？") {
                val values = form.getValues(false)
                val map = mutableMapOf<String, Any>()
                // The flag is always sent as 0 for approval.
                map["flag"] = 0
                val deadLine = values["deadLine"] as? String
                // Read as Float because the amount comes from a float input. A missing value shows
                // a message and returns from the dialog callback without sending anything.
                val payment = values["payment"] as? Float
                if (payment == null) {
                    "请输入金额".showMsg()
                    return@show
                }
                if (deadLine.isNullOrEmpty()) {
                    "请选择应支付日".showMsg()
                    return@show
                }
                // deadLine and payment are required here. Only description may be null.
                val req = arrayOf(ApprovalMeterReq(id, deadLine, values["description"] as? String, payment))
                // Wraps the single request in the list that the confirm call expects under
                // `costRecordReqs`.
                map["costRecordReqs"] = arrayListOf(*req)
                Net.rxRetrofit.create(ApprovalMeterApi::class.java).confirmBill(map).enqueue(this) {
                    succeed()
                }
            }
        }

    }

    private fun succeed() {
        "操作成功".showMsg()
        // Closes the screen after either voiding or approving.
        finish()
    }


    companion object {
        /**
         * Builds the intent with the bill id extra that the lazy `id` reads.
         */
        fun actionStart(context: Context, id: Int) {
            context.push(
                Intent(context, ApprovalMeterDetailActivity::class.java).fillArgs("id" to id), null
            )
        }
    }
}
