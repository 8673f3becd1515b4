/*
 * Loads viewing-appointment rows from ViewOrderService with the subclass's query map, and opens
 * ViewOrderManagerActivity with the tapped row's id. Unlike the clean and repair lists, it does
 * not listen on the bus, so the list refreshes only through the base fragment's own loading.
 */
package com.brarato.modules.device.ui.fragment

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.modules.device.service.api.ViewOrderService
import com.brarato.modules.device.ui.activity.ViewOrderManagerActivity
import com.brarato.modules.device.ui.adapter.ManagerAdapter
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.net.Net
import com.brarato.service.entity.response.CommonResponse

import io.reactivex.Observable

import org.jetbrains.anko.startActivity

/**
 * 描述： 预约看房单列表
 */

abstract class BaseViewOrderFragment : BaseManagerFragment() {

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<ManagerInfoResponse>> {
        val contentTypeMap = getContentTypeMap(map)

        return Net.rxRetrofit.create(ViewOrderService::class.java).getViewOrderList(contentTypeMap)
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position refers to dataList, the same list the base class binds to the adapter.
        context.startActivity<ViewOrderManagerActivity>("manager_id" to dataList[position].id)
    }

    override fun setAdapter(layoutResId: Int, list: ArrayList<ManagerInfoResponse>): BaseQuickAdapter<*, *> {
        // Adapter mode 2, compared with 0 for clean and 1 for repair. layoutResId is unused here.
        return ManagerAdapter(2).apply { setNewData(list) }
    }
}
