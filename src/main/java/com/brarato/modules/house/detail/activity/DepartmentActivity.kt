/*
 * Lets the user pick a department or person from a branch filter tree and returns the chosen
 * DepartmentBean to the caller. onCreate fills a BranchFilterView with the department levels from
 * UserManager and passes this activity as the Convert that supplies each node's label. The view's
 * confirm callback goes to onSave, which checks the selection before setting RESULT_OK.
 */
package com.brarato.modules.house.detail.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showError
import com.brarato.common.UserManager
import com.brarato.filter.models.Convert
import com.brarato.ui.widget.BranchFilterView
import com.brarato.ui.widget.filterBranch.DepartmentBean
import kotlinx.android.synthetic.main.activity_department.*

class DepartmentActivity : BaseActivity(), Convert<DepartmentBean, String> {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("所属部门")
        val view = BranchFilterView.createInstance(context, 0)
        view.setData(UserManager.getInstance().getDepartLevelWithNoLimit())
        view.setSureCallBack(::onSave)
        view.setDisplayValue(this).build()
        departLayout.addView(view)
        // Preselects the caller's "departmentId" extra, or -1 when the caller sent none.
        view.setDefaultValue(intent.getIntExtra("departmentId", -1))
    }

    private fun onSave(item: DepartmentBean?) {
        // A null selection shows the error and leaves the activity open, with no result set.
        if (item == null) {
            showError("请选择最后一级部门或个人")
            return
        }
        val childs = item.childs
        // A selection whose childs list is not empty passes only when the element at index 1 has
        // an id starting with "U".
        if (childs?.isNotEmpty() == true) {
            if (!childs[1].id.startsWith("U")) {
                showError("请选择最后一级部门或个人")
                return
            }
        }
        val intent = Intent()
        // The chosen bean is returned under the "result" key.
        intent.putExtra("result", item)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun buildView(): Int = R.layout.activity_department

    // Each node's display text is its reserve2 value.
    override fun apply(t: DepartmentBean): String {
        return t.reserve2
    }

}
