/*
 * Keyword search over the meter list. An optional house business type is read from the fragment's
 * arguments before the parent initializes. getSearchList adds page 1, the keyword and that type to
 * the inherited request map, then has the presenter load it. The item count label is hidden.
 */
package com.brarato.ui.fragment.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.modules.device.ui.fragment.meter.MeterListFragment;
import com.brarato.utils.EmptyUtils;

/**
 * 设备搜索
 */
public class MeterSearchFragment extends MeterListFragment implements OnSearch {

    private HouseBizTypeEnum bizType;

    @Override
    protected void getFirstContent() {
    }


    @Override
    public void init() {
        // The Bundle is read before super.init(), so bizType is set while the parent initializes.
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
        }
    }


    @Override
    public void getSearchList(String s) {
        if (EmptyUtils.isEmpty(s)) {
            showContentEmptyView();
            // Hiding the keyboard is posted to the main looper, so it runs on the UI thread after
            // the current call returns, following the empty view.
            new Handler(Looper.getMainLooper()).post(() -> getAdapter().hideKeyboard());
        } else {
            // pageNum is reset to 1 so that a new keyword starts from the first page.
            getRequestMap().put("pageNum", 1);
            getRequestMap().put("searchKey", s);
            // A missing "bizType" argument or a typeId of 0 adds no bizType filter.
            if (bizType != null && bizType.getTypeId() != 0) {
                getRequestMap().put("bizType", bizType.getTypeId());
            }
            getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
        }

    }

}
