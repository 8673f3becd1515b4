/*
 * Runs a "more filters" panel for approval lists, where the user picks a city, a rent type and an
 * application date range, plus a handler employee and an approval date range when status is
 * PASSED. build wires the widgets once, and onOpen copies the stored value back into them. The
 * pickers and reset change only what the widgets show. beSure reads the widgets back into a
 * MoreApproveFilterBean, stores it as value (or null when empty), emits the view on valueChange
 * and hides the panel, so the widget text and selectedEmployee carry the selection between these
 * steps.
 */
package com.brarato.modules.approval.ui.widget.filterMenu

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.brarato.R
import com.brarato.base.widget.dialog.SinglePicker
import com.brarato.ext.findColor
import com.brarato.ext.format
import com.brarato.ext.setTintColor
import com.brarato.filter.elements.FilterView
import com.brarato.modules.approval.constant.SettleStatusEnum
import com.brarato.modules.approval.ui.widget.filterMenu.bean.MoreApproveFilterBean
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.response.Employee
import com.brarato.ui.widget.CustomDateRange
import com.brarato.ui.widget.CustomRadioGroup
import com.brarato.ui.widget.CustomTitle
import org.litepal.LitePal

/*
 *描述：更多筛选
 */
class FilterMoreApproval(
    context: Context,
    filterTag: Int,
    val status: SettleStatusEnum,
    val employees:List<Employee>
) :
    FilterView<MoreApproveFilterBean>(context, R.layout.filter_more_not_approve, filterTag) {

    /**
     * Rows loaded from LitePal in build: the city picker lists them, beSure maps the shown name
     * back to a row, and getCurrentCityPosition searches them by id.
     */
    private var cityData: ArrayList<CityData> = ArrayList()

    /**
     * Set only by refreshEmployee, and copied into the filter by beSure when the employee row
     * shows a name rather than the placeholder.
     */
    private var selectedEmployee: Employee? = null

    /**
     * Must run before onOpen or beSure, since it fills cityData and attaches the listeners. The
     * employee and approval-time rows are made visible only for PASSED and otherwise keep the
     * layout's visibility.
     */
    override fun build(): FilterMoreApproval {
        // An empty listener makes the container clickable, so taps on the panel background are
        // consumed here instead of passing to views behind it.
        findViewById<ConstraintLayout>(R.id.container).setOnClickListener {  }
        cityData.addAll(LitePal.findAll(CityData::class.java))
        //筛选城市
        findViewById<CustomTitle>(R.id.item_city).setOnClickListener {
            pickCity()
        }

        //筛选办理人
        if (status == SettleStatusEnum.PASSED) {
            findViewById<CustomTitle>(R.id.item_employee).visibility = View.VISIBLE
            findViewById<CustomTitle>(R.id.item_employee).setOnClickListener {
                pickerEmployee()
            }
            //审批完成才有审批时间
            findViewById<CustomTitle>(R.id.title_approve_time).visibility = View.VISIBLE
            //审批时间
            findViewById<CustomDateRange>(R.id.item_approve_time).visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.btn_sure).setTintColor()

        findViewById<Button>(R.id.btn_reset).setOnClickListener {
            reset()
        }
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            beSure()
        }
        return this
    }

    /**
     * Opens a single-choice list preselected at the saved employee's position; the choice only
     * updates the row and selectedEmployee, and nothing is applied until beSure.
     */
    private fun pickerEmployee(){
        SinglePicker(context, employees)
            .setSelection(getCurrentEmployeePosition())
            .show { _, item ->
                refreshEmployee(item)
            }
    }

    /**
     * Works like pickerEmployee, but over cityData, preselected at the saved city's position.
     */
    private fun pickCity(){
        SinglePicker(context, cityData)
            .setSelection(getCurrentCityPosition())
            .show { _, item ->
                refreshCity(item)
            }
    }
    /**
     * Clears the widgets without touching value, so if the panel is closed unconfirmed, onOpen
     * restores the previous filter next time.
     */
    private fun reset(){
        refreshCity(null)
        refreshRentType(-1)
        refreshApplyDate(null, null)
        if(status == SettleStatusEnum.PASSED){
            refreshEmployee(null)
            refreshApproveDate(null, null)
        }

    }

    private fun beSure(){
        val originalFilterData = MoreApproveFilterBean()
        //城市
        val city = findViewById<CustomTitle>(R.id.item_city).getTipTxt().text.toString()
        // The placeholder text means no city was chosen. Otherwise the shown name is matched
        // against cityData and the first row with that name wins, so of two cities sharing a name
        // the earlier one is used.
        if (city != "全部") {
            originalFilterData.cityData = cityData.find { it.name==city }
        }
        //办理人
        if(status == SettleStatusEnum.PASSED) {
            val employee = findViewById<CustomTitle>(R.id.item_employee).getTipTxt().text.toString()
            if (employee != "全部") {
                // Uses the employee last shown by refreshEmployee, so employees sharing a
                // firstName stay distinct.
                originalFilterData.employee = selectedEmployee
            }
            //审批时间
            if (findViewById<CustomDateRange>(R.id.item_approve_time).startDate != null) {
                originalFilterData.approvalTimeStart =
                    findViewById<CustomDateRange>(R.id.item_approve_time).startDate?.format()
            }

            if (findViewById<CustomDateRange>(R.id.item_approve_time).endDate != null) {
                originalFilterData.approvalTimeEnd =
                    findViewById<CustomDateRange>(R.id.item_approve_time).endDate?.format()
            }
        }
        //出租类型
        if (findViewById<CustomRadioGroup>(R.id.radio_rent_type).getCurrentIndex() != -1) {
            // Radio index to bizType: index 0 gives 2, 1 gives 1 and 2 gives 3. refreshRentType
            // applies the inverse, so the two mappings must change together. Index -1 (nothing
            // picked) leaves bizType unset.
            when (findViewById<CustomRadioGroup>(R.id.radio_rent_type).getCurrentIndex()) {
                0 -> {
                    originalFilterData.bizType = 2
                }
                1 -> {
                    originalFilterData.bizType = 1
                }
                2 -> {
                    originalFilterData.bizType = 3
                }
            }
        }
        //申请时间
        if (findViewById<CustomDateRange>(R.id.item_apply_time).startDate != null) {
            originalFilterData.unrentCommitTimeStart =
                findViewById<CustomDateRange>(R.id.item_apply_time).startDate?.format()
        }
        if (findViewById<CustomDateRange>(R.id.item_apply_time).endDate != null) {
            originalFilterData.unrentCommitTimeEnd =
                findViewById<CustomDateRange>(R.id.item_apply_time).endDate?.format()
        }
        // When isVoid reports the bean empty, value becomes null, which sends onOpen into its
        // reset branch and makes both position lookups fall back to 0.
        value = if (originalFilterData.isVoid()) null else originalFilterData
        // Subscribers receive this view itself and read value from it.
        valueChange.onNext(this)
        helper?.hide(true)
    }

    /**
     * Rebuilds the widget state from value, dropping any unconfirmed picks. The employee and
     * approval dates are refreshed whatever the status, even on rows that stay hidden.
     */
    override fun onOpen(): FilterView<MoreApproveFilterBean> {
        val lastFilter = value
        if (lastFilter == null) {
            refreshEmployee(null)
            refreshCity(null)
            refreshRentType(-1)
            refreshApplyDate(null,null)
            refreshApproveDate(null,null)
        } else {
            refreshEmployee(lastFilter.employee)
            refreshCity(lastFilter.cityData)
            refreshRentType(lastFilter.bizType)
            refreshApplyDate(lastFilter.unrentCommitTimeStart,lastFilter.unrentCommitTimeEnd)
            refreshApproveDate(lastFilter.approvalTimeStart,lastFilter.approvalTimeEnd)
        }
        return this
    }

    private fun refreshCity(city: CityData?) {
        // Placeholder in the light colour for no city, or the city name in the dark colour; beSure
        // reads this text back.
        findViewById<CustomTitle>(R.id.item_city).getTipTxt().text = if (city == null) "全部" else city.name
        findViewById<CustomTitle>(R.id.item_city).getTipTxt().setTextColor(
            if (city == null) {
                findColor(R.color.fontLight)
            } else {
                findColor(R.color.fontDark)
            }
        )
    }

    private fun refreshEmployee(employee: Employee?) {
        selectedEmployee = employee
        // Only firstName is shown, which is why beSure takes selectedEmployee instead of matching
        // the text.
        findViewById<CustomTitle>(R.id.item_employee).getTipTxt().text = employee?.firstName ?: "全部"
        findViewById<CustomTitle>(R.id.item_employee).getTipTxt().setTextColor(
            if (employee == null) {
                findColor(R.color.fontLight)
            } else {
                findColor(R.color.fontDark)
            }
        )
    }

    /**
     * Returns the index of the cityData row whose id equals the saved city's id, via a non-local
     * return out of the inline forEachIndexed; with no saved city or no match it gives 0. Example:
     * a saved id equal to the third row's id gives 2.
     */
    private fun getCurrentCityPosition() =
        value?.cityData?.let {
            cityData.forEachIndexed { index, city ->
                if (city.id == it.id) {
                    return@getCurrentCityPosition index
                }
            }
            return@let 0
        }?:0

    /**
     * Same search as getCurrentCityPosition, over employees and compared by employeeId.
     */
    private fun getCurrentEmployeePosition() =
        value?.employee?.let {
            employees.forEachIndexed { index, employee ->
                if (employee.employeeId == it.employeeId) {
                    return@getCurrentEmployeePosition index
                }
            }
            return@let 0
        }?:0

    /**
     * Inverse of beSure's mapping: bizType 2 selects index 0, 1 selects 1 and 3 selects 2. Both -1
     * and 0 clear the group, and any other value leaves it unchanged.
     */
    private fun refreshRentType(bizType: Int) {
        when (bizType) {
            -1, 0 -> {
                findViewById<CustomRadioGroup>(R.id.radio_rent_type).reset()
            }
            1 -> findViewById<CustomRadioGroup>(R.id.radio_rent_type).setCurrentIndex(1)
            2 -> findViewById<CustomRadioGroup>(R.id.radio_rent_type).setCurrentIndex(0)
            3 -> findViewById<CustomRadioGroup>(R.id.radio_rent_type).setCurrentIndex(2)

        }
    }

    /**
     * Takes the stored date strings directly; reset and onOpen pass null when there is no date.
     */
    private fun refreshApplyDate(startTime: String?, endTime: String?) {
        findViewById<CustomDateRange>(R.id.item_apply_time).setStartDate(startTime)
        findViewById<CustomDateRange>(R.id.item_apply_time).setEndDate(endTime)
    }

    private fun refreshApproveDate(startTime: String?, endTime: String?) {
        findViewById<CustomDateRange>(R.id.item_approve_time).setStartDate(startTime)
        findViewById<CustomDateRange>(R.id.item_approve_time).setEndDate(endTime)
    }

    /**
     * Factory that forwards its arguments unchanged to the constructor.
     */
    companion object {
        fun createInstance(context: Context, filterTag: Int,  status: SettleStatusEnum,employees:List<Employee>):FilterMoreApproval =
            FilterMoreApproval(context, filterTag, status,employees)
    }
}
