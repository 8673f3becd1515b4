/*
 * Builds preconfigured filter views for meter lists. Most of them configure a ListFilterView with
 * (code, label) pairs, show the label and send the code under a request key. The meter-date filter
 * sends a month range instead of a code, and the estate filter comes from EstateFilterView. When
 * nothing is selected, the request keys are still sent, with null values.
 */
package com.brarato.modules.filtermenu.ui.view

import androidx.fragment.app.FragmentActivity

import com.brarato.ext.firstDayOfMonth
import com.brarato.ext.format
import com.brarato.ext.lastDayOfMonth
import com.brarato.filter.elements.FilterView
import com.brarato.filter.elements.ListFilterView
import com.brarato.modules.approval.ui.EstateFilterView
import com.brarato.modules.estate.Estate

import java.util.Date

/**
 *Description:创建FilterView工厂
 */
class FilterViewMeter(private val context: FragmentActivity) {

    /**
     * 类型
     */
    fun createMeterType(
        titleName: String = "仪表",
        key: String = "type"
    ): FilterView<Pair<Int, String>> {
        // The options are electricity (2), cold water (1), hot water (4) and coal (3), in that
        // display order; only the code reaches the server.
        return ListFilterView.createInstance<Pair<Int, String>>(context, 0)
            .setOptions(listOf(Pair(2, "电"), Pair(1, "冷水"), Pair(4, "热水"), Pair(3, "煤")))
            .setNeedAll(true)
            .setOptionToString { it.second }
            .setDisplayValue { it.second }
            .setValueToServer { it: Pair<Int, String>? -> hashMapOf(key to it?.first) }
            .setTitle(titleName)
            .build()
    }

    /**
     * 抄表日期
     */
    fun createMeterDate(titleName: String = "抄表日"): FilterView<Pair<Int, String>> {
        // Option 1 (last month's reading) passes -1 to the month helpers, and option 2 (this
        // month's reading) passes no argument.
        return ListFilterView.createInstance<Pair<Int, String>>(context, 0)
            .setOptions(listOf(Pair(1, "上月抄表"), Pair(2, "本月抄表")))
            .setNeedAll(true)
            .setOptionToString { it.second }
            .setDisplayValue { it.second }
            .setValueToServer { it: Pair<Int, String>? ->
                var startDate: String? = null
                var endDate: String? = null
                if (it?.first == 1) {
                    startDate = Date().firstDayOfMonth(-1).format()
                    endDate = Date().lastDayOfMonth(-1).format()
                } else if (it?.first == 2) {
                    startDate = Date().firstDayOfMonth().format()
                    endDate = Date().lastDayOfMonth().format()
                }
                // Both date keys are always present, and both are null when no option is chosen.
                hashMapOf("startDate" to startDate, "endDate" to endDate)
            }
            .setTitle(titleName)
            .build()
    }

    /**
     * 签约情况
     */
    fun createMeterSignStatus(
        titleName: String = "签约",
        key: String = "signingStatus"
    ): FilterView<Pair<Int, String>> {
        // No "all" entry is requested here, and the filter starts on code 1 (signed). Since Pair
        // compares by value, the new Pair equals that option.
        return ListFilterView.createInstance<Pair<Int, String>>(context, 0)
            .setOptions(listOf(Pair(1, "签约房"), Pair(2, "空置房")))
            .setOptionToString { it.second }
            .setDisplayValue { it.second }
            .setValueToServer { it: Pair<Int, String>? -> hashMapOf(key to it?.first) }.setTitle(titleName)
            .setValue(Pair(1, "签约房"))
            .build()
    }

    /**
     * 楼层
     */
    fun createMeterFloor(
        titleName: String = "楼层",
        key: String = "floor",
        options: List<Pair<Int, String>>
    ): FilterView<Pair<Int, String>> {
        // The floor options come from the caller; the code is sent under key, which is "floor"
        // unless the caller changes it.
        return ListFilterView.createInstance<Pair<Int, String>>(context, 0)
            .setNeedAll(true)
            .setOptions(options)
            .setOptionToString { it.second }.setDisplayValue { it.second }
            .setValueToServer { it: Pair<Int, String>? -> hashMapOf(key to it?.first) }
            .setTitle(titleName)
            .build()
    }

    /**
     * 变动仪表类型
     */
    fun createMeterTypeVariable(
        titleName: String = "仪表类型", key: String = "type",
        options: List<Pair<Int, String>>, defaultValue: Pair<Int, String>?
    ): FilterView<Pair<Int, String>> {
        // "All" is turned off here; defaultValue may be null, which leaves the filter without an
        // initial selection.
        return ListFilterView.createInstance<Pair<Int, String>>(context, 0)
            .setNeedAll(false)
            .setOptions(options)
            .setOptionToString { it.second }
            .setDisplayValue { it.second }
            .setValueToServer { it: Pair<Int, String>? -> hashMapOf(key to it?.first) }
            .setTitle(titleName)
            .setValue(defaultValue)
            .build()
    }

    /**
     * 选择 小区
     * @param isApproval 是否为审核页面
     */
    fun createApprovalEstate(
        isApproval: Boolean,
        titleName: String = "小区",
        key: String = "estateId"
    ): FilterView<Estate> {
        // When the chosen estate is named "全部小区" (all estates), the header shows the title
        // instead; the estate id is sent under key.
        return EstateFilterView
            .createInstance(context, 0, isApproval)
            .setTitle(titleName)
            .setValueToServer { it: Estate? -> hashMapOf(key to it?.id) }
            .setDisplayValue { if (it.name == "全部小区") titleName else it.name }
    }

}
