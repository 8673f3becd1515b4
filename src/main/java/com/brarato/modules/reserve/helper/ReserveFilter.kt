/*
 * Builds a reservation filter for a drop-down menu. setMenu makes two option-list tabs, for status
 * and booking method, and adds this panel for city, recorder and type as the last tab, then sends
 * the menu's value changes to the callback. While the panel is open, picks are held in city,
 * employee and typeIndex. They are copied into the shared map and a Temp snapshot only on confirm.
 * onOpen restores the pickers from that snapshot, so picks made without confirming are dropped
 * when the panel reopens.
 */
package com.brarato.modules.reserve.helper

import android.content.Context
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.widget.dialog.SinglePicker
import com.brarato.common.UserManager
import com.brarato.ext.findColor
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.filter.elements.FilterView
import com.brarato.filter.elements.ListFilterView
import com.brarato.filter.models.Convert
import com.brarato.filter.models.ConvertAllowNull
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.response.Employee
import com.brarato.ui.widget.RadioSelectCallBack
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.filter_reserve_menu.view.*
import org.litepal.LitePal

class ReserveFilter(context: Context) : FilterView<Map<String, *>>(
    context, R.layout.filter_reserve_menu, 0
), RadioSelectCallBack {

    companion object {

        fun setMenu(
            context: Context,
            dropDownMenu: DropDownMenu,
            onFilterChange: (Map<String, *>) -> Unit
        ) {

            // Each option pairs a label with the value sent under its field key by getPairFilter,
            // e.g. picking the third entry sends status = 2.
            val statusOption = arrayListOf(
                "全部" to 99,
                "待租客确认" to 1,
                "已确认" to 2
            )

            val payWayOptions = arrayListOf(
                "全部" to 99,
                "线上预定" to 20,
                "线下预定" to 0
            )
            // This panel instance also builds the two pair filters, which use its context and
            // pairConvert, before it is added as the third tab.
            val reserveFilter = ReserveFilter(context)
            val statusFilter = reserveFilter.getPairFilter("预定状态", "status", statusOption)
            val payWayFilter = reserveFilter.getPairFilter("预定方式", "payWay", payWayOptions)

            //添加过滤器
            DropDownMenuHelper.createInstance(dropDownMenu)
                .addFilterView(statusFilter)
                .addFilterView(payWayFilter)
                .addFilterView(reserveFilter)
                .valueChange(Consumer { onFilterChange(it) })
                .build()
        }
    }

    /**
     * Working selections from the pickers, which can differ from the confirmed snapshot in temp
     * until the user confirms.
     */
    private var city: CityData? = null
    private var employee: Employee? = null
    private var temp: Temp? = null

    private val selectedColor by lazy {
        ResourceUtil.getSelectedCheckColor(ThemeCache.primary, findColor(R.color.fontNormal))
    }

    private val selectedBg by lazy {
        ResourceUtil.getSelectedDrawable(
            ResourceUtil.createShapeDrawable(null, null, 2f, 1f, ThemeCache.primary),
            ResourceUtil.createShapeDrawable(null, null, 2f, null, 0, findColor(R.color.background))
        )
    }

    /**
     * The same map object is passed to setValue on every confirm and reset. Keys are added only
     * for non-null selections.
     */
    private val map = HashMap<String, Any?>()
    private var typeIndex = -1

    init {
        setTitle("筛选")

        this.setDisplay()

        this.setServerValue()

        typeEntire.setTextColor(selectedColor)
        typeEntire.background = selectedBg

        typeShare.setTextColor(selectedColor)
        typeShare.background = selectedBg

        typeBuilding.setTextColor(selectedColor)
        typeBuilding.background = selectedBg

        bottomBtn.setOnMainClick(::onConfirmClick)

        bottomBtn.setOnLessClick(::onResetClick)

        cityTxt.setOnClickListener {
            showCityPicker()
        }

        recorderTxt.setOnClickListener {
            showRecorderPicker()
        }

        group.setSelectedCallback(this)
    }

    private val pairConvert: Convert<Pair<String, Any?>, String> = Convert { t -> t.first }

    private fun setDisplay() {
        this.setDisplayValue(Convert { "筛选" })
    }

    private fun setServerValue() {
        // A null value becomes an empty map. Any other value is cast, not copied, to MutableMap.
        this.setValueToServer(object : ConvertAllowNull<Map<String, *>, MutableMap<String, Any?>> {
            override fun apply(t: Map<String, *>?): MutableMap<String, Any?> {
                return if (t == null) HashMap<String, Any?>() else t as MutableMap<String, Any?>
            }
        })
    }

    override fun build(): FilterView<Map<String, *>> = this

    override fun onOpen(): FilterView<Map<String, *>> {

        city = temp?.city
        employee = temp?.employee

        // With no snapshot, or no pick in it, both labels fall back to "全部".
        cityTxt.text = temp?.city?.name ?: "全部"

        recorderTxt.text = temp?.employee?.userName ?: "全部"

        // A typeIndex of -1 means no type was confirmed, so the group is cleared instead of given
        // an index.
        if (temp == null || temp?.typeIndex == -1) {
            group.reset()
        } else {
            group.setCurrentIndex(temp!!.typeIndex)
        }

        typeIndex = temp?.typeIndex ?: -1

        return this
    }

    private fun showCityPicker() {
        val cities = LitePal.findAll(CityData::class.java)
        SinglePicker(context, cities).show { _, data ->
            cityTxt.text = data.name
            this.city = data
        }
    }

    private fun showRecorderPicker() {
        val userManager = UserManager.getInstance()
        val entities = userManager.employees
        SinglePicker(context, entities).show { _, employee ->
            recorderTxt.text = employee.userName
            this.employee = employee
        }
    }

    /**
     * Only records the position. It reaches the map when confirm is clicked.
     */
    override fun onSelected(position: Int) {
        this.typeIndex = position
    }

    private fun onConfirmClick() {
        temp = Temp(city, employee, typeIndex)

        if (city != null) {
            map["cityId"] = city!!.cityId
        }
        if (employee != null) {
            map["recordUserId"] = employee!!.employeeId
        }

        if (typeIndex != -1) {
            // Maps the group position to bizType. Position 0 sends 2, 1 sends 1 and 2 sends 3.
            val bizType = when (typeIndex) {
                0 -> 2
                1 -> 1
                2 -> 3
                else -> 1
            }
            map["bizType"] = bizType
        }

        this.setValue(map)

        // Emits this view on the value-change stream, so the menu's listeners see the new map.
        this.getValueChange().onNext(this)

        this.helper?.hide(this.getValue() == null)
    }

    private fun onResetClick() {
        // The lambda writes null into map for each key. Putting an existing key only replaces its
        // value, so the iteration is not disturbed. The map returned by mapValues is not used.
        map.mapValues {
            map[it.key] = null
            it.value
        }

        temp = null
        city = null
        employee = null
        typeIndex = -1

        // Unlike confirm, reset only stores the cleared map. It emits no change and does not hide
        // the menu.
        this.setValue(map)

        group.reset()
        cityTxt.text = "全部"
        recorderTxt.text = "全部"
    }

    /**
     * Builds a list tab whose option text and display text are the pair's label. Its server value
     * is a one-entry map from field to the chosen pair's value, or to null when nothing is chosen.
     */
    private fun getPairFilter(
        title: String,
        field: String,
        list: List<Pair<String, Any>>
    ): ListFilterView<Pair<String, Any?>> = ListFilterView.createInstance<Pair<String, Any?>>(context, 0).apply {
        this.setOptions(list)
        setOptionToString(pairConvert)
        setDisplayValue(pairConvert)
        setValueToServer(ConvertAllowNull {
            hashMapOf(field to it?.second)
        })
        this.setTitle(title)
    }.build()

    /**
     * Snapshot of the last confirmed selections, used by onOpen. typeIndex -1 means no type.
     */
    data class Temp(
        val city: CityData? = null,
        val employee: Employee? = null,
        val typeIndex: Int = -1
    )

}
