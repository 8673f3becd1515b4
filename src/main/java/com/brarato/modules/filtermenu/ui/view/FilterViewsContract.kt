/*
 * Builds single-choice contract filters, each from a list of (code, label) pairs fed through the
 * ListFilterView builder chain. The builder shows each option by its label, sends only the
 * selected code under the given key and shows the title when code 99 is picked.
 */
package com.brarato.modules.filtermenu.ui.view

import android.content.Context
import com.brarato.filter.elements.FilterView
import com.brarato.filter.elements.ListFilterView

object FilterViewsContract {

    /**
     * Offers codes 99, 1 and 2. Picking code 2, for example, gives the server map
     * {contractType=2}.
     */
    fun createFilterContractSignType(
        context: Context,
        titleName: String = "签约类型",
        key: String = "contractType"
    ): FilterView<Pair<Int, String>> {
        val optionList = listOf(
            99 to "不限",
            1 to "电子",
            2 to "纸质",
        )
        return ListFilterView.createInstance<Pair<Int, String>>(context, 0)
            .setOptions(optionList)
            .setOptionToString { it -> it.second }
            // 99 is the "no limit" option, so the title is shown instead
            .setDisplayValue { it -> if (it.first == 99) titleName else it.second }
            .setValueToServer { it -> hashMapOf(key to it?.first) }
            .setTitle(titleName)
            .build()
    }

    fun createFilterViewContractType(
        context: Context,
        isOwner: Boolean,
        titleName: String = "合同状态",
        key: String = "status"
    ): FilterView<Pair<Int, String>> {
        // The list is mutable so that option 4 can be appended below.
        val optionList = mutableListOf(
            99 to "不限",
            1 to "在租中",
            2 to "将搬入",
            3 to "已退租"
        )
        // Only non-owners get code 4, and it is added last, so it shows after code 3.
        if (!isOwner) {
            optionList.add(4 to "待租客确认")
        }
        return ListFilterView.createInstance<Pair<Int, String>>(context, 0)
            .setOptions(optionList)
            .setOptionToString { it -> it.second }
            .setDisplayValue { it -> if (it.first == 99) titleName else it.second }
            .setValueToServer { it -> hashMapOf(key to it?.first) }
            .setTitle(titleName)
            .build()
    }

    fun createFilterViewContractRentType(
        context: Context,
        titleName: String = "结账状态",
        key: String = "awayStatus"
    ): FilterView<Pair<Int, String>> {
        val optionList = listOf(
            99 to "不限",
            1 to "未结账",
            2 to "已结账"
        )
        return ListFilterView.createInstance<Pair<Int, String>>(context, 0)
            .setOptions(optionList)
            .setOptionToString { it -> it.second }
            .setDisplayValue { it -> if (it.first == 99) titleName else it.second }
            .setValueToServer { it -> hashMapOf(key to it?.first) }
            .setTitle(titleName)
            .setValue(1 to "未结账")
            .build()
    }


}
