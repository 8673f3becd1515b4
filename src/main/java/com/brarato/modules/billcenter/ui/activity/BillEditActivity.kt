/*
 * Lets the user edit the rows of one bill, add new rows and save them. The payment type chosen by
 * the caller picks which list is loaded: types 4, 7 and 11 load a refund list by contract, and all
 * other types load a bill by payment id. Rows live in the data list shared with the adapter, and
 * each row's editable value is editValue. Every edit or addition sets hasChanged and recomputes
 * the total. onSave then sends editValue back under the field that the load step read from.
 */
package com.brarato.modules.billcenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.onKeyboardChange
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.fillArgs
import com.brarato.ext.formatNum
import com.brarato.ext.primary
import com.brarato.ext.push
import com.brarato.modules.billcenter.service.api.BillEditApi
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.RecordListBean
import com.brarato.modules.billcenter.ui.adapter.BillEditAdapter
import com.brarato.net.Net
import com.brarato.net.loading
import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter

/**
 * 账单编辑
 */
class BillEditActivity : BaseActivity() {

    /**
     * Intent extras fall back to 0 when absent.
     */
    private val paymentId by lazy { intent.getIntExtra("paymentId", 0) }

    private val contractId by lazy { intent.getIntExtra("contractId", 0) }

    private val paymentType by lazy { intent.getIntExtra("paymentType", 0) }

    /**
     * Set by any edit or addition; makes onBackPressed ask before leaving without saving.
     */
    private var hasChanged = false

    /**
     * True when the response's hasPay is 2; switches labels to paid wording and flips the sign of
     * the total.
     */
    private var isPayBill = false

    /**
     * Same list instance the adapter renders, so changes here need a notify call to show.
     */
    private val data = mutableListOf<RecordListBean>()

    private val adapter by lazy { BillEditAdapter(paymentType, data) }

    override fun buildView(): Int {
        return R.layout.activity_bill_edit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("编辑账单")

        findViewById<TextView>(R.id.saveBtn).setOnClickListener { onSave() }

        adapter.setOnValueChange(this::onValueChange)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Clears row focus when the keyboard hides.
        window.onKeyboardChange {
            if (!it) findViewById<RecyclerView>(R.id.recyclerView).clearFocus()
        }

        getBillList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_text, menu)
        menu.findItem(R.id.add)?.title = "添加".primary
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, whatever its id, opens the add screen.
        addBill()
        return true
    }

    // 账单列表
    private fun getBillList() {
        loading {
            val response = when (paymentType) {
                // 退款
                4, 7 -> Net.jsonRetrofit.create(BillEditApi::class.java).getRefund(contractId)
                // 退款押金
                11 -> Net.jsonRetrofit.create(BillEditApi::class.java).getRefundDeposit(contractId)
                // 普通账单
                else -> Net.jsonRetrofit.create(BillEditApi::class.java).getPaymentInfo(paymentId)
            }
            onBillResponse(response)
        }
    }

    private fun onBillResponse(bean: PaymentInfoResponse?) {
        // A null response leaves the list empty and the labels at their layout defaults.
        bean ?: return

        // 1收入 类型 2支出
        isPayBill = bean.hasPay == 2
        val isRefund = isRefund()

        // 退款：没有已付/已收账单
        bean.prList?.forEach { it.leftPayment = it.amount }
        val list = if (isRefund) bean.prList else bean.recordList

        // 退款界面隐藏已付/已收一栏
        findViewById<TextView>(R.id.tab2Txt).visibility = if (isRefund) View.INVISIBLE else View.VISIBLE
        // 更改tab显示
        if (isPayBill) {
            findViewById<TextView>(R.id.tab2Txt).text = "应付/已付"
            findViewById<TextView>(R.id.tab3Txt).text = "待付"
            findViewById<TextView>(R.id.totalNameTxt).text = "待付："
        } else {
            findViewById<TextView>(R.id.tab2Txt).text = "应收/已收"
            findViewById<TextView>(R.id.tab3Txt).text = "待收"
            findViewById<TextView>(R.id.totalNameTxt).text = "待收："
        }

        // 退款
        if (isRefund) {
            findViewById<TextView>(R.id.tab3Txt).text = "金额"
            findViewById<TextView>(R.id.totalNameTxt).text = "总额："
        }

        if (list != null) {
            // Each row's editable value starts from its leftPayment.
            list.forEach { it.editValue = it.leftPayment }
            data.addAll(list)
        }

        adapter.setRefund(isRefund)
        adapter.notifyDataSetChanged()

        setTotalAmount()
    }

    // 是否为退款
    private fun isRefund(): Boolean {
        // Same type codes that getBillList sends to the refund endpoints.
        return paymentType in arrayOf(4, 7, 11)
    }

    // 添加账单
    private fun addBill() {
        // Date range comes from the first row and is null when the list is empty.
        val start = data.firstOrNull()?.rentStart
        val end = data.firstOrNull()?.rentEnd
        push(Intent(
                this,
                BillAddActivity::class.java
        ).fillArgs(
                "start" to start,
                "end" to end
        )) { code, intent ->
            if (code == Activity.RESULT_OK && intent != null) {
                val dataJson = intent.getStringExtra("data")
                val bean = Gson().fromJson(dataJson, RecordListBean::class.java)
                data.add(bean)
                adapter.notifyDataSetChanged()
                hasChanged = true
                setTotalAmount()
            }
        }
    }

    /**
     * 改变了某个数据
     */
    fun onValueChange() {
        hasChanged = true
        setTotalAmount()
    }

    private fun setTotalAmount() {
        var amount = 0f
        data.forEach {
            // Rows with hasPay 1 add and all others subtract: rows (1, 100) and (2, 30) give 70,
            // shown as -70 on a pay bill.
            amount += if (it.hasPay == 1) {
                it.editValue
            } else {
                -it.editValue
            }
        }
        amount = if (isPayBill) -amount else amount

        findViewById<TextView>(R.id.totalTxt).text = amount.formatNum()
    }

    private fun onSave() {
        loading {
            val list = data.map {
                val json = Gson().toJsonTree(it).asJsonObject
                // Writes editValue back under the field the rows were loaded from: amount for
                // refunds, leftPayment otherwise.
                val key = if (isRefund()) "amount" else "leftPayment"
                // Removed first so the added property replaces the old value.
                json.remove(key)
                json.addProperty(key, it.editValue)
                json
            }

            val params = hashMapOf<String, Any>(
                    "prList" to list,
                    "delPrmIdList" to adapter.delList,
                    "paymentId" to paymentId
            )

            if (isRefund()) {
                Net.jsonRetrofit.create(BillEditApi::class.java).editRefundBill(paymentId, params)
            } else {
                Net.jsonRetrofit.create(BillEditApi::class.java).editBill(paymentId, params)
            }

            "保存成功".showMsg()
            // Tells the Flutter side to refresh its bill list, then reports RESULT_OK to the
            // caller.
            NotificationKey.UpdateBillList.notifyFlutter()
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onBackPressed() {
        // With unsaved changes, leaving needs confirmation in the tip dialog.
        if (hasChanged) {
            TipDialog(this)
                    .show("离开当前页面，数据将不保存") {
                        finish()
                    }
        } else {
            finish()
        }
    }

}
