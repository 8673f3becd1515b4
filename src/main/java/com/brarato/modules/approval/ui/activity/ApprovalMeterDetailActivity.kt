/*
 * Shows one meter-reading bill, fetched by id, as a form that is mostly read-only, and lets the
 * user approve or void it. onCreate hides the bottom button and requests the detail. The first
 * record in the response drives initElements, which sets disable and billStatus, fills the form,
 * then calls initView and invalidateOptionsMenu so the button and menu item match the loaded
 * status. Until that record arrives both fields keep their defaults (true and 0), so the menu item
 * stays hidden. Approving reads payment, due date and remark back from the form by element key and
 * sends them, voiding sends only the id, and both close the screen on success.
 */
package com.brarato.modules.approval.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.callback.enqueue
import com.brarato.base.net.loading
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.GsonType
import com.brarato.ext.findColor
import com.brarato.ext.formatAllNum
import com.brarato.ext.getInt
import com.brarato.ext.hasPermission
import com.brarato.ext.setVisible
import com.brarato.ext.toDate
import com.brarato.form.model.CommonBothHeader
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextElement
import com.brarato.modules.approval.service.api.ApprovalMeterApi
import com.brarato.modules.approval.service.entity.response.ApprovalMeter
import com.brarato.modules.approval.service.entity.response.ApprovalMeterReq
import com.brarato.modules.billcenter.ui.activity.BillDetailActivity
import com.brarato.service.image.URLImage
import com.brarato.ui.base.BaseForm2Activity
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputApprovalElement
import com.brarato.ui.widget.BottomButton
import java.lang.reflect.Type
import org.jetbrains.anko.startActivity

class ApprovalMeterDetailActivity : BaseForm2Activity() {

    /**
     * Read once from the launching intent and defaults to 0 when the extra is absent, in which
     * case requests are still sent with id 0.
     */
    private val id: Int by lazy { intent.getInt("id", 0) }
    /**
     * Status from the server record. A value of 1 turns the bottom button into a link to the
     * related bill and changes the void confirmation text.
     */
    private var billStatus: Int = 0

