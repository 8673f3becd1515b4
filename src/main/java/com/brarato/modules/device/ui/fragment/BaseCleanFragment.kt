/*
 * Fetches and shows a list of ManagerInfoResponse records from CleanService and reloads it
 * whenever an AddCleanEvent arrives on the bus. The query map from the base list fragment passes
 * through the subclass's getContentTypeMap before the request is made. A tapped row opens
 * CleanManagerActivity with that row's id. The bus subscription is made in onViewCreated and
 * removed in onDestroyView, so there is one subscription for each created view.
 */
package com.brarato.modules.device.ui.fragment

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.modules.device.service.api.CleanService
import com.brarato.modules.device.ui.activity.CleanManagerActivity
import com.brarato.modules.device.ui.adapter.ManagerAdapter
import com.brarato.service.entity.event.AddCleanEvent
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.net.Net
import com.brarato.service.entity.response.CommonResponse

import io.reactivex.Observable

import org.jetbrains.anko.startActivity

import rx.functions.Action1

/**
 * 描述：保洁列表
 */

abstract class BaseCleanFragment : BaseManagerFragment() {

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<ManagerInfoResponse>> {
        val contentTypeMap = getContentTypeMap(map)

        return Net.rxRetrofit.create(CleanService::class.java).getCleanList(contentTypeMap)
    }

    /**
     * Position indexes dataList, which is the same list BaseManagerFragment hands to the adapter,
     * so rows and ids stay aligned.
     */
    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        context.startActivity<CleanManagerActivity>("manager_id" to dataList[position].id)
    }

    override fun setAdapter(layoutResId: Int, list: ArrayList<ManagerInfoResponse>): BaseQuickAdapter<*, *> {
        // Passes 0 to ManagerAdapter, where the repair list passes 1 and the view-order list
        // passes 2. The layoutResId argument is not forwarded.
        return ManagerAdapter(0).apply { setNewData(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserve()
    }

    /**
     * registerInBus ties the subscription to this fragment, so Bus.unregister(this) in
     * onDestroyView can dispose of it.
     */
    private fun initObserve() {
        Bus.bus.ofType(AddCleanEvent::class.java)
                .subscribe(object : Action1<AddCleanEvent?> {
                    override fun call(event: AddCleanEvent?) {
                        // The event contents are ignored; any AddCleanEvent just triggers
                        // startLoadData.
                        startLoadData()
                    }
                })
                .registerInBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, every recreated view would leave an earlier subscription alive, and one
        // event would trigger several loads.
        Bus.unregister(this)
    }
}
