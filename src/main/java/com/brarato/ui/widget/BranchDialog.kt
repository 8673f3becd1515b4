/*
 * Wraps a BranchFilterView in a dialog for picking a DepartmentBean from the user's departments,
 * showing each one by its reserve2 field. Confirming closes the dialog and forwards the choice,
 * which may be null, to the caller's callback. A value passed to setValue before the dialog is
 * shown is kept and applied again in onCreate after the data is set.
 */
package com.brarato.ui.widget

import android.content.Context
import android.os.Bundle
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.common.UserManager
import com.brarato.filter.models.Convert
import com.brarato.ui.widget.filterBranch.DepartmentBean

class BranchDialog constructor(
    context: Context,
    private val sureCallback: BranchFilterView.OnSureCallBack
) : BaseDialog(context) {

    private var value: DepartmentBean? = null
    private val branchView by lazy { BranchFilterView.createInstance(context, 1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(branchView)
        branchView.setSureCallBack { bean: DepartmentBean? ->
            dismiss()
            sureCallback.onSure(bean)
        }
        branchView.setShowDefault(true)
        branchView.setData(UserManager.getDepartNoEmployees())
            ?.setDisplayValue(object : Convert<DepartmentBean, String> {
                override fun apply(t: DepartmentBean): String = t.reserve2
            })
            ?.build()
        branchView.setValue(value)
        branchView.refresh()
    }


    fun setValue(departmentBean: DepartmentBean?) {
        value = departmentBean
        branchView.setValue(departmentBean)
        branchView.refresh()
    }


}
