/*
 * Builds the filter views for a settlement approval list. Each factory takes a `ListFilterView` or
 * `FilterMoreApproval` instance and sets its options, how an option becomes a label, and what the
 * toolbar shows. It then sets how the selection becomes request parameters and calls `build()`.
 * The parameter map is keyed by the caller's `key`, so one factory can serve different endpoints.
 * `createMore` adds a `SettleStatusEnum` that decides which parameters are sent.
 */
package com.brarato.modules.approval.ui.widget.filterMenu

import android.content.Context
import com.brarato.filter.elements.FilterView
import com.brarato.filter.elements.ListFilterView
import com.brarato.modules.approval.constant.SettleStatusEnum
import com.brarato.modules.approval.ui.widget.filterMenu.bean.MoreApproveFilterBean
import com.brarato.service.entity.response.Employee

object FilterViewSettle {
    fun createSort(
        context: Context,
        titleName: String = "排序",
        key: String = "unrentCommitTimeOrder"
    ): FilterView<Pair<Int, String>> {
        // Selecting the first option maps to `key → 1`, for example `unrentCommitTimeOrder → 1`. A
        // null selection still sends the key with a null value, because of `it?.first`. The
        // display lambda uses `!!`, so it must only see a non-null selection.
        return ListFilterView.createInstance<Pair<Int, String>>(
            context,
            0
        ).setOptions(
            arrayListOf(
                Pair(1, "申请时间降序"),
                Pair(2, "申请时间升序")
            )
        ).setOptionToString { it.second }
            .setDisplayValue { it!!.second }
            .setValueToServer {
                hashMapOf(
                    key to it?.first
                )
            }
            .setTitle(titleName)
            .build()
    }

    fun createEmployee(
        context: Context,
        employee: List<Employee>,
        titleName: String = "申请人",
        key: String = "unrentEmployeeId"
    ): FilterView<Employee> {
        // Unlike the sort and status filters, `setNeedAll(true)` is enabled here. The list label
        // is `firstName`, while the server gets `employeeId`. Two employees with the same first
        // name therefore look identical in the list but send different ids.
        return ListFilterView.createInstance<Employee>(
            context,
            1
        ).setOptions(employee)
            .setNeedAll(true)
            .setOptionToString { it.firstName }
            .setDisplayValue { it!!.firstName }
            .setValueToServer {
                hashMapOf(
                    key to it?.employeeId
                )
            }
            .setTitle(titleName)
            .build()
    }

    fun createApprovalEmployee(
        context: Context,
        employee: List<Employee>,
        titleName: String = "审批人",
        key: String = "approvalEmployeeId"
    ): FilterView<Employee> {
        // This has the same configuration as `createEmployee`. Only the default title and the
        // default key (`approvalEmployeeId`) differ, so the two can sit in one menu without
        // clashing parameters.
        return ListFilterView.createInstance<Employee>(
            context,
            1
        ).setOptions(employee)
            .setNeedAll(true)
            .setOptionToString { it.firstName }
            .setDisplayValue { it!!.firstName }
            .setValueToServer {
                hashMapOf(
                    key to it?.employeeId
                )
            }
            .setTitle(titleName)
            .build()
    }

    fun createApprovalStatus(
        context: Context,
        titleName: String = "审批状态",
        key: String = "unrentStatus"
    ): FilterView<Pair<Int, String>> {
        return ListFilterView.createInstance<Pair<Int, String>>(
            context,
            0
        ).setOptions(
            arrayListOf(Pair(2, "已通过"), Pair(4, "已驳回"))
        ).setOptionToString { it.second }
            .setDisplayValue { it!!.second }
            .setValueToServer {
                hashMapOf(
                    key to it?.first
                )
            }
            .setTitle(titleName)
            .build()
    }


    fun createMore(
        context: Context,
        employee: List<Employee>,
        type: SettleStatusEnum,
    ): FilterView<MoreApproveFilterBean> {
        return FilterMoreApproval.createInstance(
            context,
            3,
            type,
            employee
        )
            .setValueToServer {
                // `PENDING` sends four keys. Every other type also sends the approval time range
                // and `unrentEmployeeId` from the bean's employee. If the bean is null, every key
                // is still present with a null value.
                if (type == SettleStatusEnum.PENDING) {
                    hashMapOf(
                        "cityId" to it?.cityData?.cityId,
                        "bizType" to it?.bizType,
                        "unrentCommitTimeStart" to it?.unrentCommitTimeStart,
                        "unrentCommitTimeEnd" to it?.unrentCommitTimeEnd,
                    )
                } else {
                    hashMapOf(
                        "cityId" to it?.cityData?.cityId,
                        "bizType" to it?.bizType,
                        "unrentCommitTimeStart" to it?.unrentCommitTimeStart,
                        "unrentCommitTimeEnd" to it?.unrentCommitTimeEnd,
                        "approvalTimeStart" to it?.approvalTimeStart,
                        "approvalTimeEnd" to it?.approvalTimeEnd,
                        "unrentEmployeeId" to it?.employee?.employeeId
                    )
                }
            }
            .setDisplayValue { "筛选" }.setTitle("筛选")
            .build()
    }
}
