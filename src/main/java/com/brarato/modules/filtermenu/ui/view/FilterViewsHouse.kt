/*
 * Builds single-choice list filters for a house filter bar. Each option is an (Int code, label)
 * pair, shown by its label and sent to the server as a one-entry map. Every builder calls
 * ListFilterView.createInstance, sets options, formatting, the server mapping and the title, then
 * calls build. The companion holds a Context-based entry point that casts the context to
 * FragmentActivity, plus a sort filter that needs no instance.
 */
package com.brarato.modules.filtermenu.ui.view

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.brarato.filter.elements.FilterView
import com.brarato.filter.elements.ListFilterView

/**
 * 房源筛选条的房源项
 */
class FilterViewsHouse(private val context: FragmentActivity) {

    companion object {
        /**
         * Throws ClassCastException when the given Context is not a FragmentActivity, and it
         * always uses the default title and key.
         */
        fun createFilterHouseBizType(context: Context) = FilterViewsHouse(context as FragmentActivity).createFilterHouseBizType()

        /**
         * 空置房源排序: 按空置天数
         */
        fun createFilterSort(
            context: Context,
            titleName: String = "排序",
            key: String = "sortType"
        ): FilterView<Pair<Int, String>> {
            // The server map pairs the key with the chosen code, or with null when nothing is
            // chosen; picking the second option sends sortType mapped to 2.
            return ListFilterView.createInstance<Pair<Int, String>>(context, 0)
                .setOptions(listOf(1 to "空置天数降序", 2 to "空置天数升序"))
                .setOptionToString { it.second }
                .setDisplayValue { it.second }
                .setValueToServer { hashMapOf(key to it?.first) }
                .setTitle(titleName)
                .build()
        }
    }

    /**
     * 房源状态: 1 空置, 2 空房不可租, 5 在租中
     */
    fun createFilterHouseStatus(
        titleName: String = "房源状态",
        fieldName: String = "houseStatus"
    ): FilterView<Pair<Int, String>> {
        // Starts with setValue(null); with no selection it?.first yields null, so fieldName is
        // sent with a null value.
        return ListFilterView.createInstance<Pair<Int, String>>(context, 0)
            .setOptions(listOf(1 to "空置", 2 to "空房不可租", 5 to "在租中"))
            .setNeedAll(true)
            .setOptionToString { it.second }
            .setDisplayValue { it.second }
            .setValueToServer { hashMapOf(fieldName to it?.first) }
            .setTitle(titleName)
            .setValue(null)
            .build()
    }
    fun createFilterHouseBizType(
        titleName: String = "出租类型",
        key: String = "bizType"
    ): FilterView<Pair<Int, String>> {
        // Code 2 is listed first, so the display order differs from the numeric code order.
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
