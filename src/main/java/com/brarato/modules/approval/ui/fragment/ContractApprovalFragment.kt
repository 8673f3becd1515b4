/*
 * Lists contract approval records for the one ContractStatusEnum given to newInstance.
 * getContentObservable adds that status's typeId to the request map as "status" and calls
 * ContractApprovalApi. getObservableResponseList returns the response's data list, and
 * ContractApprovalAdapter renders the rows. Tapping a row pushes a Flutter contract detail route
 * with the row's contractId, the status typeId and the row id.
 */
package com.brarato.modules.approval.ui.fragment

import android.view.View

import androidx.core.os.bundleOf

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.net.Net
import com.brarato.filter.DropDownMenu
import com.brarato.modules.approval.constant.ContractStatusEnum
import com.brarato.modules.approval.service.api.ContractApprovalApi
import com.brarato.modules.approval.service.entity.response.ContractApprovalResponse
import com.brarato.modules.approval.ui.adapter.ContractApprovalAdapter
import com.brarato.service.entity.CommonResponse
import com.brarato.ui.base.list.BaseListWithFilterFragment

import io.reactivex.Observable

import faraday.bridge.FlutterRoute
import faraday.pushFlutter

class ContractApprovalFragment :
    BaseListWithFilterFragment<CommonResponse<ContractApprovalResponse>, ContractApprovalResponse>() {
    /**
     * Read lazily from the "type" argument set by newInstance. It is null when that argument is
     * missing, and then no status is sent and row taps do nothing.
     */
    private val type: ContractStatusEnum? by lazy { arguments?.getSerializable("type") as? ContractStatusEnum }
    override fun getContentObservable(map: Map<String, Any>): Observable<CommonResponse<ContractApprovalResponse>> {
        // The cast to MutableMap requires the caller to pass a mutable map, because the status is
        // written into it.
        type?.let { (map as MutableMap<String, Any>)["status"] = it.typeId }
        return Net.rxRetrofit.create(ContractApprovalApi::class.java).getContractApprovalList(map)
    }

    override fun getObservableResponseList(t: CommonResponse<ContractApprovalResponse>): MutableList<ContractApprovalResponse>? {
        return t.data
    }

    override fun getContentAdapter(): BaseQuickAdapter<ContractApprovalResponse, BaseViewHolder> {
        return ContractApprovalAdapter()
    }

    override fun onItemClickListener(
        adapter: BaseQuickAdapter<ContractApprovalResponse, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        adapter.data[position]?.let { res ->
            type?.let { tp ->
                activity?.run {
                    pushFlutter(FlutterRoute.UnConfirmContractDetailPage(res.contractId, tp.typeId, res.id))
                }
            }
        }
    }

    /**
     * Builds no filter views and returns false, where SettleApproveFragment returns true.
     */
    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>) = false

    override fun addDefaultDecoration() = true

    override fun isNeedRefreshByPosition() = true

    companion object {
        fun newInstance(status: ContractStatusEnum): ContractApprovalFragment {
            val fragment = ContractApprovalFragment()
            fragment.arguments = bundleOf("type" to status)
            return fragment
        }
    }
}
