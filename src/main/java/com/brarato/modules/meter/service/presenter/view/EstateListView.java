/*
 * Screen callbacks for an estate list. They cover showing type filters (all, room, Apt, building
 * and their pairs), filling slide adapters with building, house or room data, switching among
 * three slide adapters, and ending refresh or load.
 */
package com.brarato.modules.meter.service.presenter.view;

import com.brarato.service.entity.response.CommonResponse;
import com.brarato.service.entity.response.SlideContentResponse;

public interface EstateListView {
    void showTypeAll();

    void showTypeRoom();

    void showTypeApt();

    void showTypeBuilding();

    void showTypeRoomBuilding();

    void showTypeAptBuilding();

    void showTypeAptRoom();

    void showSlideAdapterBuildingData(CommonResponse<SlideContentResponse> data);

    void showSlideAdapterHouseData(CommonResponse<SlideContentResponse> data);

    void showSlideAdapterRoomData(CommonResponse<SlideContentResponse> data);

    void changeToSlideAdapter1();

    void changeToSlideAdapter2();

    void changeToSlideAdapter3();

    void onFinishFreshAndLoad();
}
