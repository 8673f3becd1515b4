/*
 * Loads a paged list filtered by house, room or building. While the fragment is started, it
 * listens on the Bus for EstateClickEvent, records the event's business type and id, and requests
 * page one. It sends bizType 1, 2 or 3 for house, room or building. The last chosen id is kept so
 * that getFirstContent and a tap on the empty view reload the same selection.
 */
package com.brarato.modules.meter.ui.fragment

import android.view.View
import com.brarato.base.utils.Bus
import com.brarato.base.utils.registerInBus
import com.brarato.filter.DropDownMenu
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.meter.service.EstateClickEvent
import com.brarato.ui.base.list.BaseListWithFilterFragment

/**
 * 按房源，楼栋等筛选
 */
abstract class BaseListByEstateFragment<T, D> : BaseListWithFilterFragment<T, D>() {

    private var estateHouseId: Int = 0 //房源
    private var estateRoomId: Int = 0 //房间
    private var estateBuildingId: Int = 0 //楼栋
    /**
     * This is the only id set by every click. getFirstContent copies it into the field for the
     * current bizType, and it stays 0 until the first event.
     */
    private var estateLastId: Int = 0 //上一个选择的房源
    /**
     * This stays null until an EstateClickEvent arrives, and while it is null getFirstContent
     * loads nothing.
     */
    var bizType: HouseBizTypeEnum? = null

    override fun isNeedRefreshByPosition(): Boolean = false


    override fun getAdapterEmptyView(): View {
        return super.getAdapterEmptyView().apply {
            setOnClickListener {
                // Resets to the first page and also stores estateLastId under its own key in the
                // shared requestMap before reloading.
                requestMap["pageNum"] = 1
                requestMap["estateLastId"] = estateLastId
                getFirstContent()
            }
        }
    }

    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean = false


    /**
     * Reuses estateLastId for whichever level bizType names, and does nothing for null or any
     * other enum value.
     */
    override fun getFirstContent() {
        when (bizType) {
            HouseBizTypeEnum.HOUSE -> {
                estateHouseId = estateLastId
                getContentHouse()
            }
            HouseBizTypeEnum.ROOM -> {
                estateRoomId = estateLastId
                getContentRoom()
            }
            HouseBizTypeEnum.BUILDING -> {
                estateBuildingId = estateLastId
                getContentBuilding()
            }
            else -> {
            }
        }
    }

    //注册bus
    override fun onStart() {
        super.onStart()
        // Subscribing here and unregistering in onStop means events sent while the fragment is
        // stopped are not received.
        registerInBus()
    }

    private fun registerInBus() {
        Bus.bus.ofType(EstateClickEvent::class.java)
                .subscribe({
                    // Stored first so that later getFirstContent calls reload the same level.
                    bizType = it.bizType
                    estateItemClick(it.bizType, it.estateId)
                }, {

                }).registerInBus(this)

    }


    //根据业务类型和选择房源的item的id加载数据
    private fun estateItemClick(bizType: HouseBizTypeEnum, estateId: Int) {
        // For example, a ROOM event with id 12 sets estateRoomId and estateLastId to 12, then
        // requests bizType 2 with estateId 12 on page 1.
        when (bizType) {
            HouseBizTypeEnum.HOUSE -> {
                estateHouseId = estateId
                estateLastId = estateId
                getContentHouse()
            }
            HouseBizTypeEnum.ROOM -> {
                estateRoomId = estateId
                estateLastId = estateId
                getContentRoom()
            }
            HouseBizTypeEnum.BUILDING -> {
                estateBuildingId = estateId
                estateLastId = estateId
                getContentBuilding()
            }
            else -> {
            }
        }
    }


    //按房源获取数据
    private fun getContentHouse() {
        // Each loader overwrites pageNum, pageSize and estateId in the shared requestMap. The same
        // map then serves both as input to getContentObservable and as an argument to
        // present.getContent.
        requestMap["bizType"] = 1
        requestMap["pageNum"] = 1
        requestMap["pageSize"] = 30
        requestMap["estateId"] = estateHouseId

        present.getContent(getContentObservable(requestMap), requestMap, false)
    }

    //按房间获取数据
    private fun getContentRoom() {
        requestMap["bizType"] = 2
        requestMap["pageNum"] = 1
        requestMap["pageSize"] = 30
        requestMap["estateId"] = estateRoomId

        present.getContent(getContentObservable(requestMap), requestMap, false)
    }

    //按楼栋获取数据
    private fun getContentBuilding() {
        requestMap["bizType"] = 3
        requestMap["pageNum"] = 1
        requestMap["pageSize"] = 30
        requestMap["estateId"] = estateBuildingId

        present.getContent(getContentObservable(requestMap), requestMap, false)
    }


    //解除bus订阅
    override fun onStop() {
        super.onStop()
        // Pairs with the registerInBus(this) call from onStart, so each start's subscription is
        // released.
        Bus.unregister(this)
    }
}
