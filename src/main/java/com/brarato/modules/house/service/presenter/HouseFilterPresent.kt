/*
 * Fetches house counts per type and tells the view which type filters to show. getHouseCount sends
 * the request bound to the lifecycle provider. On success, getCountSuccess calls loadSuccess and
 * then exactly one showType method.
 */
package com.brarato.modules.house.service.presenter

import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.base.mvp.BasePresenter
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.modules.house.service.api.HouseService
import com.brarato.modules.house.service.presenter.view.HouseFilterView
import com.brarato.service.entity.response.HouseCountResponse

class HouseFilterPresent(private val mView: HouseFilterView, provider: LifecycleProvider<*>) :
    BasePresenter<HouseFilterView>(provider) {

    fun getHouseCount() {
        // The lambda receives the HouseCountResponse and forwards it to getCountSuccess.
        Net.rxRetrofit.create(HouseService::class.java).housesCount().enqueue(provider = provider, proxy = false) {
            getCountSuccess(it)
        }
    }

    private fun getCountSuccess(houseCountResponse: HouseCountResponse) {
        val apt = houseCountResponse.aptCount
        val room = houseCountResponse.roomCount
        val building = houseCountResponse.buildingHouseCount

        mView.loadSuccess()
        // The first match wins. For example, apt 0, room 3 and building 2 give
        // showTypeRoomBuilding. If all three counts are zero, the view falls back to showTypeAll,
        // the same as when all are non-zero.
        when {
            (apt != 0 && room != 0 && building != 0) -> mView.showTypeAll()
            (apt != 0 && room != 0) -> mView.showTypeAptRoom()
            (apt != 0 && building != 0) -> mView.showTypeAptBuilding()
            (room != 0 && building != 0) -> mView.showTypeRoomBuilding()
            (room != 0) -> mView.showTypeRoom()
            (apt != 0) -> mView.showTypeApt()
            (building != 0) -> mView.showTypeBuilding()
            else -> mView.showTypeAll()
        }
    }
}