    /**
     * Derived as billStatus != 2, so status 2 is the only one that makes payment, due date and
     * remark editable and offers approval.
     */
    private var disable = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays hidden until initView sets its visibility from the loaded status, so nothing can
        // be approved before data exists.
        findViewById<BottomButton>(R.id.bottomBtn).setVisible(false)
        fetchDetail()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_single_item, menu)
        menu.getItem(0).title = "作废"
        // Visible when the bill is editable (status 2) or when status is 1. For example, status 3
        // gives disable true and billStatus != 1, so the item is hidden.
        menu.getItem(0).isVisible = !disable || billStatus == 1
        return true
    }

    /**
     * The chosen item is not checked, so any selection handled here starts voiding.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        deleteBill()
        return true
    }

    private fun deleteBill() {
        // The permission check runs first, then a confirmation whose text depends on status 1. The
        // request wraps the single id in a list under "ids".
        hasPermission(this, "COSTCHECK_D", R.string.tip_no_meter_approval_delete_permission) {
            TipDialog(this).show(if (billStatus == 1) "确定作废后，将同步作废合同账单中的该笔“仪表账单”" else "确定作废该账单？") {
                Net.rxRetrofit.create(ApprovalMeterApi::class.java)
                    .deleteBill(mutableMapOf("ids" to listOf(id)))
                    .enqueue(this) { succeed() }
            }
        }
    }

    private fun fetchDetail() {
        Net.rxRetrofit.create(ApprovalMeterApi::class.java).getApprovalDetail(id).enqueue(this) {
            // Only the first record is used. Null or empty data leaves the form unbuilt and the
            // button hidden.
            if (it.data?.isNotEmpty() == true) {
                initElements(it.data[0])
            }
        }
    }

    private fun initElements(info: ApprovalMeter) {
        // The title is an optional prefix when inteligentFlag is 1, followed by the meter kind for
        // type 1 to 4, or "-" for any other type.
        setToolbar("${if (info.inteligentFlag == 1) "智能" else ""}${
        when (info.type) {
            1 -> "冷水表"
            2 -> "电表"
            3 -> "煤表"
            4 -> "热水表"
            else -> "-"
        }
        }")

        // These two fields must be set before the elements below read them and before initView and
        // invalidateOptionsMenu run.
        disable = info.billStatus != 2
        billStatus = info.billStatus
        // Joins the date and the formatted reading with spaces. A null date leaves only the
        // reading.
        val preScale = "${info.preDate ?: ""}     ${info.preScale.formatAllNum()}"
        val currScale = "${info.currDate ?: ""}     ${info.currScale.formatAllNum()}"
        val scaleDiff = "${info.scaleDiff.formatAllNum()}/¥${info.unitPrice}"
        val list = mutableListOf<Element<*>>()
        // Editable bills (status 2) show createTime, and all other statuses show updateTime.
        list.add(
            CommonBothHeader.instance("提交时间：${if (info.billStatus == 2) info.createTime else info.updateTime}")
                .setRightTextColor(findColor(R.color.fontLight))
                .setValue("抄表人：${info.createUserName}")
                .setDecoration(false)
        )
        list.add(TextElement.disable("房源", info.addressFull))
        list.add(TextElement.disable("租客姓名", info.flamateName))
        list.add(TextElement.disable("本次抄表", currScale))
        list.add(TextElement.disable("上次抄表", preScale))
        list.add(TextElement.disable("用量/单价", scaleDiff).setDecoration(false))

        list.add(DividerElement.gap())
        // submit reads this field back under the key "payment". The required marker appears only
        // when the bill is editable.
        list.add(
            InputApprovalElement.float_("payment")
                .setMaxLength(6)
                .setRequiredTitle(!disable)
                .setTitle("金额")
                .setValue(info.payment)
                .disable(disable)
        )
        list.add(
            DatePickerElement.createInstance("deadLine")
                .setTitle("应支付日")
                .setValue(info.deadLine.toDate())
                .disable(disable)
                .setDecoration(false)
        )
        list.add(DividerElement.gap())

        val pictures = arrayListOf<URLImage>()
        // enclosure holds a JSON array string. Null, the literal text "null", "[]" and an empty
        // string all give no pictures; anything else is parsed by Gson into URLImage items.
        if (info.enclosure != null && info.enclosure != "null" && info.enclosure != "[]") {
            val gson = Gson()
            val enclosure = info.enclosure!!
            val images: ArrayList<URLImage> = if (enclosure.isEmpty()) {
                arrayListOf()
            } else {
                gson.fromJson(
                    enclosure,
                    GsonType(ArrayList::class.java, arrayOf<Type>(URLImage::class.java))
                )
            }
            pictures.addAll(images)
        }
        list.add(
            ImageSelectorElement("enclosure")
                .setTitle("附件照片")
                .setValue(pictures)
                .disable(true)
                .setDecoration(false)
        )

        list.add(DividerElement.gap())
        list.add(
            TextAreaElement.createInstance("description").setHint("选填")
                .setSubText(if (disable && info.description.isNullOrEmpty()) "无" else "")
                .setTitle("账单备注").setValue(info.description).disable(disable)
        )
        form.replaceElements(list)

        initView()
        // Makes onCreateOptionsMenu run again so the menu item's visibility uses the loaded status
        // instead of the defaults.
        invalidateOptionsMenu()
    }

    private fun initView() {
        val bottomBtn = findViewById<BottomButton>(R.id.bottomBtn)
        // Uses the same condition as the menu item.
        bottomBtn.setVisible(!disable || billStatus == 1)
        bottomBtn.mainButton?.apply {
            // Status 1 takes priority over approval: the main button opens the related bill
            // instead.
            if (billStatus == 1) {
                text = "查看账单"
                setOnClickListener {
                    fetchPayment()
                }
            } else {
                text = "通过"
                setOnClickListener {
                    submit()
                }
            }
        }
    }

    private fun fetchPayment() {
        // Inside loading, a direct call through jsonRetrofit returns the payment info, and its id
        // is passed to BillDetailActivity as "paymentId".
        loading {
            val info = Net.jsonRetrofit.create(ApprovalMeterApi::class.java).getPaymentId(id)
            startActivity<BillDetailActivity>("paymentId" to info.id)
        }
    }

    private fun submit() {
        hasPermission(this, "COSTCHECK_A", R.string.tip_no_meter_approval_add_permission) {
            TipDialog(this).show("确定通过该账单？") {
                // getValues(false) returns a map keyed by element name. payment must be a Float
                // and deadLine a non-empty String; otherwise a message is shown and the dialog
                // callback returns without sending anything.
                form.getValues(false).apply {
                    val deadLine = this["deadLine"] as? String
                    val payment = this["payment"] as? Float
                    if (payment == null) {
                        showMsg("请输入金额")
                        return@show
                    }
                    if (deadLine.isNullOrEmpty()) {
                        showMsg("请选择应支付日")
                        return@show
                    }
                    // Sends flag 0 with a single-item request list for this bill's id. The
                    // description may be null.
                    val req = mapOf(
                        "flag" to 0,
                        "costRecordReqs" to arrayListOf(
                            ApprovalMeterReq(
                                id = id,
                                date = deadLine,
                                description = this["description"] as? String,
                                payment = payment
                            )
                        )
                    )
                    Net.rxRetrofit.create(ApprovalMeterApi::class.java)
                        .confirmBill(req).enqueue(this@ApprovalMeterDetailActivity) {
                            succeed()
                        }
                }
            }
        }
    }

    /**
     * The shared success path for both voiding and approving shows a message and closes the
     * screen.
     */
    private fun succeed() {
        showMsg("操作成功")
        finish()
    }

    companion object {

        /**
         * Puts the id extra that the lazy id property reads.
         */
        fun actionStart(context: Context, id: Int) {
            context.startActivity<ApprovalMeterDetailActivity>("id" to id)
        }
    }
}
