/*
 * Lists ReserveResponse records page by page, with a drop-down filter, a search bar and a tap on a
 * row that opens ReserveDetailActivity. BaseListWithFilterActivity drives the flow through the
 * overrides here. getContentObservable requests a PageResult page from ReserveService using a
 * request map, and getObservableResponseList pulls out its data list for ReserveAdapter. When a
 * filter is picked, the selection is written into the request map and the list reloads from the
 * first page. The remaining overrides switch base-class features on or off and supply the title
 * and search hint.
 */
package com.brarato.modules.reserve.activity

import android.util.Log
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.net.Net
import com.brarato.ext.filterMap
import com.brarato.filter.DropDownMenu
import com.brarato.modules.reserve.adapter.ReserveAdapter
import com.brarato.modules.reserve.api.ReserveService
import com.brarato.modules.reserve.bean.ReserveResponse
import com.brarato.modules.reserve.helper.ReserveFilter
import com.brarato.service.entity.response.PageResult
import com.brarato.ui.base.list.BaseListWithFilterActivity

import io.reactivex.Observable

import org.jetbrains.anko.startActivity

class ReserveActivity :
    BaseListWithFilterActivity<PageResult<ReserveResponse>, ReserveResponse>() {

    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {
        // The lambda runs on each filter selection. It merges the selection into requestMap
        // through filterMap and then reloads page one, so the next pages are requested with the
        // new filters.
        ReserveFilter.setMenu(this, dropDownMenu) {
            requestMap.filterMap(it)
            refreshFirstPage()
            Log.e("showDropDownMenu", "$requestMap")
        }
        return true
    }

    override fun addDefaultDecoration() = false

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<PageResult<ReserveResponse>> {
        // Builds a ReserveService from Net.rxRetrofit on every call and requests the list with the
        // given map.
        return Net.rxRetrofit.create(ReserveService::class.java).getPreContractList(map)
    }

    override fun getObservableResponseList(t: PageResult<ReserveResponse>) = t.data

    override fun getAdapter() = ReserveAdapter()

    override fun onItemClickListener(adapter: BaseQuickAdapter<ReserveResponse, BaseViewHolder>, view: View, position: Int) {
        // getItem yields null for a position outside the data, and then nothing is started.
        adapter.getItem(position)?.run {
            // Sends three extras, under the keys id, recordId and status, taken from contractId,
            // recordId and preConcertStatus.
            startActivity<ReserveDetailActivity>("id" to contractId,"recordId" to recordId,"status" to preConcertStatus)
        }
    }

    override fun setTitleName() = "预定"

    override fun addSearchAction() = true

    override fun setSearchHint() = "搜: 小区名、房间号、姓名、手机号"

    override fun isNeedRefreshByPosition() = true
}
