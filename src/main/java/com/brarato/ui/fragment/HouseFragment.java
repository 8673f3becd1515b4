/*
 * Fills in the estate-list screen for houses: four tab titles with four child pages, the requests
 * for the house count and the estate list, and the title bar's text, icon and search action. The
 * base class calls each hook. Titles and fragments are listed in the same order, four of each.
 */
package com.brarato.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brarato.R;
import com.brarato.modules.house.service.api.HouseService;
import com.brarato.modules.house.ui.fragment.type.HouseConfigureFragment;
import com.brarato.modules.house.ui.fragment.type.HouseForRentFragment;
import com.brarato.modules.house.ui.fragment.type.HouseRentFragment;
import com.brarato.modules.house.ui.fragment.type.HouseReserveFragment;
import com.brarato.service.api.ContentService;
import com.brarato.service.entity.response.HouseCountResponse;
import com.brarato.service.entity.response.SlideContentResponse;
import com.brarato.net.Net;
import com.brarato.ui.activity.SearchActivity;
import com.brarato.ui.base.BaseEstateListFragment;
import com.brarato.ui.widget.TitleBar;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class HouseFragment extends BaseEstateListFragment {


    @Override
    protected String[] setViewpagerTitleDataList() {
        // The first title goes with the first fragment in createFragments, and so on down both
        // lists.
        return new String[]{"待租", "预定", "已租", "配置"};
    }

    @Override
    protected List<Fragment> createFragments() {
        // Every call builds new page instances. No fragment is cached or reused here.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new HouseForRentFragment());
        fragmentList.add(new HouseReserveFragment());
        fragmentList.add(new HouseRentFragment());
        fragmentList.add(new HouseConfigureFragment());
        return fragmentList;
    }

    @Override
    protected Observable<HouseCountResponse> setHouseCountObservable() {
        // This only builds the request Observable through Retrofit. Nothing is sent until the
        // caller subscribes.
        return Net.getRxRetrofit().create(HouseService.class).getHousesCount();
    }

    @Override
    protected Observable<SlideContentResponse> setEstatesObservable() {
        // The estate request is filtered by the inherited houseBizTypeEnum, whose type id is sent
        // as a string. The reply's data is rewrapped with SlideContentResponse.of to fit this
        // method's return type.
        return Net.getRxRetrofit().create(ContentService.class).getHouseEstates(String.valueOf(houseBizTypeEnum.getTypeId())).map(r -> SlideContentResponse.of(r.getData()));
    }

    @Override
    protected void makeIcon(TitleBar titleBar, int drawable) {
        // For houses, the icon sits to the right of the left-hand text, beside the estate title.
        titleBar.setLeftTextImageRightResource(drawable);
    }

    @Override
    protected void setTenementTypeTitle(TitleBar titleBar, String title) {
        titleBar.setLeftText(title);
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        // Tapping the left text opens the tenement type choice. The search icon starts
        // SearchActivity and passes the inherited searchType under the key "searchType".
        titleBar.setLeftClickListener(v -> onClickTenementType()).addAction(new TitleBar.ImageAction(R.drawable.icon_search) {
            @Override
            public void performAction(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("searchType", searchType);
                skipActivity(SearchActivity.class, bundle);
            }
        });

    }

    /**
     * Left empty because this fragment reads nothing from its arguments.
     */
    @Override
    protected void initBundle() {

    }
}
