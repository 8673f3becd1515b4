/*
 * Shows a form screen where the user picks which fees the rent includes. It reads a JSON list of
 * integer fee ids from the "ContainFees" extra and builds the rows from it via ContractPrefs and
 * ContainFeeAdapter. On save it returns the list as JSON under the same key with RESULT_OK.
 */
package com.brarato.modules.contract_tenant.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.GsonType
import com.brarato.ext.getString
import com.brarato.form.adapter.FormDecoration
import com.brarato.modules.contract_tenant.adapter.ContainFeeAdapter
import com.brarato.modules.contract_tenant.model.ContractPrefs
import kotlinx.android.synthetic.main.activity_simple_form.*
import java.lang.reflect.Type

class ContainFeeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("租金包含费用")
        val containFeeJson = intent.getString("ContainFees")
        val gson = Gson()
        // 空字符串时使用空列表，否则解析为 ArrayList<Int>
        val containFees: ArrayList<Int> = if (containFeeJson.isEmpty()) {
            arrayListOf()
        } else {
            // The element type Int is passed so the list holds Int ids rather than Gson's default
            // Double for untyped numbers.
            gson.fromJson(containFeeJson, GsonType(ArrayList::class.java, arrayOf<Type>(Int::class.javaObjectType)))
        }
        val items = ContractPrefs().getContainFees(containFees)
        // The containFees list given to the adapter is the one the save button serializes, so the
        // result carries that list's contents at click time.
        val adapter = ContainFeeAdapter(containFees)
        adapter.setNewData(items)
        recyclerView.setPadding(0, 10.getDp(), 0, 0)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(FormDecoration())
        // 保存事件
        saveBtn.setOnClickListener {
            this.onSave(containFees)
        }
    }

    fun onSave(selected: List<Int>) {
        val intent = Intent()
        intent.putExtra("ContainFees", Gson().toJson(selected))
        setResult(Activity.RESULT_OK, intent)
        showMsg("保存成功")
        finish()
    }

    override fun buildView(): Int = R.layout.activity_simple_form
}
