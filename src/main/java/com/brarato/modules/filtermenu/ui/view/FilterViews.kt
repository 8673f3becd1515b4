/*
 * Builds the department filter from the current user's department levels and maps the chosen node
 * to request parameters.
 */
package com.brarato.modules.filtermenu.ui.view

import android.content.Context
import androidx.fragment.app.FragmentActivity

import com.brarato.common.UserManager
import com.brarato.filter.elements.FilterView
import com.brarato.ui.widget.BranchFilterView
import com.brarato.ui.widget.filterBranch.DepartmentBean

/**
 * 创建工厂
 */
class FilterViews(private val context: FragmentActivity) {

    companion object {
        /**
         * A Context that is not a FragmentActivity makes this cast throw ClassCastException.
         */
        fun createFilterViewBranch(context: Context, titleName: String = "部门") =
            FilterViews(context as FragmentActivity).createFilterViewBranch(titleName)
    }

    /**
     * 部门FilterView
     *
     */
    fun createFilterViewBranch(titleName: String = "部门"): FilterView<DepartmentBean> {
        return BranchFilterView.createInstance(context, 0)
            .setData(UserManager.getDepartLevel())
            .setDisplayValue { if (it.name == "") titleName else it.name }
            .setValueToServer {
                //如果id是U开头的则是代表业务数据，否则代表部门架构
                hashMapOf(
                    "departmentRouter" to if (it != null && !it.id.startsWith("U")) it.reserve1 else null,
                    "liableUserId" to if (it != null && it.id.startsWith("U")) it.originId else null
                )
            }
            .setTitle(titleName)
            .build()
    }
}
