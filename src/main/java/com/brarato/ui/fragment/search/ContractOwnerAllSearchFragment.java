/*
 * Keyword search tab for owner contracts. getSearchList fills the request map inherited from
 * BaseContractFragment and loads results through getContentHouseOwner. getFirstContent does
 * nothing, and getContentTypeMap returns the map unchanged.
 */
package com.brarato.ui.fragment.search;

import com.brarato.modules.contract.ui.fragment.type.BaseContractFragment;
import com.brarato.utils.EmptyUtils;

import java.util.Map;

/**
 * Tab:全部-业主
 */
public class ContractOwnerAllSearchFragment extends BaseContractFragment implements OnSearch {

    @Override
    protected void getFirstContent() {
    }

    @Override
    protected Map<String, Object> getContentTypeMap(Map<String, Object> map) {
        return map;
    }

    @Override
    public void getSearchList(String s) {
        // An empty keyword shows the empty view and sends no request.
        if (EmptyUtils.isEmpty(s)) {
            showContentEmptyView();
        } else {
            // pageNum is overwritten with 1 so that each new keyword queries from the first page
            // of the shared request map.
            getRequestMap().put("pageNum", 1);
            getRequestMap().put("aptBizType", "20");
            getRequestMap().put("subType", "0");
            getRequestMap().put("searchKey", s);
            getContentHouseOwner();

        }
    }
}
