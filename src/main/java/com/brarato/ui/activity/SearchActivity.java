/*
 * Hosts a search screen that shows one result fragment at a time inside frameLayout and forwards
 * debounced search-box text to whichever fragment is current. The starting fragment comes from
 * intent extras read in initBundle. Later switches come from a type popup, whose selection arrives
 * as a FragmentSearchEvent on EventBus and is mapped by position in popupWindowItemClick. Each
 * currentIsX method sets the type label and then shows its fragment through hideOrShowFragment,
 * which maintains currentFragment, the one piece of state searchList dispatches on. The save
 * button only posts an EventBus event; its visibility is driven by received events, empty queries
 * and popup selection.
 */
package com.brarato.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarato.R;
import com.brarato.enumpackage.DeviceTypeEnum;
import com.brarato.enumpackage.EventBusEnum;
import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.app.enumpackage.MeterTypeNum;
import com.brarato.enumpackage.SearchTypeEnum;
import com.brarato.modules.customer.ui.fragment.CustomerSearchFragment;
import com.brarato.net.callback.CommonSubscribe;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.FragmentSearchEvent;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.base.BaseMvpActivity;
import com.brarato.ui.fragment.search.ContractOwnerAllSearchFragment;
import com.brarato.ui.fragment.search.ContractRentAllSearchFragment;
import com.brarato.ui.fragment.search.DeviceSearchFragment;
import com.brarato.ui.fragment.search.HouseBuildingSearchFragment;
import com.brarato.ui.fragment.search.HouseRoomSearchFragment;
import com.brarato.ui.fragment.search.HouseSearchFragment;
import com.brarato.ui.fragment.search.MeterSearchFragment;
import com.brarato.ui.popupwindow.BasePop;
import com.brarato.ui.popupwindow.PopSearchType;
import com.brarato.ui.popupwindow.PopupWindowManager;
import com.brarato.utils.DensityUtils;
import com.brarato.utils.EmptyUtils;
import com.brarato.base.utils.KeyBoardUtils;
import com.brarato.utils.KeyboardDeviceUtil;
import com.brarato.utils.RxSearch;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 业务搜索栏
 */
