/*
 * Hosts four contract-list fragments in a view pager and tracks which role, renter or house owner,
 * searches apply to. init picks the role from the user's permissions, stores it in shared
 * preferences and sets searchType, then runs the base init and registers on EventBus. Tapping the
 * title opens a contract-type popup; events delivered on the main thread either turn the arrow
 * back down or switch searchType, which the search action passes to SearchActivity. onDestroy
 * unregisters and dismisses any popup still held.
 */
package com.brarato.modules.contract.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brarato.R;
import com.brarato.base.context.AppProvider;
import com.brarato.app.enumpackage.ContractTypeShowEnum;
import com.brarato.enumpackage.SearchTypeEnum;
import com.brarato.modules.contract.ui.fragment.type.ContractAllFragment;
import com.brarato.modules.contract.ui.fragment.type.ContractMoveInToFragment;
import com.brarato.modules.contract.ui.fragment.type.ContractRentFragment;
import com.brarato.modules.contract.ui.fragment.type.ContractReserveFragment;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.common.UserManager;
import com.brarato.ui.activity.SearchActivity;
import com.brarato.ui.base.BaseViewpagerActivity;
import com.brarato.ui.popupwindow.BasePop;
import com.brarato.ui.popupwindow.PopContractType;
import com.brarato.ui.popupwindow.PopupWindowManager;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContractActivity extends BaseViewpagerActivity {
    private BasePop popContractType;
    /**
     * Only a starting value: init overwrites it on every entry, and popupWindowItemClick changes
     * it when a type is picked.
     */
    private SearchTypeEnum searchType = SearchTypeEnum.CONTRACT_RENTER;

    @Override
    public void init() {
        // 每次进入 ContractActivity 时 先清掉上次保存的合同角色
        SharedPreferencesUtils.remove(AppProvider.getContext(), "CONTRACT_OWNER_TYPE");

        // The owner branch is taken only when FMCON_R is missing and FLCON_R is present; a user
        // with both permissions, or with neither, gets the renter role.
        if (!UserManager.INSTANCE.hasPermission("FMCON_R") && UserManager.INSTANCE.hasPermission("FLCON_R")) {
            searchType = SearchTypeEnum.CONTRACT_HOUSE_OWNER;
            // 只有 FLCON_R 权限时 对应房东角色，保存本次的角色
            SharedPreferencesUtils.saveObject(AppProvider.getContext(), "CONTRACT_OWNER_TYPE", ContractTypeShowEnum.CONTRACT_HOUSE_OWNER);
        } else {
            searchType = SearchTypeEnum.CONTRACT_RENTER;
            SharedPreferencesUtils.saveObject(AppProvider.getContext(), "CONTRACT_OWNER_TYPE", ContractTypeShowEnum.CONTRACT_RENTER);
        }

        // Role, preference and searchType are all in place before the base setup starts, and
        // registering afterwards means events are handled only once setup is done.
        super.init();
        EventBus.getDefault().register(this);
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected String[] setViewpagerTitleDataList() {
        // Titles pair with createFragments by position, so both lists must keep the same length
        // and order.
        return new String[]{"全部", "预定", "搬入","在租"};
    }

    @Override
    protected List<Fragment> createFragments() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ContractAllFragment());
        fragmentList.add(new ContractReserveFragment());
        fragmentList.add(new ContractMoveInToFragment());
        fragmentList.add(new ContractRentFragment());
        return fragmentList;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // setTitle repeats init's permission test, so the title follows the permissions and does
        // not change when a role is later picked from the popup.
        setTitle(titleBar);

        titleBar.setLeftImageResource(R.drawable.back_icon)
                .setOnTitleClickListener(v -> showPopupWindowTenementType(titleBar))
                .setLeftClickListener(i -> onBackPressed())
                .addAction(new TitleBar.ImageAction(R.drawable.icon_search) {
                    @Override
                    public void performAction(View v) {
                        Bundle bundle = new Bundle();
                        // searchType is read at tap time, so the search opens for whichever role
                        // is current at that moment.
                        bundle.putSerializable("searchType",searchType);
                        skipActivity(SearchActivity.class,bundle);
                    }
                });
        // Starts with the down arrow because no popup is open yet.
        makeIconDown();
    }

    private void setTitle(TitleBar titleBar) {
        // 判断权限
        if(!UserManager.INSTANCE.hasPermission("FMCON_R") && UserManager.INSTANCE.hasPermission("FLCON_R")){
            // 房东
            titleBar.setTitle(getString(R.string.title_contract_owner));
        }else{
            // 租客
            titleBar.setTitle(getString(R.string.title_contract_recent));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentHouseEvent event){
        // Message values other than the two cases fall through the switch and are ignored.
        switch (event.getMessage()) {
            case EVENTBUS_POPUPWINDOW_DISMISS:
                makeIconDown();
                break;
            case EVENTBUS_POPUPWINDOW_CONTRACT_ITEM_CLICK:
                popupWindowItemClick(event.getContractType());
                break;
        }
    }

    /**
     *  切换合同类型时 同步更新搜索类型
     */
    private void popupWindowItemClick(@NonNull ContractTypeShowEnum contractTypeShowEnum) {
        // Any other enum value leaves searchType unchanged.
        switch (contractTypeShowEnum) {
            case CONTRACT_HOUSE_OWNER:
                searchType = SearchTypeEnum.CONTRACT_HOUSE_OWNER;
                break;
            case CONTRACT_RENTER:
                searchType = SearchTypeEnum.CONTRACT_RENTER;
                break;
        }
    }

    /**
     * Holds the last window returned by showPop so onDestroy can dismiss it.
     */
    private PopupWindow popupWindowContractType;
    private void showPopupWindowTenementType(TitleBar titleBar) {
        // The popup content is built on the first title tap and reused on later ones.
        if (popContractType == null) {
            popContractType = new PopContractType(this ,titleBar);
        }

        popupWindowContractType = PopupWindowManager.getInstance().showPop(popContractType,
                R.layout.layout_popupwindow_tenementtype, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, titleBar, Gravity.TOP, 0, 0);
        // The arrow flips up here and goes back down only when a dismiss event arrives.
        makeIconUp();
    }

    private void makeIconUp() {
        titleBar.setCenterRightImageResource(R.drawable.arrow_up);
    }
    private void makeIconDown() {
        titleBar.setCenterRightImageResource(R.drawable.arrow_down);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        destroyPopupWindow();
    }

    private void destroyPopupWindow() {
        // Null if the title was never tapped, in which case there is nothing to dismiss.
        if (popupWindowContractType != null) {
            popupWindowContractType.dismiss();
        }
    }
}
