/*
 * A form element whose value is an Employee, shown by its userName, or by the hint while empty.
 * convert binds the row: the title with an optional second line, the value text, a dark colour and
 * right arrow only when enabled, and a click that calls pick. pick opens the employee list with
 * the title as name. On an OK result carrying an Employee it stores the employee and reloads the
 * row, so convert runs again.
 */
package com.brarato.modules.contract_tenant.element

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.common.UserManager
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.form.model.Element
import com.brarato.modules.contract_tenant.activity.EmployeesActivity
import com.brarato.service.entity.response.Employee

/**
 * 员工选择：显示所选员工姓名，点击打开员工列表（EmployeesActivity），选中后写回 value
 */
open class EmployeeElement(tag: String = "employee") : Element<Employee>(tag) {

    /**
     * This is read through UserManager on every access and not cached here.
     */
    val employees: List<Employee> get() = UserManager.employees

    /** A second line under the title (DepartElements). */
    private var subTitle: CharSequence? = null

    init {
        setLayoutId(R.layout.element_more_layout)
        setNoValueDisplayText("请选择")
        setDisplayValue { it?.userName ?: "" }
    }

    /** Text shown while no employee is chosen. */
    fun setHint(hint: String) = apply { setNoValueDisplayText(hint) }

    fun setEmployeeValue(employee: Employee?) = apply { setValue(employee) }

    fun setSubTitle(subTitle: CharSequence) = apply { this.subTitle = subTitle }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        // A null subTitle shows the title alone; otherwise the title and subTitle appear on two
        // lines.
        helper.itemView.findViewById<TextView>(R.id.titleTxt).text = if (subTitle == null) title else "$title\n$subTitle"
        val valueTxt = helper.itemView.findViewById<TextView>(R.id.actionTxt)
        valueTxt.text = getDisplayValue()
        valueTxt.setTextColor(ContextCompat.getColor(context, if (isDisabled) R.color.fontLight else R.color.fontDark))
        valueTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (isDisabled) 0 else R.drawable.ic_right, 0)
        valueTxt.setOnClickListener { pick() }
    }

    private fun pick() {
        // A disabled row ignores the click, even though the listener is still set.
        if (isDisabled) return
        val intent = Intent(context, EmployeesActivity::class.java)
            .fillArgs(arrayOf("name" to title?.toString(), "isNative" to true))
        context.push(intent) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                // A missing extra, or one that is not an Employee, ends the callback and keeps the
                // old value.
                val employee = data?.getSerializableExtra("employee") as? Employee ?: return@push
                setValue(employee)
                reload()
            }
        }
    }
}
