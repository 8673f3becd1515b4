/*
 * Lists settlement approval records for one SettleStatusEnum and offers a drop-down filter.
 * showDropDownMenu starts an employee request, and once it returns, the filter views for the
 * pending or approved tab are built. Each filter change updates requestMap through filterMap and
 * calls onRefresh. getContentObservable adds the status typeId as "verifyFlag" to its map and
 * queries SettleApproveApi. Tapping a row starts SettleApproveDetailActivity with the row's unrent
 * id, status and contract id.
 */
package com.brarato.modules.approval.ui.fragment

import android.util.Log
import android.view.View

import androidx.core.os.bundleOf

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.ext.filterMap
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.approval.constant.SettleStatusEnum
import com.brarato.modules.approval.service.api.SettleApproveApi
import com.brarato.modules.approval.service.entity.response.SettleApproveListResponse
import com.brarato.modules.approval.ui.activity.SettleApproveDetailActivity
import com.brarato.modules.approval.ui.adapter.SettleApproveListAdapter
import com.brarato.modules.approval.ui.widget.filterMenu.FilterViewSettle
import com.brarato.modules.filtermenu.ui.view.FilterViews
import com.brarato.modules.usercenter.service.api.LoginService
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.Employee
import com.brarato.ui.base.list.BaseListWithFilterFragment

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import org.jetbrains.anko.internals.AnkoInternals

class SettleApproveFragment :
    BaseListWithFilterFragment<CommonResponse<SettleApproveListResponse>, SettleApproveListResponse>() {
    private val type: SettleStatusEnum? by lazy { arguments?.getSerializable("type") as? SettleStatusEnum }


    /**
     * Closes a drop-down left open, for example when returning from the detail activity.
     */
    override fun onResume() {
        super.onResume()
        if (requireView().findViewById<DropDownMenu>(R.id.dropDownMenu).isShowing)
            requireView().findViewById<DropDownMenu>(R.id.dropDownMenu).closeMenu()
    }

    /**
     * Returns true at once, and the menu's filter views are only added later, when the employee
     * list arrives.
     */
    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {
        getEmployee()
        return true
    }

    private fun getEmployee() {
        // The menu is built only inside this callback, from the data list of the response.
        Net.rxRetrofit.create(LoginService::class.java)
            .autoEmployee("1")
            .enqueue(this, false) {
                createFilterMenu(it.data)
            }
    }

    private fun createFilterMenu(employee: List<Employee>) {
        // Without a type argument no filter views are built at all.
        type?.let { typed ->
            val helper = DropDownMenuHelper.createInstance(requireView().findViewById<DropDownMenu>(R.id.dropDownMenu))
            // Only the first two filters differ: pending gets sort and employee filters, and
            // approved gets approval status and approval employee filters.
            if (typed == SettleStatusEnum.PENDING) {
                helper
                    .addFilterView(FilterViewSettle.createSort(requireContext()))
                    .addFilterView(FilterViewSettle.createEmployee(requireContext(), employee))
            } else {
                helper
                    .addFilterView(FilterViewSettle.createApprovalStatus(requireContext()))
                    .addFilterView(FilterViewSettle.createApprovalEmployee(requireContext(), employee))
            }
            // Branch and more filters are shared by both tabs, and createMore also receives the
            // tab type.
            helper
                .addFilterView(FilterViews.createFilterViewBranch(requireContext()))
                .addFilterView(FilterViewSettle.createMore(requireContext(), employee, typed))
                .valueChange(Consumer {
                    // Runs on every filter change: requestMap is updated first, then onRefresh
                    // reloads the list.
                    requestMap.filterMap(it)
                    Log.e("showDropDownMenu", requestMap.toString())
                    onRefresh()
                })
                .build()
        }
    }

    override fun getContentObservable(map: Map<String, Any>): Observable<CommonResponse<SettleApproveListResponse>> {
        // As in the contract list, the cast needs a mutable map, and with no type, verifyFlag is
        // left out.
        type?.let {
            (map as MutableMap<String, Any>)["verifyFlag"] = it.typeId
        }
        return Net.rxRetrofit.create(SettleApproveApi::class.java).getUnRentApproveList(map)
    }

    override fun getObservableResponseList(t: CommonResponse<SettleApproveListResponse>): MutableList<SettleApproveListResponse>? {
        return t.data
    }

    override fun getContentAdapter(): BaseQuickAdapter<SettleApproveListResponse, BaseViewHolder> {
        return SettleApproveListAdapter()
    }

    override fun onItemClickListener(
        adapter: BaseQuickAdapter<SettleApproveListResponse, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        // Anko's createIntent stores each pair as an intent extra under its key.
        adapter.data[position]?.let { res ->
            requireContext().startActivity(
                AnkoInternals.createIntent(
                    requireContext(), SettleApproveDetailActivity::class.java, arrayOf(
                        "unRentId" to res.unrentId,
                        "unRentStatus" to res.unrentStatus,
                        "contractId" to res.contractId
                    )
                )
            )
        }
    }

    /**
     * Returns false where ContractApprovalFragment returns true.
     */
    override fun addDefaultDecoration(): Boolean {
        return false
    }

    override fun isNeedRefreshByPosition(): Boolean {
        return true
    }

    companion object {
        /**
         * Stores the status under "type", the key that the lazy type property reads back.
         */
        fun newInstance(status: SettleStatusEnum): SettleApproveFragment {
            val fragment = SettleApproveFragment()
            fragment.arguments = bundleOf("type" to status)
            return fragment
        }
    }
}
