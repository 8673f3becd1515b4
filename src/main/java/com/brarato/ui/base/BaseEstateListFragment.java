/*
 * Runs an estate drawer list for three business types (HOUSE, ROOM and BUILDING), with
 * pull-to-refresh and a title-bar popup for choosing the type. On view creation it asks the
 * presenter for house counts. Type choices from the popup arrive as EventBus events; they update
 * houseBizTypeEnum and searchType together, reload estates and retitle the bar. Each type keeps
 * its own adapter, item list, response data and selected index. Every reload reapplies the saved
 * selection and posts the selected estate id and type on EventBus. Subclasses provide the request
 * observables and draw the title bar and its arrow icon.
 */
package com.brarato.ui.base;

import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.brarato.R;
import com.brarato.enumpackage.SearchTypeEnum;
import com.brarato.app.enumpackage.BizTypeShowEnum;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.modules.meter.ui.adapter.SlideAdapter;
import com.brarato.modules.meter.ui.adapter.SlideTypeBean;
import com.brarato.service.entity.response.HouseCountResponse;
import com.brarato.service.entity.response.SlideContentResponse;
import com.brarato.service.entity.response.SlideContentResponse.DataBean;
import com.brarato.service.present.base.BaseEstateListPresent;
import com.brarato.service.view.base.EstateListView;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.ui.popupwindow.BasePop;
import com.brarato.ui.popupwindow.PopTenementType;
import com.brarato.ui.popupwindow.PopupWindowManager;
import com.brarato.ui.widget.TitleBar;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEstateListFragment extends BaseViewPagerDrawerFragment<EstateListView, BaseEstateListPresent> implements EstateListView {

    /**
     * The type shown at startup. Only the popup events change it, and always together with
     * searchType.
     */
    protected HouseBizTypeEnum houseBizTypeEnum = HouseBizTypeEnum.ROOM;
    protected SearchTypeEnum searchType = SearchTypeEnum.RESOURCE_ROOM;
    /**
     * Built with default options the first time the popup opens, unless one of the showType
     * callbacks has already replaced it with a specific set of options.
     */
    private BasePop popTenementType;
    private PopupWindow popupWindowTenementType;
    private SlideAdapter slideAdapterHouse;
    private SlideAdapter slideAdapterRoom;
    private SlideAdapter slideAdapterBuilding;
    /**
     * Selected drawer index for each type. These indexes are kept across reloads and type
     * switches, so coming back to a type restores its previous choice when the list is long
     * enough.
     */
    private int currentPositionHouse;
    private int currentPositionRoom;
    private int currentPositionBuilding;
    /**
     * These lists are the backing lists of the adapters. They are cleared and refilled in place,
     * so each adapter keeps seeing current data through the same object.
     */
    private List<SlideTypeBean> listHouse = new ArrayList<>();
    private List<SlideTypeBean> listRoom = new ArrayList<>();
    private List<SlideTypeBean> listBuilding = new ArrayList<>();
    /**
     * Reassigned to each response's own list, so they hold the response data itself; the click
     * lambdas read these fields when a click happens.
     */
    private List<DataBean> entityDataHouse = new ArrayList<>();
    private List<DataBean> entityDataRoom = new ArrayList<>();
    private List<DataBean> entityDataBuilding = new ArrayList<>();
    protected abstract void initBundle();
    protected abstract void setTitleBar(TitleBar titleBar);
    protected abstract void setTenementTypeTitle(TitleBar titleBar, String title);
    protected abstract void makeIcon(TitleBar titleBar, int type);

    protected abstract Observable<SlideContentResponse> setEstatesObservable();
    protected abstract Observable<HouseCountResponse> setHouseCountObservable();
    /**
     * Assigned in createPresenter. The refresh listener and the event handler call through this
     * field.
     */
    private BaseEstateListPresent baseEstateListPresent;

    @Override
    public void viewDidCreated() {
        // initBundle runs before the base class setup, so subclass arguments are read before it.
        // The house-count request is sent last, after the drawer and the refresh listener are set
        // up.
        springView.setVisibility(View.VISIBLE);
        resetSp();
        initBundle();
        super.viewDidCreated();
        initRecyclerView();
        baseEstateListPresent.getHouseCount(setHouseCountObservable());

    }

    /**
     * Empty hook that runs before initBundle on each view creation.
     */
    protected void resetSp() {
    }


    /**
     * When true, the house and room lists get a leading "全部" entry. The building list never gets
     * one.
     */
    protected boolean isListHaveAll() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the fragment is started. Unregistering in onStop keeps the next
        // onStart from registering the same subscriber twice, which EventBus rejects.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseEstateListPresent createPresenter() {
        // Keeps a typed reference, because the base class stores the presenter without this
        // subclass type.
        baseEstateListPresent = new BaseEstateListPresent(context, this, this);
        return baseEstateListPresent;
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The arrow starts pointing down. setTitleBar runs after the base title bar setup.
        makeIconDown();
        setTitleBar(titleBar);
    }



    /**
     * titlebar 弹出业态类型选择popupWindow
     */
    private void showPopupWindowTenementType() {
        if (popTenementType == null) {
            popTenementType = new PopTenementType(context);
        }
        // Shows the popup full width, anchored to the title bar at the top. The returned window is
        // kept so destroyPopupWindow can dismiss it.
        popupWindowTenementType = PopupWindowManager.getInstance().showPop(popTenementType, R.layout.layout_popupwindow_tenementtype,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, titleBar, Gravity.TOP, 0, 0);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewLeftDrawer.setLayoutManager(linearLayoutManager);
        recyclerViewLeftDrawer.setHasFixedSize(true);
        recyclerViewLeftDrawer.addItemDecoration(new SimpleDividerDecoration(context, true));

        springView.setHeader(new DefaultHeader(context));
        // Allows only the pull-down header; load-more below is a no-op.
        springView.setGive(SpringView.Give.TOP);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh reloads the estate list for whichever type is current at
                // that moment.
                baseEstateListPresent.getEstates(setEstatesObservable(), houseBizTypeEnum);
            }

            @Override
            public void onLoadmore() {

            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentHouseEvent event) {
        // This class also posts FragmentHouseEvent itself when a drawer item is chosen. While
        // registered it receives those events too, and they fall through to default.
        switch (event.getMessage()) {
            case EVENTBUS_POPUPWINDOW_DISMISS:
                makeIconDown();
                break;
            case EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_HOUSE:
                // Each type case sets searchType and houseBizTypeEnum before reloading, so the
                // request and any later refresh use the new type.
                searchType = SearchTypeEnum.RESOURCE_HOUSE;
                houseBizTypeEnum = HouseBizTypeEnum.HOUSE;
                baseEstateListPresent.getEstates(setEstatesObservable(), houseBizTypeEnum);
                showTitleApt();
                break;
            case EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_ROOM:
                searchType = SearchTypeEnum.RESOURCE_ROOM;
                houseBizTypeEnum = HouseBizTypeEnum.ROOM;
                baseEstateListPresent.getEstates(setEstatesObservable(), houseBizTypeEnum);
                showTitleRoom();
                break;
            case EVENTBUS_POPUPWINDOW_BIZTYPE_HOUSE_BUILDING:
                searchType = SearchTypeEnum.RESOURCE_BUILDING;
                houseBizTypeEnum = HouseBizTypeEnum.BUILDING;
                baseEstateListPresent.getEstates(setEstatesObservable(), houseBizTypeEnum);
                showTitleBuilding();
                break;
            default:
                break;
        }

    }

    @Override
    public void showSlideAdapterHouseData(SlideContentResponse response) {
        // Inserts the extra entry into the response's own list at index 0, so every server item
        // moves down one position.
        if (isListHaveAll()) {
            DataBean dataBean = new DataBean();
            dataBean.setName("全部");
            response.getData().add(0, dataBean);
        }
        listHouse.clear();
        entityDataHouse.clear();
        // Replaces the reference instead of copying. The lambda below reads this field on each
        // click, so clicks always index into the newest data.
        entityDataHouse = response.getData();
        for (int i = 0; i < entityDataHouse.size(); i++) {
            DataBean entityData = entityDataHouse.get(i);
            SlideTypeBean slideTypeBean = new SlideTypeBean(entityData.getId(), entityData.getName(), false);
            slideTypeBean.setId(entityData.getId());
            slideTypeBean.setName(entityData.getName());
            // currentPositionHouse survives reloads. It is reset to 0 below when the new list is
            // too short for it, and an empty list reapplies no selection.
            if (i == currentPositionHouse) {
                slideTypeBean.setChoice(true);
            }
            listHouse.add(slideTypeBean);
        }
        // The adapter and its listener are created only once; later responses reuse them through
        // the refilled listHouse.
        if (slideAdapterHouse == null) {
            slideAdapterHouse = new SlideAdapter(listHouse);
            slideAdapterHouse.setOnItemClickListener((adapter, view, position) -> onDrawerItemClickHouse(position, entityDataHouse));
        }
        recyclerViewLeftDrawer.setAdapter(slideAdapterHouse);
        // Example: if the saved index is 5 and the new list has 3 items, the loop marks nothing,
        // the index resets to 0, and the call below selects item 0 and posts its id.
        if (currentPositionHouse >= entityDataHouse.size()) {
            currentPositionHouse = 0;
        }
        if (!entityDataHouse.isEmpty()) {
            // Reselecting after each load sends a fresh selection event even if the user clicked
            // nothing.
            onDrawerItemClickHouse(currentPositionHouse, entityDataHouse);
        }
    }

    /**
     * The parameter hides the field of the same name. Exactly one item ends up chosen, and then an
     * EVENTBUS_HOUSE_FRAGMENT_CLICK event with type HOUSE carries that entry's id.
     */
    private void onDrawerItemClickHouse(int position, List<DataBean> entityDataHouse) {
        currentPositionHouse = position;
        for (int i = 0; i < listHouse.size(); i++) {
            if (currentPositionHouse == i) {
                listHouse.get(i).setChoice(true);
            } else {
                listHouse.get(i).setChoice(false);
            }
        }
        slideAdapterHouse.notifyDataSetChanged();
        FragmentHouseEvent houseEvent = new FragmentHouseEvent(EventBusEnum.EVENTBUS_HOUSE_FRAGMENT_CLICK);
        houseEvent.setEstateId(entityDataHouse.get(currentPositionHouse).getId());
        houseEvent.setType(HouseBizTypeEnum.HOUSE);
        EventBus.getDefault().post(houseEvent);
    }

    @Override
    public void showSlideAdapterRoomData(SlideContentResponse response) {
        // Works the same way as the house list, using the room fields and an event of type ROOM.
        if (isListHaveAll()) {
            DataBean dataBean = new DataBean();
            dataBean.setName("全部");
            response.getData().add(0, dataBean);
        }
        listRoom.clear();
        entityDataRoom.clear();
        entityDataRoom = response.getData();
        for (int i = 0; i < entityDataRoom.size(); i++) {
            DataBean entityData = entityDataRoom.get(i);
            SlideTypeBean slideTypeBean = new SlideTypeBean(entityData.getId(), entityData.getName(), false);
            slideTypeBean.setId(entityData.getId());
            slideTypeBean.setName(entityData.getName());
            if (i == currentPositionRoom) {
                slideTypeBean.setChoice(true);
            }
            listRoom.add(slideTypeBean);
        }
        if (slideAdapterRoom == null) {
            slideAdapterRoom = new SlideAdapter(listRoom);
            slideAdapterRoom.setOnItemClickListener((adapter, view, position) -> onDrawerItemClickRoom(position, entityDataRoom));
        }
        recyclerViewLeftDrawer.setAdapter(slideAdapterRoom);
        if (currentPositionRoom >= entityDataRoom.size()) {
            currentPositionRoom = 0;
        }
        if (!entityDataRoom.isEmpty()) {
            onDrawerItemClickRoom(currentPositionRoom, entityDataRoom);
        }
    }

    /**
     * Same single-choice marking and event posting as onDrawerItemClickHouse, with type ROOM.
     */
    private void onDrawerItemClickRoom(int position, List<DataBean> entityDataRoom) {
        currentPositionRoom = position;
        for (int i = 0; i < listRoom.size(); i++) {
            if (currentPositionRoom == i) {
                listRoom.get(i).setChoice(true);
            } else {
                listRoom.get(i).setChoice(false);
            }
        }
        slideAdapterRoom.notifyDataSetChanged();
        FragmentHouseEvent houseEvent = new FragmentHouseEvent(EventBusEnum.EVENTBUS_HOUSE_FRAGMENT_CLICK);
        houseEvent.setEstateId(entityDataRoom.get(currentPositionRoom).getId());
        houseEvent.setType(HouseBizTypeEnum.ROOM);
        EventBus.getDefault().post(houseEvent);
    }

    @Override
    public void showSlideAdapterBuildingData(SlideContentResponse response) {
        // Same reload as the house and room lists, except that no leading entry is added, whatever
        // isListHaveAll returns.
        listBuilding.clear();
        entityDataBuilding.clear();
        entityDataBuilding = response.getData();
        for (int i = 0; i < entityDataBuilding.size(); i++) {
            DataBean entityData = entityDataBuilding.get(i);
            SlideTypeBean slideTypeBean = new SlideTypeBean(entityData.getId(), entityData.getName(), false);
            slideTypeBean.setId(entityData.getId());
            slideTypeBean.setName(entityData.getName());
            if (i == currentPositionBuilding) {
                slideTypeBean.setChoice(true);
            }
            listBuilding.add(slideTypeBean);
        }
        if (slideAdapterBuilding == null) {
            slideAdapterBuilding = new SlideAdapter(listBuilding);
            slideAdapterBuilding.setOnItemClickListener((adapter, view, position) -> onDrawerItemClickBuilding(position, entityDataBuilding));
        }
        recyclerViewLeftDrawer.setAdapter(slideAdapterBuilding);
        if (currentPositionBuilding >= entityDataBuilding.size()) {
            currentPositionBuilding = 0;
        }
        if (!entityDataBuilding.isEmpty()) {
            onDrawerItemClickBuilding(currentPositionBuilding, entityDataBuilding);
        }
    }

    /**
     * Same single-choice marking and event posting as the other types, with type BUILDING.
     */
    private void onDrawerItemClickBuilding(int position, List<DataBean> entityDataBuilding) {
        currentPositionBuilding = position;
        for (int i = 0; i < listBuilding.size(); i++) {
            if (currentPositionBuilding == i) {
                listBuilding.get(i).setChoice(true);
            } else {
                listBuilding.get(i).setChoice(false);
            }
        }
        slideAdapterBuilding.notifyDataSetChanged();
        FragmentHouseEvent houseEvent = new FragmentHouseEvent(EventBusEnum.EVENTBUS_HOUSE_FRAGMENT_CLICK);
        houseEvent.setEstateId(entityDataBuilding.get(currentPositionBuilding).getId());
        houseEvent.setType(HouseBizTypeEnum.BUILDING);
        EventBus.getDefault().post(houseEvent);
    }

    @Override
    public void changeToSlideAdapter1() {
        // These three swaps reuse the existing adapters. If a type's data has not arrived yet, its
        // adapter is still null and the drawer shows nothing.
        recyclerViewLeftDrawer.setAdapter(slideAdapterHouse);
    }

    @Override
    public void changeToSlideAdapter2() {
        recyclerViewLeftDrawer.setAdapter(slideAdapterRoom);
    }

    @Override
    public void changeToSlideAdapter3() {
        recyclerViewLeftDrawer.setAdapter(slideAdapterBuilding);
    }

    @Override
    public void showTypeAll() {
        // Each showType callback replaces the popup content used the next time the popup opens. A
        // popup that is already showing keeps its old options.
        popTenementType = new PopTenementType(context, BizTypeShowEnum.SHOW_TYPE_ALL);
    }

    @Override
    public void showTypeAptRoom() {
        popTenementType = new PopTenementType(context, BizTypeShowEnum.SHOW_TYPE_APT_ROOM);
    }

    @Override
    public void showTypeAptBuilding() {
        popTenementType = new PopTenementType(context, BizTypeShowEnum.SHOW_TYPE_APT_BUILDING);
    }

    @Override
    public void showTypeRoomBuilding() {
        popTenementType = new PopTenementType(context, BizTypeShowEnum.SHOW_TYPE_ROOM_BUILDING);
    }

    @Override
    public void showTypeRoom() {
        popTenementType = new PopTenementType(context, BizTypeShowEnum.SHOW_TYPE_ROOM);
    }

    @Override
    public void showTypeApt() {
        popTenementType = new PopTenementType(context, BizTypeShowEnum.SHOW_TYPE_APT);
    }

    @Override
    public void showTypeBuilding() {
        popTenementType = new PopTenementType(context, BizTypeShowEnum.SHOW_TYPE_BUILDING);
    }

    @Override
    public void showTitleApt() {
        // Each type has a fixed title label, which the subclass places on the title bar.
        setTenementTypeTitle(titleBar, "整租");
    }

    @Override
    public void showTitleRoom() {
        setTenementTypeTitle(titleBar, "合租");
    }

    @Override
    public void showTitleBuilding() {
        setTenementTypeTitle(titleBar, "独栋");
    }

    @Override
    public void onFinishFreshAndLoad() {
        // Ends the pull-to-refresh header once a load finishes.
        springView.onFinishFreshAndLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the type popup so it does not stay open after the fragment's view is gone.
        destroyPopupWindow();
    }

    /**
     * 消除popupwindow
     */
    private void destroyPopupWindow() {
        if (popupWindowTenementType != null) {
            popupWindowTenementType.dismiss();
        }
    }

    /**
     * 点击业态类型Title
     */
    protected void onClickTenementType() {
        // The arrow points up while the popup is open. The dismiss event turns it back down.
        makeIconUp();
        showPopupWindowTenementType();
    }

    private void makeIconDown() {
        makeIcon(titleBar, R.drawable.arrow_down);
    }

    private void makeIconUp() {
        makeIcon(titleBar, R.drawable.arrow_up);
    }

}
