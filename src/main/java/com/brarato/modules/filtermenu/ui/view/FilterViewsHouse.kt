package com.brarato.modules.filtermenu.ui.view

import androidx.fragment.app.FragmentActivity
import com.brarato.filter.elements.FilterView
import com.brarato.filter.elements.ListFilterView

/**
 * 房源筛选条的房源项
 */
class FilterViewsHouse(private val context: FragmentActivity) {
    fun createFilterHouseBizType(
        titleName: String = "出租类型",
        key: String = "bizType"
    ): FilterView<Pair<Int, String>> {
        // The first of each pair is the code sent under key. The initial value is null, and a null
        // selection sends key mapped to null.
        return ListFilterView.createInstance<Pair<Int, String>>(context, 0)
            .setOptions(listOf(2 to "合租", 1 to "整租", 3 to "独栋"))
            .setNeedAll(true)
            .setOptionToString { it.second }
            .setDisplayValue { it.second }
            .setValueToServer { hashMapOf(key to it?.first) }
            .setTitle(titleName)
            .setValue(null)
            .build()
    }
}
