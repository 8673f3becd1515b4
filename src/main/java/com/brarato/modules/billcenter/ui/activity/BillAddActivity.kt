package com.brarato.modules.billcenter.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.common.UserManager
import com.brarato.modules.billcenter.service.entity.response.RecordListBean
import com.brarato.service.entity.litepal.Feature

/**
 * 添加账单 (from 编辑账单): one new bill row, a fee type of the company's accounts, received or paid,
 * its amount, over the rent period handed in ("start", "end"). It goes back as "data", the row's
 * JSON, which 编辑账单 adds to its list and sends with the others when it saves.
 */
class BillAddActivity : BaseActivity() {

    private val start by lazy { intent.getStringExtra("start") }

    private val end by lazy { intent.getStringExtra("end") }

    private var type: Feature? = null

    override fun buildView(): Int = R.layout.activity_bill_add

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("添加账单")

        val bean = RecordListBean().also {
            it.rentStart = start
            it.rentEnd = end
        }
        findViewById<TextView>(R.id.durationTxt).text = bean.duration
        findViewById<TextView>(R.id.typeTxt).setOnClickListener { pickType() }
        findViewById<TextView>(R.id.saveBtn).setOnClickListener { onSave() }
    }

    private fun pickType() {
        val options = UserManager.accounts()
        AlertDialog.Builder(this)
            .setTitle("费用类型")
            .setItems(options.map { it.siName }.toTypedArray()) { _, which ->
                type = options[which]
                findViewById<TextView>(R.id.typeTxt).text = options[which].siName
            }
            .show()
    }

    private fun onSave() {
        val type = type
        if (type == null) {
            toast("请选择费用类型")
            return
        }
        val amount = findViewById<EditText>(R.id.amountTxt).text.toString().toFloatOrNull() ?: 0f
        if (amount <= 0f) {
            toast("请填写费用金额")
            return
        }
        val bean = RecordListBean().also {
            it.typeId = type.siId
            it.typeName = type.siName
            // 1 收入 2 支出
            it.hasPay = if (findViewById<RadioGroup>(R.id.hasPayGroup).checkedRadioButtonId == R.id.payRadio) 2 else 1
            it.amount = amount
            it.leftPayment = amount
            it.editValue = amount
            it.rentStart = start
            it.rentEnd = end
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("data", Gson().toJson(bean)))
        finish()
    }
}
