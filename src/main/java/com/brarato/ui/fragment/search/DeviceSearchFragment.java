/*
 * Keyword search over the device list. Two arguments from the fragment's Bundle are read during
 * init: an optional house business type and a device type. getSearchList puts page 1, the keyword
 * and the optional bizType into the inherited request map. The presenter then loads the results
 * through getContentObservable, which passes the stored device type to the parent before building
 * the request.
 */
package com.brarato.ui.fragment.search;

import android.os.Bundle;
import android.view.View;

import com.brarato.enumpackage.DeviceTypeEnum;
import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.modules.meter.service.entity.DeviceListResponse;
import com.brarato.modules.device.ui.fragment.DeviceListFragment;
import com.brarato.utils.EmptyUtils;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 设备搜索
 */
public class DeviceSearchFragment extends DeviceListFragment implements OnSearch {

    /**
     * Both fields stay null when the matching Bundle key is absent.
     */
    private HouseBizTypeEnum bizType;
    private DeviceTypeEnum  type;

    @Override
    protected void getFirstContent() {
    }


    @Override
    public void init() {
        // The arguments are read before super.init(), so both fields are already set while the
        // parent initializes.
        initBundle();
        super.init();
        getTvCount().setVisibility(View.GONE);
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("bizType")) {
                bizType = (HouseBizTypeEnum) bundle.getSerializable("bizType");
            }
            if (bundle.containsKey("deviceTypeEnum")) {
                type = (DeviceTypeEnum) bundle.getSerializable("deviceTypeEnum");
            }
        }
    }


    @Override
    public void getSearchList(String s) {
        if (EmptyUtils.isEmpty(s)) {
            showContentEmptyView();
        } else {
            getRequestMap().put("pageNum", 1);
            getRequestMap().put("searchKey", s);
            // A missing "bizType" argument or a typeId of 0 adds no bizType filter, and the
            // keyword alone is sent.
            if (bizType != null && bizType.getTypeId()!=0) {
                getRequestMap().put("bizType", bizType.getTypeId());
            }
            // The same request map is passed both to build the observable and to the presenter.
            getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
        }

    }

    @Override
    protected Observable<DeviceListResponse> getContentObservable(Map<String, Object> map) {
        // The device type is pushed into the parent on every request. A null type, from a missing
        // argument, is passed as well.
        setMDeviceTypeEnum(type);
        return super.getContentObservable(map);
    }
}
