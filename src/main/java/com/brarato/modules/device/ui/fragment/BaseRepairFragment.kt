/*
 * Works the same as the clean list, but for repairs. It loads ManagerInfoResponse rows from
 * RepairService using the subclass's query map, opens RepairManagerActivity with the tapped row's
 * id, and reloads on each AddRepairEvent. The bus subscription lives from onViewCreated to
 * onDestroyView, so each view has exactly one.
 */
package com.brarato.modules.device.ui.fragment

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.modules.device.service.api.RepairService
import com.brarato.modules.device.ui.activity.RepairManagerActivity
import com.brarato.modules.device.ui.adapter.ManagerAdapter
import com.brarato.service.entity.event.AddRepairEvent
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.net.Net
import com.brarato.service.entity.response.CommonResponse

import io.reactivex.Observable

import org.jetbrains.anko.startActivity

import rx.functions.Action1

/**
 * 描述：维修列表
 */

abstract class BaseRepairFragment : BaseManagerFragment() {

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<ManagerInfoResponse>> {
        val contentTypeMap = getContentTypeMap(map)

        return Net.rxRetrofit.create(RepairService::class.java).getRepairList(contentTypeMap)
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // dataList is the list the base class gives the adapter, so position picks the id of the
        // row the user tapped.
        context.startActivity<RepairManagerActivity>("manager_id" to dataList[position].id)
    }

    override fun setAdapter(layoutResId: Int, list: ArrayList<ManagerInfoResponse>): BaseQuickAdapter<*, *> {
        // Uses adapter mode 1, where the clean list uses 0 and the view-order list uses 2.
        // layoutResId is not passed on.
        return ManagerAdapter(1).apply { setNewData(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserve()
    }

    /**
     * registerInBus keys the subscription to this fragment, so the unregister call in
     * onDestroyView removes it.
     */
    private fun initObserve() {
        Bus.bus.ofType(AddRepairEvent::class.java)
                .subscribe(object : Action1<AddRepairEvent?> {
                    override fun call(event: AddRepairEvent?) {
                        // The payload is not read; any AddRepairEvent simply restarts loading.
                        startLoadData()
                    }
                })
                .registerInBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Skipping this would keep earlier subscriptions alive across view recreation and repeat
        // loads for each event.
        Bus.unregister(this)
    }
}
