/*
 * Shows a paged, refreshable list of contracts, fetched through the contract service with a
 * request map that each subclass tags with its own subType. The first load chooses house-owner or
 * renter contracts from the choice saved under CONTRACT_OWNER_TYPE. A popup selection arrives as
 * an EventBus event, which reloads from page 1 and saves the new choice. EventBus registration in
 * viewDidCreated is paired with unregistration in onDestroyView.
 */
package com.brarato.modules.contract.ui.fragment.type;

import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarato.R;
import com.brarato.base.context.AppProvider;
import com.brarato.app.enumpackage.ContractTypeShowEnum;
import com.brarato.modules.contract.service.entity.response.ContractContentResponse;
import com.brarato.modules.contract.ui.adapter.ContactAdapter;
import com.brarato.modules.contract.service.api.ContractService;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.permission.ContractPermission;
import com.brarato.ui.base.BaseRefreshLoadMoreFragment;
import com.brarato.utils.SharedPreferencesUtils;
import com.brarato.utils.ToastUtils;

import com.brarato.net.Net;

import faraday.FlutterNavigatorKtKt;
import faraday.bridge.FlutterRoute;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseContractFragment extends
        BaseRefreshLoadMoreFragment<ContractContentResponse, ContractContentResponse.DataBean> {

    /**
     * Implementations put their subType into the given map and return that same map. The map
     * already holds pageNum and aptBizType, and the result goes straight to the service.
     */
    protected abstract Map<String, Object> getContentTypeMap(Map<String, Object> map);

    @Override
    protected Observable<ContractContentResponse> getContentObservable(Map<String, Object> map) {
        Map<String, Object> temp = getContentTypeMap(map);
        return Net.getRxRetrofit()
                .create(ContractService.class)
                .getContractContentData(temp);
    }

    @Override
    protected List<ContractContentResponse.DataBean> getObservableResponseList(ContractContentResponse response) {
        // Copies the response data into a new list, so the caller gets a list separate from the
        // response object.
        List<ContractContentResponse.DataBean> list = new ArrayList<>();
        list.addAll(response.getData());
        return list;
    }

    @Override
    protected BaseQuickAdapter getContentAdapter() {
        return new ContactAdapter(R.layout.item_contact_type_layout, getDataList());
    }

    @Override
    protected void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the fragment's data list, which is the same list handed to the adapter
        // in getContentAdapter.
        ContractContentResponse.DataBean item = getDataList().get(position);
        // Only bill types that pass the permission check open the Flutter detail page for the
        // item's id. Any other item shows a toast and stays on this screen.
        if (ContractPermission.hasContractPermission(item.getBillType())) {
            FlutterNavigatorKtKt.pushFlutter(context, new FlutterRoute.ContractDetailPage(item.getId(), 0), true);
        } else {
            ToastUtils.showShort(context, getString(R.string.tip_no_contract_info_permission));
        }
    }

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void getFirstContent() {
        // Only a saved CONTRACT_HOUSE_OWNER selects the house-owner list. If nothing is saved yet
        // (null) or any other value is stored, renter contracts load, so the renter list is the
        // default.
        ContractTypeShowEnum savedType = (ContractTypeShowEnum) SharedPreferencesUtils.getObject(context, "CONTRACT_OWNER_TYPE");
        if (ContractTypeShowEnum.CONTRACT_HOUSE_OWNER.equals(savedType)) {
            getContentHouseOwner();
        } else {
            getContentRenter();
        }
    }

    //监听点击事件，根据message做事件分发
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FragmentHouseEvent event) {
        // ThreadMode.MAIN delivers the event on the main thread, so any reload it triggers starts
        // from the UI thread.
        switch (event.getMessage()) {
            case EVENTBUS_POPUPWINDOW_CONTRACT_ITEM_CLICK:
                popupWindowItemClick(event.getContractType());
                break;
            default:
                //do nothing
                break;
        }
    }

    //根据点击的合同类型拉取不同的数据
    private void popupWindowItemClick(@NonNull ContractTypeShowEnum contractType) {
        // The list reloads before the choice is saved. getFirstContent reads the saved value next
        // time, so the chosen type carries over to later first loads.
        switch (contractType) {
            case CONTRACT_RENTER:
                //生客
                getContentRenter();
                SharedPreferencesUtils.saveObject(AppProvider.getContext(),
                        "CONTRACT_OWNER_TYPE", ContractTypeShowEnum.CONTRACT_RENTER);
                break;
            case CONTRACT_HOUSE_OWNER:
                //房东上起
                getContentHouseOwner();
                SharedPreferencesUtils.saveObject(AppProvider.getContext(),
                        "CONTRACT_OWNER_TYPE", ContractTypeShowEnum.CONTRACT_HOUSE_OWNER);
                break;
            default:
                //do nothing
                break;
        }
    }

    //获取房东端合同信息
    protected void getContentHouseOwner() {
        // Resetting pageNum to 1 makes a type switch start again from the first page. This request
        // differs from the renter one only in aptBizType, "20" here against "1".
        getRequestMap().put("pageNum", 1);
        getRequestMap().put("aptBizType", "20");
        // Inside getContentObservable, the map passed here also gains the subclass's subType
        // before the service call is built.
        getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
    }

    //获取客户端合同信息
    protected void getContentRenter() {
        getRequestMap().put("pageNum", 1);
        // Same steps as getContentHouseOwner, with aptBizType "1" in place of "20".
        getRequestMap().put("aptBizType", "1");
        getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
