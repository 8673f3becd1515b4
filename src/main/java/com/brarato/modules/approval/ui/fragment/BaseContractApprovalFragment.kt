/*
 * Base for the paged contract approval lists. Subclasses supply only getContentTypeMap, which
 * reshapes the query map before it goes to getContractApprovalList. The inherited refresh and
 * load-more logic calls these overrides and unwraps each page through getObservableResponseList.
 * Tapping a row opens ApprovalInfoActivity for that approval.
 */
package com.brarato.modules.approval.ui.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R
import com.brarato.modules.approval.service.api.ContractApprovalApi
import com.brarato.modules.approval.service.entity.response.ContractApprovalResponse
import com.brarato.modules.approval.ui.activity.ApprovalInfoActivity
import com.brarato.modules.approval.ui.adapter.ContractApprovalAdapter
import com.brarato.service.entity.CommonResponse
import com.brarato.net.Net
import com.brarato.ui.base.BaseRefreshLoadMoreFragment
import io.reactivex.Observable
import org.jetbrains.anko.startActivity

abstract class BaseContractApprovalFragment : BaseRefreshLoadMoreFragment<CommonResponse<ContractApprovalResponse>, ContractApprovalResponse>() {
    override fun getContentAdapter(): BaseQuickAdapter<*, *> {
        // The adapter is given the fragment's own dataList, so a click position indexes the same
        // list.
        return ContractApprovalAdapter(R.layout.item_contact_approval, dataList)
    }

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<ContractApprovalResponse>>? {
        return Net.rxRetrofit.create(ContractApprovalApi::class.java)
                .getContractApprovalList(getContentTypeMap(map))
    }

    /**
     * Receives the map built for the request and returns the map actually sent, so each subclass
     * can add its own filter.
     */
    protected abstract fun getContentTypeMap(map: Map<String, Any>): Map<String, Any>

    override fun getObservableResponseList(t: CommonResponse<ContractApprovalResponse>): List<ContractApprovalResponse> {
        // The page's items are the response's data list.
        return t.data
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val response = dataList[position]
        // These keys must match the extras ApprovalInfoActivity reads: approvalId, status and
        // reviewUserName.
        context.startActivity<ApprovalInfoActivity>("approvalId" to response.id, "status" to response.status,
                "reviewUserName" to response.reviewUserName)
    }
}
