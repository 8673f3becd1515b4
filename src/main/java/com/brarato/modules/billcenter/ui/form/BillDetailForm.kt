/*
 * Builds a bill detail screen, either read-only or editable, from a payment info response and its
 * pay records, and hands the whole result to Form in one replaceElements call. create clears and
 * rebuilds a flat element list in a fixed display order: split banner, header, detail records, due
 * amounts, completed payments, void info, remark, attachments. A remark edit goes through a
 * result-returning activity, then a network save, then onRefresh. An image change uploads the
 * files and then saves the enclosure JSON. paymentType is cached by create and read later by the
 * permission and visibility checks, so create must run before any of them.
 */
package com.brarato.modules.billcenter.ui.form

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.brarato.R
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.toast
import com.brarato.base.utils.ext.showMsg
import com.brarato.common.UserManager
import com.brarato.ext.fillArgs
import com.brarato.ext.formatNum
import com.brarato.ext.push
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextAreaElement
import com.brarato.image.ImageManager
import com.brarato.modules.RemarkActivity
import com.brarato.modules.billcenter.BillPermission
import com.brarato.modules.billcenter.constant.BillStatus
import com.brarato.modules.billcenter.service.api.BillEditApi
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentPaysResponse
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.net.network
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.BillParticularsElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.PairElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.widget.dialog.BankDialog
import faraday.bridge.FlutterRoute
import faraday.pushFlutter
import faraday.utils.FaradayMedia
import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter

/**
 * readOnly hides the contract link, shows the remark as plain disabled text and disables the image
 * selector.
 */
