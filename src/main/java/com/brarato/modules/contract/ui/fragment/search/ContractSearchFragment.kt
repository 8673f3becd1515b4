/*
 * Reuses the contract list as a search results page. There is no drop-down menu and no initial
 * load, and requests run only after search text is given.
 */
package com.brarato.modules.contract.ui.fragment.search

import androidx.core.os.bundleOf
import com.brarato.base.utils.EmptyUtils
import com.brarato.enumpackage.ContractBizTypeEnum
import com.brarato.filter.DropDownMenu
import com.brarato.modules.contract.ui.fragment.list.ContractListFragment
import com.brarato.ui.fragment.search.OnSearch

class ContractSearchFragment : ContractListFragment(), OnSearch {
    override fun getSearchList(newText: String) {
        // Empty text shows the empty view and sends no request.
        if (EmptyUtils.isEmpty(newText)) showContentEmptyView()
        else {
            requestMap["searchKey"] = newText
            // Every search request also sends status 99 together with the search key.
            requestMap["status"] = 99
            onRefresh()
        }
    }

    /**
     * Left empty so nothing loads before the user searches.
     */
    override fun getFirstContent() {
    }

    override fun showDropDownMenu(
        dropDownMenu: DropDownMenu,
        requestMap: MutableMap<String, Any?>
    ): Boolean = false

    companion object {
        fun newInstance(type: ContractBizTypeEnum) =
            ContractSearchFragment().apply {
                // The "type" key matches EXTRA_TYPE, which lets the parent's mContractType find
                // the type.
                arguments = bundleOf("type" to type)
            }
    }

}
