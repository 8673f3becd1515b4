package com.brarato.modules.flow.ui.fragment

import com.brarato.ui.fragment.search.OnSearch
import com.brarato.utils.EmptyUtils

/**
 * 交易流水搜索: the flow list of FlowBillSearchActivity. It loads nothing until a keyword is typed;
 * each keyword reloads the totals and the list with "searchKey".
 */
class FlowSearchFragment : FlowBillFragment(), OnSearch {

    override fun getFirstBillsController() {
    }

    override fun getSearchList(text: String) {
        if (EmptyUtils.isEmpty(text)) {
            showContentEmptyView()
        } else {
            requestMap["searchKey"] = text
            getBillsController(0)
        }
    }
}