class BillDetailForm(
    val context: FragmentActivity,
    recyclerView: RecyclerView,
    val readOnly: Boolean
) {
    private val form: Form = Form(context, recyclerView)
    /**
     * Reused across create calls and cleared at the start of each, so a refresh never duplicates
     * rows.
     */
    private val elements = arrayListOf<Element<*>>()
    /**
     * Holds the last info.paymentType passed to create; editRemark, showImg and showRemark all
     * depend on it.
     */
    private var paymentType = 0

    /**
     * Invoked only after a successful remark save; image uploads notify Flutter instead.
     */
    var onRefresh: (() -> Unit)? = null

    fun create(info: PaymentInfoResponse, pays: PaymentPaysResponse) {
        // Status 2 makes the header show leftPayment instead of payment; statuses 2 and 8 both
        // color the status yellow.
        val isRefunData = info.dealStatus == 2
        val isRefund = info.dealStatus == 8
        paymentType = info.paymentType
        elements.clear()

        val title =
            if (info.firstName != null) "${info.typeName}·${info.firstName}" else info.typeName
        val total =
            if (isRefunData) info.leftPayment else info.payment
        // The sign comes only from hasPay: 1 gives "+", any other value "-", e.g. hasPay 0 with
        // total 120.5 gives "-" followed by the formatted 120.5.
        val totalStr = (if (info.hasPay == 1) "+" else "-") + total.formatNum()
        val color =
            if (isRefunData || isRefund) R.color.labelYellow else R.color.fontLight

        //拆账显示已拆账
        if (info.splitStatus == 1) {
            // Only the first split entry's amount is shown; a null splitList passes a null amount.
            elements.add(BillSplitElement().setAmount(info.splitList?.first()?.amount)
                .onClick { splitBill(info) })
        }
        //总状态 和 合同
        elements.add(
            AmountHeadElement()
                .setStatus(BillStatus.getName(info.dealStatus), color)
                .setType(info.paymentType).setAddress(info.address)
                .setContractVisible(info.contractId != 0 && !readOnly)
                .setReadOnly(readOnly)
                .onContractDetail { contractDetail(info.contractId) }
                .setTitle(title).setValue(totalStr)
        )
        // These calls append in sequence, so their order is the on-screen order.
        addDetailElement(info)
        addBillElements(info)
        addDoneElements(info, pays)
        addVoidElements(info)

        elements += DividerElement.gap()
        if (readOnly) {
            // A blank remark gets the sub text "无", otherwise the sub text is empty.
            elements += TextAreaElement.createInstance("remark")
                .setSubText(if (info.remark.isNullOrBlank()) "无" else "").setTitle("账单备注")
                .setValue(info.remark)
                .disable(true)
                .setDecoration(false)
        } else {
            // Typing is disabled, so the only way to change the remark is onAction, which opens
            // editRemark; the field is hidden when showRemark is false.
            elements += TextAreaElement.createInstance("remark")
                .setSubText("编辑")
                .setDrawableEnd(R.drawable.ic_right)
                .setMinLine(3)
                .setMaxLine(3)
                .onAction { editRemark(info.id, it) }
                .setValue(info.remark)
                .disable(true)
                .hidden(!showRemark())
                .setTitle("账单备注")
        }
        elements += DividerElement.gap()
        val images = FaradayMedia.fromServer(info.enclosure)
        elements += ImageSelectorElement("enclosureImages")
            .setMaxImageSize(9)
            .setTitle("附件照片")
            .setValue(images)
            .disable(readOnly)
            .hidden(!showImg())
            .valueChange {
                // A null value becomes an empty list, so removing every image still saves an empty
                // enclosure.
                @Suppress("UNCHECKED_CAST")
                uploadImages(info.id, (it.value as List<FaradayMedia>?) ?: arrayListOf())
            }
        elements += DividerElement.bottom()
        // The entire list replaces whatever the form showed before.
        form.replaceElements(elements)
    }


    private fun addDetailElement(info: PaymentInfoResponse) {
        elements += TxtElement.lightTitle("账单明细")
        info.recordList?.forEach {
            elements += BillParticularsElement(it)
        }
        // Drops the divider under the last element; with no records that element is the "账单明细"
        // title.
        elements.last().setDecoration(false)

    }

    private fun addBillElements(info: PaymentInfoResponse) {
        //实收、总数 总金额是payment
        val total = NumberUtils.formatNum(info.payment)
        val perPayStr = NumberUtils.formatNum(info.recePayment)
        // hasPay 1 labels the section as receivable, otherwise as payable.
        val currentStr = if (info.hasPay == 1) "应收" else "应付"
        val perStr = if (info.hasPay == 1) "已收" else "已付"
        elements += TxtElement.lightTitle(currentStr)
        elements += DividerElement.space(8f)
        elements += PairElement.label("${currentStr}总额", total)
        elements += PairElement.label("${perStr}总额", perPayStr)
        elements += PairElement.label("${currentStr}款日", info.deadLine)
        elements += DividerElement.space(8f)
    }

    private fun addDoneElements(info: PaymentInfoResponse, pays: PaymentPaysResponse) {
        val list = pays.data
        if (!list.isNullOrEmpty()) {
            elements += TxtElement.lightTitle("已完成")
            list.forEach { bill ->
                val type = if (bill.hasPay == 1) "收款" else "付款"
                // Yellow only when statusStr exactly equals "待审批".
                val textColor = if (bill.statusStr == "待审批") R.color.labelYellow else R.color.fontLight
                elements += DividerElement.space(8f)
                elements += PairElement.label(
                    "创建时间",
                    bill.payDateStr
                )
                elements += PairElement.label(
                    "$type" + "方式",
                    bill.receTypeStr ?: ""
                )
                elements += PairElement.label(
                    "$type" + "明细",
                    "¥${NumberUtils.formatNum(bill.amount.toDouble())}"
                )
                //退款时显示对方银行账号
                if (info.isRefund && info.stmtShortNo.isNotEmpty()) {
                    elements += ActionElement().action { showBankInfo(info) }
                        .setTitle("对方银行账号")
                        .setValue("${info.stmtName}(${info.stmtShortNo})")

                }
                elements += PairElement.label("审批状态", bill.statusStr).setValueColor(textColor)
                elements += DividerElement.space(8f).setDecoration(true)
            }
            // The last element here is the decorated spacer, so this removes the divider after the
            // final record.
            elements.last().setDecoration(false)
        }
    }

    private fun showBankInfo(info: PaymentInfoResponse) {
        BankDialog(context).title("对方银行账号").payee(info.stmtPayee)
            .bankNum(info.accountNo)
            .bankName(info.stmtName)
            .bankSubName(info.stmtBankSub)
            .showBankSub(true)
            .negativeTxt("关闭")
            .show()

    }

    private fun addVoidElements(info: PaymentInfoResponse) {
        // Void details appear only for status 6.
        if (info.dealStatus == 6) {
            elements += TxtElement.lightTitle("作废信息")
            elements += DividerElement.space(8f)
            elements += PairElement.label(
                "作废时间",
                info.wasteDate
            )
            elements += PairElement.label("操作人", info.operateAccount)
            elements += DividerElement.space(8f)
        }
    }

    private fun editRemark(id: Int, element: TextAreaElement) {
        // Edit permission is decided per paymentType, so a stale paymentType from an earlier
        // create would apply here.
        if (!BillPermission.canEdit(paymentType)) {
            toast("暂无该操作权限，如有需要，请联系管理员")
            return
        }
        context.push(
            Intent(context, RemarkActivity::class.java).fillArgs(
                "title" to "账单备注",
                "remark" to element.value
            )
        ) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                val remark = data.getStringExtra("remark") ?: ""
                updateRemark(id, remark)
            }
        }
    }

    private fun updateRemark(id: Int, remark: String) = context.loading {
        Net.jsonRetrofit.create(BillEditApi::class.java)
            .putRemark(id, mapOf("description" to remark))
        // Runs only after putRemark returns, so the message and refresh follow the save.
        showMsg("保存成功")
        onRefresh?.invoke()
    }

    private fun uploadImages(id: Int, data: List<FaradayMedia>) = context.network {
        // Uploads the media first; each returned map is then turned into a url/fileName object,
        // and the list is sent as a JSON string.
        val images = ImageManager.uploadAsync("bill_proof", data)
        val list = images.map { it.imgJson() }
        val json = Gson().toJsonTree(list).toString()
        Net.jsonRetrofit.create(BillEditApi::class.java)
            .putImages(
                id,
                mapOf("enclosure" to json)
            )
        // Signals the Flutter bill list; onRefresh is not called here.
        notifyFlutter(NotificationKey.UpdateBillList)
    }

    internal fun Map<String, Any?>.imgJson(): JsonObject {
        val item = JsonObject()
        // Both "name" and "fileName" must be present Strings, otherwise the cast throws.
        item.addProperty("url", this["name"] as String)
        item.addProperty("fileName", this["fileName"] as String)
        return item
    }

    private fun contractDetail(contractId: Int) {
        context.pushFlutter(FlutterRoute.ContractDetailPage(contractId, 0))
    }

    /**
     * Attachments are shown only for the listed paymentType values.
     */
    fun showImg() = arrayOf(1, 2, 4, 5, 11, 12, 6, 7, 8, 13).contains(paymentType)
    /**
     * The remark is hidden only for paymentType 3.
     */
    private fun showRemark() = paymentType != 3

    //拆分
    private fun splitBill(info: PaymentInfoResponse) {
        // Splitting uses its own permission key rather than BillPermission.canEdit.
        if (!UserManager.hasPermission("BILLFM_CF")) {
            toast("暂无该操作权限，如有需要，请联系管理员")
            return
        }
        // Defaults to 0 when there is no split entry.
        val splitTotal = info.splitList?.first()?.amount ?: 0f
        context.pushFlutter(
            FlutterRoute.BillSplitPage(
                info.id,
                info.payment.toDouble(),
                info.rentAmount.toDouble(),
                splitTotal.toDouble()
            )
        )
    }

    fun destroy() {
        // Releases the Form, so the form must not be used after this call.
        form.onDestroy()
    }
}
