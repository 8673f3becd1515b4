/*
 * Builds a "more filters" panel whose rows depend on the promotion type, and reports the chosen
 * values as a map. createInstance sets the summary label, the value sent to the server and the
 * title, then calls build. build fills the form and wires the two bottom buttons. Confirm
 * publishes the form values, hides the panel and saves each element's choice in private fields.
 * onOpen writes those saved choices back into the elements.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.filter.elements.FilterView
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.data.bean.CityResponse
import com.brarato.modules.filtermenu.data.bean.PriceRange
import com.brarato.modules.filtermenu.ui.form.element.FilterMultiElements
import com.brarato.modules.filtermenu.ui.form.element.FilterPickerElements
import com.brarato.modules.filtermenu.ui.form.element.FilterSingleElements
import com.brarato.modules.filtermenu.ui.form.element.base.FilterMultiElement
import com.brarato.modules.filtermenu.ui.form.element.base.FilterSingleElement
import com.brarato.modules.filtermenu.ui.form.element.base.FilterSinglePickerElement
import com.brarato.modules.filtermenu.ui.form.element.other.Departure
import com.brarato.modules.filtermenu.ui.form.element.other.FilterDepartureElement
import com.brarato.modules.filtermenu.ui.form.element.other.FilterMoneyRangeElement
import com.brarato.ui.widget.BottomButton

/**
 * 促销更多条件
 */
class FilterPromotionMoreView(context: Context, val type: MoreViewPromotionType) :
    FilterView<HashMap<String, Any?>>(context, R.layout.view_filter_more) {


    companion object {
        /**
         * 更多筛选
         */
        fun createInstance(context: Context, type: MoreViewPromotionType, titleName: String = "筛选"): FilterPromotionMoreView {
            return FilterPromotionMoreView(context, type)
                .setDisplayValue {
                    // The label is "筛选" when every value is null or an empty string, and also when
                    // the map is empty; otherwise it is "已筛选". For example, {vara=null, range=""}
                    // gives "筛选".
                    if (it.values.any { filterValue -> filterValue != null && filterValue != "" }.not()) "筛选" else "已筛选"
                }
                .setTitle(titleName)
                .setValueToServer {
                    // A null value is sent as an empty map.
                    it ?: hashMapOf()
                }
                .build() as FilterPromotionMoreView
        }

    }


    /**
     * These fields hold the choices saved at the last confirm, and onOpen restores them. Each is
     * null until the first confirm.
     */
    private var uncompletedValue: Pair<*, *>? = null
    private var varaDateValue: String? = null
    private var departureValue: Departure? = null
    private var bedRoomsValue: List<*>? = null
    private var moneyRangValue: PriceRange? = null
    private var cityValue: CityResponse? = null


    private val recyclerView: RecyclerView = findViewById(R.id.recyclerView)

    private val bottomButton: BottomButton = findViewById(R.id.bottom_button)

    private val form = Form(context, recyclerView)

    /*未完成类型*/
    private val uncompletedSingleElement: FilterSingleElement<*>? by lazy {
        // Each lookup runs on first use, which comes after build has put the elements into the
        // form. If an element is missing for this type, or has another class, the result is null,
        // so every call on it is skipped.
        form.getElementByTag("uncompletedType") as? FilterSingleElement<*>
    }

    /*有效期*/
    private val varaDateSingleElement: FilterSingleElement<*>? by lazy {
        form.getElementByTag("vara") as? FilterSingleElement<*>
    }
    /*离场日期*/
    private val departureSingleElement: FilterDepartureElement? by lazy {
        form.getElementByTag("departure") as? FilterDepartureElement
    }
    /*筛选房型*/
    private val bedRoomMultiElement: FilterMultiElement<*>? by lazy {
        form.getElementByTag("bedRooms") as? FilterMultiElement<*>
    }

    /*筛选金额范围*/
    private val moneyRangElement: FilterMoneyRangeElement? by lazy {
        form.getElementByTag("range") as? FilterMoneyRangeElement
    }
    /*筛选小区*/
    private val cityElement: FilterSinglePickerElement<CityResponse>? by lazy {
        form.getElementByTag("cityList") as? FilterSinglePickerElement<CityResponse>
    }


    /**
     * The list is built at construction, and its order sets the row order.
     * PROMOTION_ONLINE_OFFLINE adds the unfinished row first, and VACANT_ROOM leaves out
     * departure. For example, VACANT_ROOM gives vara, bedRooms, range and area.
     */
    val elements: ArrayList<Element<*>> = arrayListOf<Element<*>>().apply {//根据不同需求添加
        type.apply {
            if (type == MoreViewPromotionType.PROMOTION_ONLINE_OFFLINE) {
                add(FilterSingleElements.createUnFinishedSingleElement())
            }
        }
        add(FilterSingleElements.createVaraDateSingleElement())
        type.apply {
            if (type != MoreViewPromotionType.VACANT_ROOM) {
                add(FilterSingleElements.createDepartureElement())
            }
        }
        add(FilterMultiElements.createBedRoomMultiElement())
        add(FilterPickerElements.createMoneyRangeElement())
        add(FilterPickerElements.createAreaPickerElement())

    }


    override fun build(): FilterView<HashMap<String, Any?>> {
        // This must run before any lazy element lookup is first read.
        form.replaceElements(elements)
        bottomButton.apply {
            lessButton?.setOnClickListener {
                // Reset clears only the choices shown on screen. value and the saved fields stay
                // unchanged until the next confirm.
                uncompletedSingleElement?.resetChoice()
                varaDateSingleElement?.resetChoice()
                departureSingleElement?.resetChoice()
                bedRoomMultiElement?.resetChoice()
                moneyRangElement?.resetChoice()
                cityElement?.resetChoice()
            }
            mainButton?.setOnClickListener {
                value = form.getValuesWithNull(false)
                // Subscribers receive the view itself and read value from it, so value has to be
                // set before this call.
                valueChangeSubject.onNext(this@FilterPromotionMoreView)
                helper?.hide(false)

                // The saved uncompleted choice is kept only if it is a Pair; any other value
                // becomes null.
                uncompletedValue = uncompletedSingleElement?.value as? Pair<*, *>
                varaDateValue = varaDateSingleElement?.value?.toString()
                departureValue = departureSingleElement?.value
                bedRoomsValue = bedRoomMultiElement?.value
                moneyRangValue = moneyRangElement?.value
                cityValue = cityElement?.value
            }
        }
        return this
    }

    override fun onOpen(): FilterView<HashMap<String, Any?>> {
        // This runs each time the panel opens and puts back the last confirmed choices. Before any
        // confirm, each element receives null.
        uncompletedSingleElement?.setChoice(uncompletedValue)
        varaDateSingleElement?.setChoice(varaDateValue)
        departureSingleElement?.setChoice(departureValue)
        bedRoomMultiElement?.setChoice(bedRoomsValue)
        moneyRangElement?.setChoice(moneyRangValue)
        cityElement?.setChoice(cityValue)

        return this
    }


}
