/*
 * Lists direct trade records through the list base class, using the same service call as the
 * overview with status and confirmState fixed to 0. Rows are bound by DirectTradeAdapter, and
 * tapping a row opens the detail screen for that item.
 */
package com.brarato.modules.wallet.ui.fragment

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.filter.DropDownMenu
import com.brarato.modules.wallet.service.api.DirectTradeService
import com.brarato.modules.wallet.service.enity.response.DirectTradeItem
import com.brarato.modules.wallet.service.enity.response.DirectTradesResponse
import com.brarato.modules.wallet.ui.activity.DirectTradeDetailActivity
import com.brarato.modules.wallet.ui.adapter.DirectTradeAdapter
import com.brarato.net.Net
import com.brarato.ui.base.list.BaseListWithFilterFragment
import io.reactivex.Observable

class DirectTradesFragment : BaseListWithFilterFragment<DirectTradesResponse, DirectTradeItem>() {
    companion object {
        fun newInstance() = DirectTradesFragment()
    }

    // Content is loaded in onStart instead
    override fun getFirstContent() {
    }

    /**
     * Refreshes on every start, so returning from the detail screen reloads the list.
     */
    override fun onStart() {
        super.onStart()
        onRefresh()
    }

    override fun getContentObservable(map: Map<String, Any>): Observable<DirectTradesResponse> {
        // Copies the incoming parameters so the forced values do not change the caller's map.
        val map = map.toMutableMap()
        map["status"] = 0
        map["confirmState"] = 0

        return Net.rxRetrofit.create(DirectTradeService::class.java).directTrades(map)
    }

    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {
        return false
    }

    /**
     * A response with no data gives null rather than an empty list.
     */
    override fun getObservableResponseList(t: DirectTradesResponse): MutableList<DirectTradeItem>? {
        return t.data?.toMutableList()
    }

    override fun getContentAdapter(): BaseQuickAdapter<DirectTradeItem, BaseViewHolder> {
        return DirectTradeAdapter()
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<DirectTradeItem, BaseViewHolder>, view: View, position: Int) {
        // The item is passed under the key "directTradeItem"; nothing is opened if the fragment
        // has no context.
        adapter
                .data[position]
                ?.also { item ->
                    context?.apply {
                        push(Intent(this, DirectTradeDetailActivity::class.java).fillArgs("directTradeItem" to item), null)
                    }
                }
    }


    override fun isNeedRefreshByPosition(): Boolean = true

    override fun addDefaultDecoration() = true
}