public class SearchActivity extends BaseMvpActivity {

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.tv_type)
    TextView tvTypeName;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * The house, contract and customer fragments are created lazily once and then reused by hiding
     * and showing; the device and meter fields are replaced on each show.
     */
    private HouseBuildingSearchFragment houseBuildingSearchFragment;
    private HouseRoomSearchFragment houseRoomSearchFragment;
    private HouseSearchFragment houseSearchFragment;

    private ContractRentAllSearchFragment contractRentAllSearchFragment;
    private ContractOwnerAllSearchFragment contractOwnerAllSearchFragment;

    private CustomerSearchFragment customerFragment;
    private DeviceSearchFragment deviceSearchFragment;
    private MeterSearchFragment meterSearchFragment;

    /**
     * Assigned only in hideOrShowFragment, and set back to null when the device or meter fragment
     * it points at is removed; searchList compares it by identity.
     */
    private Fragment currentFragment;//当前显示的fragment

    /**
     * popSearchType is rebuilt each time the popup opens; popupWindowSearchType is kept so
     * onDestroy can dismiss a popup that is still showing.
     */
    private BasePop popSearchType;
    private PopupWindow popupWindowSearchType;

    /**
     * Stays null unless the intent carries "bizType"; it is copied into the arguments of every
     * device and meter fragment.
     */
    private HouseBizTypeEnum bizType;
    /**
     * Defaults apply when the intent lacks "deviceTypeEnum" or "meterType"; both values feed the
     * type label, PopSearchType and fragment arguments.
     */
    private DeviceTypeEnum deviceTypeEnum = DeviceTypeEnum.DEVICE_TYPE_LOCK;
    private MeterTypeNum meterTypeNum = MeterTypeNum.METER_TYPE_NULL;
    /**
     * Inner text field of searchView, obtained by reflection in initSearchView; stays null if that
     * lookup fails.
     */
    private android.support.v7.widget.SearchView.SearchAutoComplete mSearchTextView;

    @Override
    protected int buildView() {
        return R.layout.activity_search_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersive(false);
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; both @Subscribe methods receive events only between
        // the two calls.
        EventBus.getDefault().register(this);
        // Releases the KeyboardDeviceUtil instance if one is returned; the null check covers the
        // case where getInstance gives none.
        KeyboardDeviceUtil keyboardUtil = KeyboardDeviceUtil.getInstance();
        if (keyboardUtil != null) {
            keyboardUtil.release();
        }
    }

    @Override
    public void viewDidCreated() {
        // initBundle runs before initSearchView, so the starting fragment is already current when
        // the first debounced query arrives.
        initBundle();
        initSearchView();

        // The button does no saving itself; it broadcasts EVENTBUS_BTN_SAVE_METER_RECORDER to
        // whichever subscriber handles it.
        btnSave.setOnClickListener(v -> EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_BTN_SAVE_METER_RECORDER)));
    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this screen drives its fragments directly.
        return null;
    }

    private void initBundle() {
        // Extras are optional, and a missing key keeps the field default. Without "searchType",
        // with a null value, or with a constant the switch does not list, no fragment is shown and
        // currentFragment stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bizType"))
                bizType = (HouseBizTypeEnum) bundle.getSerializable("bizType");
            if (bundle.containsKey("deviceTypeEnum"))
                deviceTypeEnum = (DeviceTypeEnum) bundle.getSerializable("deviceTypeEnum");
            if (bundle.containsKey("meterType"))
                meterTypeNum = (MeterTypeNum) bundle.getSerializable("meterType");
            // This block comes after the other keys because currentIsDevice and currentIsMeter
            // read the bizType, deviceTypeEnum and meterTypeNum just set above.
            if (bundle.containsKey("searchType")) {
                SearchTypeEnum searchTypeEnum = (SearchTypeEnum) bundle.getSerializable("searchType");
                if (searchTypeEnum == null)
                    return;
                switch (searchTypeEnum) {
                    case RESOURCE_HOUSE://整租
                        currentIsHouse();
                        break;
                    case RESOURCE_ROOM://合租
                        currentIsRoom();
                        break;
                    case RESOURCE_BUILDING://独栋
                        currentIsBuilding();
                        break;
                    case CONTRACT_RENTER://租客合同
                        currentIsContractRent();
                        break;
                    case CONTRACT_HOUSE_OWNER://业主合同
                        currentIsContractOwner();
                        break;
                    case SEARCH_DEVICE://设备
                        currentIsDevice();
                        break;
                    case SEARCH_METER_RECORDER://抄表
                        currentIsMeter();
                        break;
                }
            }
        }
    }

    /**
     * 自定义searchView样式
     * 获取SearchView的输入框、设置圆角背景
     */
    private void initSearchView() {
        // Reflection reaches SearchView's private mSearchPlate and mSearchSrcTextView fields to
        // restyle the plate and keep the text field. Any exception is printed and skipped, leaving
        // the default background and possibly mSearchTextView null.
        try {
            Class<?> argClass = searchView.getClass();
            Field ownerField = argClass.getDeclaredField("mSearchPlate");
            Field mSearchSrcTextField = argClass.getDeclaredField("mSearchSrcTextView");
            ownerField.setAccessible(true);
            mSearchSrcTextField.setAccessible(true);
            View mView = (View) ownerField.get(searchView);
            mSearchTextView = (android.support.v7.widget.SearchView.SearchAutoComplete) mSearchSrcTextField.get(searchView);
            mView.setBackgroundResource(R.drawable.bg_activitycolor_fillet_half);
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchView.setIconifiedByDefault(true);//设置搜索图标是否显示在搜索框内
        // Expanding the action view opens the input at once, even though
        // setIconifiedByDefault(true) is set just before.
        searchView.onActionViewExpanded();
        searchView.setQueryHint("搜索");

        // Text changes are debounced by 300 ms on the main thread. For example, typing "abc"
        // quickly yields a single searchList("abc") call 300 ms after the last keystroke.
        // switchMap(Observable::just) passes each value through unchanged.
        RxSearch.fromSearchView(searchView)
                .debounce(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .switchMap(Observable::just)
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(this::searchList));
    }

    /**
     * A query EmptyUtils treats as empty hides btnSave but is still forwarded to the current
     * fragment; a non-empty query leaves the button's visibility as it is.
     */
    private void searchList(String query) {
        if (EmptyUtils.isEmpty(query)) {
            btnSave.setVisibility(View.GONE);
        }

        // Only the fragment currently shown receives the query. With currentFragment null, nothing is
        // searched.
        if (customerFragment != null && currentFragment == customerFragment) {
            customerFragment.getSearchList(query);
        } else if (contractRentAllSearchFragment != null && currentFragment == contractRentAllSearchFragment) {
            contractRentAllSearchFragment.getSearchList(query);
        } else if (contractOwnerAllSearchFragment != null && currentFragment == contractOwnerAllSearchFragment) {
            contractOwnerAllSearchFragment.getSearchList(query);
        } else if (houseSearchFragment != null && currentFragment == houseSearchFragment) {
            houseSearchFragment.getSearchList(query);
        } else if (houseRoomSearchFragment != null && currentFragment == houseRoomSearchFragment) {
            houseRoomSearchFragment.getSearchList(query);
        } else if (houseBuildingSearchFragment != null && currentFragment == houseBuildingSearchFragment) {
            houseBuildingSearchFragment.getSearchList(query);
        } else if (deviceSearchFragment != null && currentFragment == deviceSearchFragment) {
            deviceSearchFragment.getSearchList(query);
        } else if (meterSearchFragment != null && currentFragment == meterSearchFragment) {
            meterSearchFragment.getSearchList(query);
        }
    }

    @OnClick({R.id.ll_type, R.id.tv_cancel})
    public void onViewClicked(View view) {
        // Both ids are wired to this method by SearchActivity_ViewBinding, which wraps it in a
        // debouncing click listener.
        switch (view.getId()) {
            case R.id.ll_type:
                showPopWindowType();
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
        }
    }

    /**
     * 弹窗选择搜索类型
     */
    private void showPopWindowType() {
        // The keyboard is closed and focus cleared while the popup is open; onEventMainThread
        // restores focus and the down arrow on EVENTBUS_POPUPWINDOW_DISMISS.
        KeyBoardUtils.closeKeyboard(this, llSearch);
        if (popSearchType != null) {
            popSearchType = null;
        }
        // A fresh PopSearchType is built each time with the current deviceTypeEnum and
        // meterTypeNum; the null check above only drops the old reference. It is shown with a 120
        // dp width, wrap-content height, llSearch as anchor, Gravity.TOP and a 12 dp offset.
        popSearchType = new PopSearchType(this, deviceTypeEnum, meterTypeNum);
        popupWindowSearchType = PopupWindowManager.getInstance().showPop(popSearchType, R.layout.layout_popupwindow_search, DensityUtils.dip2px(context, 120), ViewGroup.LayoutParams.WRAP_CONTENT, llSearch, Gravity.TOP, DensityUtils.dip2px(context, 12), 0);
        imgIcon.setImageResource(R.drawable.arrow_up_black);
        searchView.clearFocus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventOnMain(ActivityEvent event) {
        if (event.getMessage() == EventBusEnum.EVENTBUS_HIDE_SAVE_METER_RECORDER_BUTTON) {
            // The payload is unboxed to a boolean, so a non-Boolean object throws
            // ClassCastException and a null one throws NullPointerException. true makes the button
            // INVISIBLE, which keeps its layout space, rather than GONE.
            boolean hide = (boolean) event.getObject();
            btnSave.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentSearchEvent event) {
        switch (event.getMessage()) {
            case EVENTBUS_POPUPWINDOW_DISMISS://隐藏searchView的popupWindow
                imgIcon.setImageResource(R.drawable.arrow_down_black);
                searchView.requestFocus();
                break;
            case EVENTBUS_POPUPWINDOW_SEARCH://根据popupWindow选中的searchView获取当前fragment
                popupWindowItemClick(event.getPosition());
                break;
        }
    }

    private void popupWindowItemClick(int position) {
        // The box is emptied and btnSave hidden before switching, so the new type starts from an
        // empty query.
        mSearchTextView.setText("");
        btnSave.setVisibility(View.GONE);
        KeyboardDeviceUtil keyboardUtil = KeyboardDeviceUtil.getInstance();
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();//隐藏软键盘
            keyboardUtil.release();
        }

        // Popup positions map 0 room, 1 house, 2 building, 3 rent contract, 4 owner contract, 5
        // customer, 6 device, 7 meter. This order differs from initBundle's enum mapping. Any
        // other position clears the text but leaves the current fragment in place.
        switch (position) {
            case 0:
                currentIsRoom();
                break;
            case 1:
                currentIsHouse();
                break;
            case 2:
                currentIsBuilding();
                break;
            case 3:
                currentIsContractRent();
                break;
            case 4:
                currentIsContractOwner();
                break;
            case 5:
                currentIsCustomer();
                break;
            case 6:
                currentIsDevice();
                break;
            case 7:
                currentIsMeter();
                break;
        }
    }

    private void currentIsRoom() {
        tvTypeName.setText("合租");
        showFragmentHouseRoom();
    }

    private void currentIsHouse() {
        tvTypeName.setText("整租");
        showFragmentHouse();
    }

    private void currentIsBuilding() {
        tvTypeName.setText("独栋");
        showFragmentHouseBuilding();
    }

    private void currentIsContractRent() {
        tvTypeName.setText("租客");
        showFragmentContractRent();
    }

    private void currentIsContractOwner() {
        tvTypeName.setText("业主");
        showFragmentContractOwner();
    }

    private void currentIsCustomer() {
        tvTypeName.setText("客源");
        showFragmentCustomer();
    }

    private void currentIsDevice() {
        // The label follows deviceTypeEnum; any constant not listed falls to the generic device
        // label.
        switch (deviceTypeEnum) {
            case DEVICE_TYPE_LOCK:
                tvTypeName.setText("门锁");
                break;
            case DEVICE_TYPE_WATER:
                tvTypeName.setText("冷水表");
                break;
            case DEVICE_TYPE_ELECTRIC:
                tvTypeName.setText("电表");
                break;
            case DEVICE_TYPE_HOT_WATER:
                tvTypeName.setText("热水表");
                break;
            default:
                tvTypeName.setText("设备");
                break;
        }
        showFragmentDevice();
    }


    private void currentIsMeter() {
        // With the default METER_TYPE_NULL, or any unlisted constant, the generic meter label is
        // used.
        switch (meterTypeNum) {
            case METER_TYPE_CODE_WATER:
                tvTypeName.setText("冷水表");
                break;
            case METER_TYPE_GAS:
                tvTypeName.setText("煤气表");
                break;
            case METER_TYPE_HOT_WATER:
                tvTypeName.setText("热水表");
                break;
            case METER_TYPE_ELE:
                tvTypeName.setText("电表");
                break;
            default:
                tvTypeName.setText("仪表");
                break;
        }
        showFragmentMeter();
    }

    /**
     * 合租
     */
    private void showFragmentHouseRoom() {
        if (houseRoomSearchFragment == null)
            houseRoomSearchFragment = new HouseRoomSearchFragment();
        hideOrShowFragment(houseRoomSearchFragment);
    }

    /**
     * 整租
     */
    private void showFragmentHouse() {
        if (houseSearchFragment == null)
            houseSearchFragment = new HouseSearchFragment();
        hideOrShowFragment(houseSearchFragment);
    }

    /**
     * 独栋
     */
    private void showFragmentHouseBuilding() {
        if (houseBuildingSearchFragment == null)
            houseBuildingSearchFragment = new HouseBuildingSearchFragment();
        hideOrShowFragment(houseBuildingSearchFragment);
    }

    /**
     * 租客
     */
    private void showFragmentContractRent() {
        if (contractRentAllSearchFragment == null)
            contractRentAllSearchFragment = new ContractRentAllSearchFragment();
        hideOrShowFragment(contractRentAllSearchFragment);
    }

    /**
     * 业主
     */
    private void showFragmentContractOwner() {
        if (contractOwnerAllSearchFragment == null)
            contractOwnerAllSearchFragment = new ContractOwnerAllSearchFragment();
        hideOrShowFragment(contractOwnerAllSearchFragment);
    }

    /**
     * 客源
     */
    private void showFragmentCustomer() {
        if (customerFragment == null)
            customerFragment = new CustomerSearchFragment();
        hideOrShowFragment(customerFragment);
    }

    /**
     * 设备
     */
    private void showFragmentDevice() {
        // The device and meter fragments get a new instance on every call, carrying the current
        // arguments. The earlier instance is removed first.
        if (deviceSearchFragment != null) {
            // currentFragment is cleared when it was the removed instance. This keeps
            // hideOrShowFragment from hiding a removed fragment and makes the new instance always
            // differ from currentFragment, so it is always added.
            getSupportFragmentManager().beginTransaction().remove(deviceSearchFragment).commitAllowingStateLoss();
            if (currentFragment == deviceSearchFragment)
                currentFragment = null;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("bizType", bizType);
        bundle.putSerializable("deviceTypeEnum", deviceTypeEnum);
        //每次重新创建并绑定参数
        deviceSearchFragment = new DeviceSearchFragment();
        deviceSearchFragment.setArguments(bundle);
        hideOrShowFragment(deviceSearchFragment);
    }

    /**
     * 抄表
     */
    private void showFragmentMeter() {
        // Unlike the device case, the meter type is passed as its int id from getTypeId, not as
        // the enum.
        Bundle bundle = new Bundle();
        bundle.putSerializable("bizType", bizType);
        bundle.putInt("meterType", meterTypeNum.getTypeId());
        if (meterSearchFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(meterSearchFragment).commitAllowingStateLoss();
            if (currentFragment == meterSearchFragment)
                currentFragment = null;
        }
        //每次重新创建并绑定参数
        meterSearchFragment = new MeterSearchFragment();
        meterSearchFragment.setArguments(bundle);
        hideOrShowFragment(meterSearchFragment);
    }

    /**
     * 切换fragment
     *
     * @param frgUI
     */
    private void hideOrShowFragment(Fragment frgUI) {
        // Asking to show the current fragment does nothing. Otherwise the previous fragment is
        // hidden, not removed, so it keeps its state. Trace house → room → house: house is added;
        // room is added and house hidden; then house is shown and room hidden.
        if (frgUI != currentFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!frgUI.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                if (currentFragment != null)
                    transaction.hide(currentFragment);
                transaction.add(R.id.frameLayout, frgUI).commitAllowingStateLoss();
            } else {
                // 隐藏当前的fragment，显示下一个
                if (currentFragment != null)
                    transaction.hide(currentFragment);
                transaction.show(frgUI).commitAllowingStateLoss();
            }
            currentFragment = frgUI;
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed and the keyboard helper released so neither is left tied to a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (popupWindowSearchType != null) {
            popupWindowSearchType.dismiss();
            popupWindowSearchType = null;
        }
        KeyboardDeviceUtil keyboardUtil = KeyboardDeviceUtil.getInstance();
        if (keyboardUtil != null) {
            keyboardUtil.release();
        }
    }
}
