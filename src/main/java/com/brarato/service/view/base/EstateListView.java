/*
 * Contract for an estate list screen. The caller switches the filter type and title, picks one of
 * three slide adapters, fills it with house, building or room data from a SlideContentResponse,
 * and then signals that refreshing and loading have finished.
 */
package com.brarato.service.view.base;

import com.brarato.service.entity.response.SlideContentResponse;

public interface EstateListView {

    void showTypeAll();

    void showTypeApt();

    void showTypeAptBuilding();

    void showTypeAptRoom();

    void showTypeRoom();

    void showTypeRoomBuilding();

    void showTypeBuilding();

    void showTitleApt();

    void showTitleBuilding();

    void showTitleRoom();

    void changeToSlideAdapter1();

    void changeToSlideAdapter2();

    void changeToSlideAdapter3();

    void showSlideAdapterHouseData(SlideContentResponse slideContentResponse);

    void showSlideAdapterBuildingData(SlideContentResponse slideContentResponse);

    void showSlideAdapterRoomData(SlideContentResponse slideContentResponse);

    void onFinishFreshAndLoad();

}
