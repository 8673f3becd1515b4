/*
 * Shows a full-width popup below an anchor view that filters the user's employees by name as text
 * is typed and reports the one tapped. The employee list is read once from UserManager at
 * construction. Each text change runs updateData, which either replaces the adapter data with
 * case-insensitive name matches or clears it. show() stores the pick callback and dims the
 * activity window to half alpha, and the dismiss listener restores full alpha. Tapping a row only
 * invokes the callback; closing the popup is up to the caller.
 */
package com.brarato.modules.contract_tenant.view

import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.dordaza.adapter.adapter
import com.brarato.R
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.wrapContent
import com.brarato.common.UserManager
import com.brarato.ext.afterTextChanged
import com.brarato.ext.setCorner
import com.brarato.service.entity.response.Employee

class EmployeePop(private val activity: FragmentActivity) : PopupWindow() {

    private val employees = UserManager.getEmployees()
    private var onPicked: ((Employee) -> Unit)? = null
    /**
     * The row click reads onPicked when tapped, so the callback from the latest show() call is the
     * one used.
     */
    private val employeeAdapter by lazy {
        adapter<Employee>(R.layout.item_employee_search) { hole, item ->
            hole.itemView.findViewById<TextView>(R.id.textView).text = item.userName
            hole.itemView.setOnClickListener { onPicked?.invoke(item) }
        }
    }

    init {
        width = matchParent()
        height = wrapContent()
        contentView = popView()
        animationStyle = R.style.AnimFromTop
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true
        // Focusable so the search field can take keyboard input.
        isFocusable = true
        isTouchable = true
        setOnDismissListener {
            setWindowAlpha(1F)
        }
    }

    fun show(anchor: View, onPicked: ((Employee) -> Unit)? = null) {
        this.onPicked = onPicked
        // Dims the whole activity window while the popup is open; the dismiss listener in init
        // undoes it.
        setWindowAlpha(0.5F)
        showAsDropDown(anchor)
    }

    private fun setWindowAlpha(alpha: Float) {
        // The attributes are modified and then assigned back, because the window only applies them
        // on reassignment.
        val params = activity.window.attributes
        params.alpha = alpha
        activity.window.attributes = params
    }

    private fun popView(): View {
        val popView =
            activity.layoutInflater.inflate(R.layout.pop_emploee_search, null, false)
        popView.findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = employeeAdapter
        popView.findViewById<EditText>(R.id.editText)
            .setCorner(24f)
        popView.findViewById<EditText>(R.id.editText)
            .afterTextChanged { updateData(it) }
        popView.findViewById<EditText>(R.id.editText).requestFocus()
        return popView
    }

    private fun updateData(e: Editable?) {
        if (e.isNullOrEmpty()) {
            // Empty input shows no rows instead of every employee.
            employeeAdapter.clear()
        } else {
            employeeAdapter.setNewData(employees.filter {
                // The true argument makes the match ignore case, so "an" finds "Anna".
                it.userName.contains(e.toString(), true)
            })
        }
    }


}
