/*
 * Extends the paged list fragment so its query follows an estate item picked elsewhere. A
 * FragmentHouseEvent posted on the default EventBus sets the business type and id, and the list is
 * reloaded as a house, room or building query. Events reach the fragment only between onStart and
 * onStop. Every load asks for page 1, with a page size of 1500 and the picked id under "estateId";
 * building loads turn load more off. getFirstContent sends nothing until a type arrives through an
 * event or setBizType.
 */
package com.brarato.ui.base;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.service.entity.FragmentHouseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 按房源/房间/楼栋查询的下拉刷新列表抽象类,
 * 通过EventBus接收点击事件后按类型加载数据
 */

public abstract class BaseRefreshLoadMoreByEstateFragment<T, D> extends BaseRefreshLoadMoreFragment<T, D> {

    /**
     * Null until an event or setBizType supplies it; it chooses which of the three loaders runs.
     */
    private HouseBizTypeEnum bizType;

    private int estateHouseId;   //存放id地址用作查询
    private int estateRoomId;   //存放id地址用作查询
    private int estateBuildingId;  //存放id地址用作查询
    /**
     * Id of the most recently picked item of any type; getFirstContent copies it into the field
     * for the current type.
     */
    private int estateLastId;   //存放id地址用作查询

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the two calls paired; an event
        // posted while the fragment is stopped is not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void getFirstContent() {
        if (bizType == null) {
            return;
        }

        switch (bizType) {
            case HOUSE:
                // Example: after a ROOM click with id 7, switching to HOUSE through setBizType
                // makes a refresh query house 7, because estateLastId is shared across types.
                estateHouseId = estateLastId;
                getContentHouse();
                break;
            case ROOM:
                estateRoomId = estateLastId;
                getContentRoom();
                break;
            case BUILDING:
                estateBuildingId = estateLastId;
                getContentBuilding();
                break;
        }
    }

    @Override
    protected void initEmptyView() {
        setNotDataView(context.getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) getRecyclerView().getParent(), false));
        getNotDataView().setOnClickListener(view -> {
            getRequestMap().put("pageNum", 1);
            // estateLastId is also written to the map here, but each loader then sets estateId on
            // its own.
            getRequestMap().put("estateLastId", estateLastId);
            getFirstContent();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentHouseEvent fragmentHouseEvent) {
        EventBusEnum message = fragmentHouseEvent.getMessage();
        HouseBizTypeEnum type = fragmentHouseEvent.getType();

        // Only the house-fragment click message is handled; other messages change nothing.
        switch (message) {
            case EVENTBUS_HOUSE_FRAGMENT_CLICK:
                // 标记type
                this.bizType = type;
                // bizType is stored before loading so that later refreshes through getFirstContent
                // reuse this type.
                estateItemClick(fragmentHouseEvent.getEstateId(), type);
                break;
        }
    }

    private void estateItemClick(int estateId, @NonNull HouseBizTypeEnum currentType) {
        switch (currentType) {
            case HOUSE:
                estateHouseId = estateId;
                estateLastId = estateHouseId;
                getContentHouse();
                break;
            case ROOM:
                estateRoomId = estateId;
                estateLastId = estateRoomId;
                // 获取房间
                getContentRoom();
                break;
            case BUILDING:
                estateBuildingId = estateId;
                estateLastId = estateBuildingId;
                // 获取楼栋
                getContentBuilding();
                break;
        }
    }

    public void setBizType(HouseBizTypeEnum bizType) {
        this.bizType = bizType;
    }

    public HouseBizTypeEnum getBizType() {
        return bizType;
    }

    /**
     * 获取房源
     */
    private void getContentHouse() {
        setIsAllowLoadMore(true);
        // bizType 1 marks a house query; pageNum is reset so each new pick starts from the first
        // page.
        getRequestMap().put("bizType", 1);
        getRequestMap().put("pageNum", 1);
        getRequestMap().put("pageSize", 1500);
        getRequestMap().put("estateId", estateHouseId);
        getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
    }

    /**
     * 获取房间
     */
    private void getContentRoom() {
        setIsAllowLoadMore(true);
        // bizType 2 marks a room query; the other keys match the house query.
        getRequestMap().put("bizType", 2);
        getRequestMap().put("pageNum", 1);
        getRequestMap().put("pageSize", 1500);
        getRequestMap().put("estateId", estateRoomId);
        getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
    }


    /**
     * 获取楼栋
     */
    private void getContentBuilding() {
        // Buildings turn load more off, so only this first page is ever requested; bizType 3 marks
        // the query.
        setIsAllowLoadMore(false);
        getRequestMap().put("bizType", 3);
        getRequestMap().put("pageNum", 1);
        getRequestMap().put("pageSize", 1500);
        getRequestMap().put("estateId", estateBuildingId);
        getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart.
        EventBus.getDefault().unregister(this);
    }
}
