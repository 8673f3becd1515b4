/*
 * Presenter that reads per-category house counts to choose the list title, filter type and popup
 * business type, then loads estate lists and routes each result to the view method for its
 * HouseBizTypeEnum. getHouseCount and getEstates each subscribe their Observable through excute,
 * bound to the fragment's LifecycleProvider. Results land in private success or failure handlers
 * that update the view. The count handler also posts a FragmentHouseEvent on the default EventBus.
 * This presenter calls the EstateListView passed to its constructor directly, not through attach
 * or obtainView.
 */
package com.brarato.service.present.base

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.app.enumpackage.HouseBizTypeEnum
import com.brarato.app.ext.excute
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.FragmentHouseEvent
import com.brarato.service.entity.response.HouseCountResponse
import com.brarato.service.entity.response.SlideContentResponse
import com.brarato.service.view.base.EstateListView

import io.reactivex.Observable
import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

/**
 * desc:    房源基础列表的父级P,列表的presenter的父级
 */
class BaseEstateListPresent(private val mContext: Context, override val provider: LifecycleProvider<FragmentEvent>, private val mView: EstateListView) : BasePresenter<EstateListView>(provider) {

    /**
     * 请求获取分类的统计
     *
     * @param observableHouseCount
     */
    fun getHouseCount(observableHouseCount: Observable<HouseCountResponse>?) {
        // A null Observable is ignored silently, so the view gets no count callback at all.
        if (observableHouseCount != null) {
            // Only a success Consumer is given here, so a failed count request reaches no handler
            // in this class.
            observableHouseCount.excute(provider,CommonSubscribe.newInstanceWithOutProgress<HouseCountResponse>(
                Consumer { houseCountResponse -> getCountSuccess(houseCountResponse) }))
        }
    }

    /**
     * 获取统计后的处理
     * 处理下拉框显示的问题
     * 同时处理首页应该展示的列表
     *
     * @param houseCountResponse
     */
    private fun getCountSuccess(houseCountResponse: HouseCountResponse) {
        // Each count is only compared against zero below, so a negative count behaves like a
        // present category.
        val aptCount = houseCountResponse.aptCount
        val roomCount = houseCountResponse.roomCount
        val buildingHouseCount = houseCountResponse.buildingHouseCount

        // Branch order matters: the pairs are tested before the singles, so the first match wins.
        // Example: apt=3, room=0, building=5 fails the first two tests, matches apt+building,
        // shows the Apt title and posts HOUSE_HOUSE. Across all branches the title is Room
        // whenever roomCount is non-zero or every count is zero. The posted event always matches
        // the title: Room posts HOUSE_ROOM, Apt posts HOUSE_HOUSE and Building posts
        // HOUSE_BUILDING.
        if (aptCount != 0 && roomCount != 0 && buildingHouseCount != 0) {

            mView.showTitleRoom()
            mView.showTypeAll()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM))

        } else if (aptCount != 0 && roomCount != 0) {

            mView.showTitleRoom()
            mView.showTypeAptRoom()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM))

        } else if (aptCount != 0 && buildingHouseCount != 0) {

            mView.showTitleApt()
            mView.showTypeAptBuilding()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE))

        } else if (roomCount != 0 && buildingHouseCount != 0) {

            mView.showTitleRoom()
            mView.showTypeRoomBuilding()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM))

        } else if (roomCount != 0) {

            mView.showTitleRoom()
            mView.showTypeRoom()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM))

        } else if (aptCount != 0) {

            mView.showTitleApt()
            mView.showTypeApt()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE))

        } else if (buildingHouseCount != 0) {

            mView.showTitleBuilding()
            mView.showTypeBuilding()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_BUILDING))

        } else {
            // All three counts are zero here, and this case is handled exactly like the
            // all-non-zero first branch.
            mView.showTitleRoom()
            mView.showTypeAll()
            EventBus.getDefault().post(FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM))
        }
    }

    /**
     * 根据现在房源的key获取房源内容的列表
     *
     * @param observableEstates
     * @param houseBizTypeEnum
     */
    fun getEstates(observableEstates: io.reactivex.Observable<SlideContentResponse>?, houseBizTypeEnum: HouseBizTypeEnum) {
        // A null Observable means no request, and onFinishFreshAndLoad is never called.
        if (observableEstates != null) {
            // The request's houseBizTypeEnum is captured in both Consumers, so the result is
            // routed by the type it was requested for. The second Consumer goes to the failure
            // handler.
            observableEstates.excute(provider,CommonSubscribe.newInstanceWithOutProgress<SlideContentResponse>(
                Consumer { entity -> doNextStepAfterGetEstatesSuccess(entity, houseBizTypeEnum) },
                Consumer { doNextStepAfterGetEstatesFailed(houseBizTypeEnum) }))
        }
    }

    /**
     * 获取房源信息成功后处理
     *
     * @param entity
     * @param houseBizTypeEnum
     */
    private fun doNextStepAfterGetEstatesSuccess(entity: SlideContentResponse, houseBizTypeEnum: HouseBizTypeEnum) {
        // The refresh and load indicators are finished before dispatch, even for an enum value
        // that shows nothing.
        mView.onFinishFreshAndLoad()
        // Any value other than HOUSE, ROOM or BUILDING drops the response without showing data.
        when (houseBizTypeEnum) {

            HouseBizTypeEnum.HOUSE -> mView.showSlideAdapterHouseData(entity)
            HouseBizTypeEnum.ROOM -> mView.showSlideAdapterRoomData(entity)
            HouseBizTypeEnum.BUILDING -> mView.showSlideAdapterBuildingData(entity)

            else -> {
            }
        }
    }

    /**
     * 有可能是出错部分的数据失败
     *
     * @param houseBizTypeEnum
     */
    private fun doNextStepAfterGetEstatesFailed(houseBizTypeEnum: HouseBizTypeEnum) {
        // Failure still ends refresh and load first, then switches the view to the adapter for the
        // same three types, using the same mapping as the success path.
        mView.onFinishFreshAndLoad()
        when (houseBizTypeEnum) {
            HouseBizTypeEnum.HOUSE -> mView.changeToSlideAdapter1()
            HouseBizTypeEnum.ROOM -> mView.changeToSlideAdapter2()
            HouseBizTypeEnum.BUILDING -> mView.changeToSlideAdapter3()
            else -> {
            }
        }
    }
}
