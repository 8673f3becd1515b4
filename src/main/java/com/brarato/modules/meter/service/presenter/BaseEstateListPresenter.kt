/*
 * Turns two network results into calls on an EstateListView. A house-count response decides which
 * house-type choices the view shows. An estate-list response goes to the slide adapter that
 * matches a HouseBizTypeEnum. Each public method takes an Observable that may be null and
 * subscribes through enqueue with the presenter's lifecycle provider. It then hands the result to
 * a private handler that only calls mView, and no other state is kept.
 */
package com.brarato.modules.meter.service.presenter

import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.base.mvp.BasePresenter
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.meter.service.presenter.view.EstateListView
import com.brarato.net.callback.enqueue
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.HouseCountResponse
import com.brarato.service.entity.response.SlideContentResponse

import io.reactivex.Observable

class BaseEstateListPresenter(provider: LifecycleProvider<*>, private val mView: EstateListView) : BasePresenter<EstateListView>(provider) {


    /**
     * A null observable makes this a no-op. Only a success handler is passed, so this presenter
     * takes no action of its own when the count request fails.
     */
    fun getHouseCount(observableHouseCount: Observable<HouseCountResponse>?) {
        observableHouseCount?.enqueue(provider, false, {
            getCountSuccess(it)
        })
    }

    private fun getCountSuccess(houseCount: HouseCountResponse) {
        val aptCount = houseCount.aptCount //普通住宅
        val roomCount = houseCount.roomCount //合租
        val buildingHouseCount = houseCount.buildingHouseCount //公寓
        // Branch order matters: all three non-zero is tested first, then the pairs, then the
        // singles. Example: apt 5, room 0, building 2 fails the first two branches and calls
        // showTypeAptBuilding. All three zero reach else and call showTypeAll, the same as all
        // non-zero.
        when {
            aptCount != 0 && roomCount != 0 && buildingHouseCount != 0 -> {
                mView.showTypeAll()
            }
            aptCount != 0 && roomCount != 0 -> {
                mView.showTypeAptRoom()
            }
            aptCount != 0 && buildingHouseCount != 0 -> {
                mView.showTypeAptBuilding()
            }
            roomCount != 0 && buildingHouseCount != 0 -> {
                mView.showTypeRoomBuilding()
            }
            roomCount != 0 -> {
                mView.showTypeRoom()
            }
            aptCount != 0 -> {
                mView.showTypeApt()
            }
            buildingHouseCount != 0 -> {
                mView.showTypeBuilding()
            }
            else -> {
                mView.showTypeAll()
            }
        }
    }

    fun getEstates(observableEstates: Observable<CommonResponse<SlideContentResponse>>?, houseBizTypeEnum: HouseBizTypeEnum) {
        observableEstates?.enqueue(provider, false, {
            doNextStepAfterGetEstatesSuccess(it, houseBizTypeEnum)
        }, {
            doNextStepAfterGetEstatesFailed(houseBizTypeEnum)
        })
    }

    private fun doNextStepAfterGetEstatesSuccess(it: CommonResponse<SlideContentResponse>, houseBizTypeEnum: HouseBizTypeEnum) {
        // The view's refresh and load state is ended before the type dispatch, so it also ends for
        // enum values with no matching branch.
        mView.onFinishFreshAndLoad()
        when (houseBizTypeEnum) {
            HouseBizTypeEnum.HOUSE -> {
                mView.showSlideAdapterHouseData(it)
            }
            HouseBizTypeEnum.ROOM -> {
                mView.showSlideAdapterRoomData(it)
            }
            HouseBizTypeEnum.BUILDING -> {
                mView.showSlideAdapterBuildingData(it)
            }
            else -> {
            }
        }
    }

    private fun doNextStepAfterGetEstatesFailed(houseBizTypeEnum: HouseBizTypeEnum) {
        mView.onFinishFreshAndLoad()
        // On failure, HOUSE, ROOM and BUILDING map to changeToSlideAdapter1, 2 and 3; any other
        // value only ends the refresh.
        when (houseBizTypeEnum) {
            HouseBizTypeEnum.HOUSE -> {
                mView.changeToSlideAdapter1()
            }
            HouseBizTypeEnum.ROOM -> {
                mView.changeToSlideAdapter2()
            }
            HouseBizTypeEnum.BUILDING -> {
                mView.changeToSlideAdapter3()
            }
            else -> {
            }
        }
    }
}
