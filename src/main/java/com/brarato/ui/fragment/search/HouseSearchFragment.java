/*
 * Keyword search over whole-rent houses, built on BaseHouseFragment. getFirstContent only sets the
 * HOUSE business type. getSearchList fills the inherited request map and has the presenter load
 * the first page, with the item count label hidden.
 */
package com.brarato.ui.fragment.search;

import android.view.View;

import com.brarato.app.enumpackage.HouseBizTypeEnum;
import com.brarato.modules.house.ui.fragment.type.BaseHouseFragment;
import com.brarato.utils.EmptyUtils;

import java.util.Map;

/**
 * 整租
 */
public class HouseSearchFragment extends BaseHouseFragment implements OnSearch {

    @Override
    protected void getFirstContent() {
        setBizType(HouseBizTypeEnum.HOUSE);
    }

    @Override
    public void init() {
        super.init();
        getTvCount().setVisibility(View.GONE);
    }

    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        return map;
    }

    @Override
    public void getSearchList(String s) {
        if (EmptyUtils.isEmpty(s)) {
            // An empty keyword shows the empty view and sends no request.
            showContentEmptyView();
        } else {
            // bizType is put as the String "1", not as a number.
            getRequestMap().put("bizType", "1");
            getRequestMap().put("pageNum", 1);
            getRequestMap().put("searchKey", s);
            // The observable is built from the same map that is handed to the presenter.
            getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
        }
    }
}
