/*
 * Edits the signing details of a ContractInfo received as the "ContractInfo" extra and returns the
 * same object to the caller. createForm adds a signer picker, a date picker and a contract-type
 * picker, and each change handler writes straight into info. onSave reads the date and type back
 * from the form, stores them in info and finishes with RESULT_OK. Renewals and re-signs, which
 * have a parent contract, get a locked type picker.
 */
package com.brarato.modules.contract_tenant.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.build
import com.brarato.ext.format
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.PickerElement
import com.brarato.modules.contract_tenant.bean.ContractInfo
import com.brarato.modules.contract_tenant.element.EmployeeElement
import com.brarato.service.entity.response.Employee
import com.brarato.ui.form.DividerElement

import java.io.Serializable
import java.util.Date

class SignInfoActivity : BaseActivity() {
    override fun buildView() = R.layout.activity_simple_form

    private val form by lazy {
        Form(this, findViewById(R.id.recyclerView))
    }

    /**
     * The cast throws if the extra is missing, and every edit mutates this one instance, which
     * onSave sends back.
     */
    private val info by lazy {
        (intent.getSerializableExtra("ContractInfo") as ContractInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("\u7b7e\u7ea6\u4fe1\u606f")
        createForm()
        findViewById<TextView>(R.id.saveBtn).setOnClickListener {
            onSave()
        }
    }

    private fun isRenew(): Boolean {
        // The tag alone is not enough; the contract must also have a parent contract.
        return info.tagId == 5 && info.parentId > 0
    }

    private fun isResignContract(): Boolean {
        return info.tagId == 20 && info.parentId > 0
    }

    private fun createForm() = form.build {
        +DividerElement.gap()

        +EmployeeElement().apply {
            // No match, for example when sginUserId is 0, leaves the picker empty.
            val employee = employees.find { it.employeeId == info.sginUserId }
            setTitle("\u7b7e\u7ea6\u4eba")
            value = employee
            valueChange {
                // Clearing the signer stores 0.
                info.sginUserId = (it.value as Employee?)?.employeeId ?: 0
            }
        }

        +DatePickerElement.createInstance("date").apply {
            title = "\u7b7e\u7ea6\u65f6\u95f4"
            value = info.actSginTime.toDate()
            valueChange {
                info.actSginTime = (it.value as Date).format()
            }
        }

        +PickerElement.createInstance<Int>("type").apply {
            title = "\u5408\u540c\u7c7b\u578b"
            value = if (isRenew()) 5 else if (isResignContract()) 20 else info.tagId
            valueChange {
                // A cleared choice falls back to type 1.
                info.tagId = (it.value as Int?) ?: 1
            }
            // Renewals and re-signs cannot change their type.
            disable(isRenew() || isResignContract())
            setDecoration(false)
            // A tagId outside this list is shown with the else label below.
            setOptions(listOf(1, 5, 10, 15, 20))
            setOptionToString {
                when (it) {
                    1 -> "\u65b0\u7b7e"
                    5 -> "\u7eed\u79df"
                    10 -> "\u8f6c\u79df"
                    15 -> "\u6362\u623f"
                    20 -> "\u91cd\u7b7e"
                    else -> "\u8bf7\u9009\u62e9"
                }
            }
        }
    }

    fun onSave() {
        val values = form.getValues(false)
        // These casts throw if either value is missing.
        val date = values["date"] as String
        val type = values["type"] as Int
        // These overwrite whatever the change handlers wrote, so the form's final values win.
        info.actSginTime = date
        info.tagId = type

        val intent = Intent()
        // The cast picks the putExtra overload that takes a Serializable.
        intent.putExtra("ContractInfo", info as Serializable)
        setResult(RESULT_OK, intent)
        "\u4fdd\u5b58\u6210\u529f".showMsg()
        finish()
    }

}
