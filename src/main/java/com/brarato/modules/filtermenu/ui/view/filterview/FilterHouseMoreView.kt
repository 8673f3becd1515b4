/*
 * Builds the "更多" filter panel for house listings and keeps its state across openings. The
 * companion picks the filter elements for each biz type and wraps the view with rules for its
 * summary label and its server value. build() loads those elements into a Form over the
 * RecyclerView and wires the reset and confirm buttons. Confirming publishes the form values and
 * snapshots each element's choice into private fields. onOpen() writes those snapshots back, so
 * edits made without confirming are dropped the next time the panel opens.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.cache.Configs
import com.brarato.filter.elements.FilterView
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.filtermenu.data.bean.HouseArea
import com.brarato.modules.filtermenu.ui.form.element.FilterMultiElements
import com.brarato.modules.filtermenu.ui.form.element.FilterPickerElements
import com.brarato.modules.filtermenu.ui.form.element.FilterSingleElements
import com.brarato.modules.filtermenu.ui.form.element.base.FilterMultiElement
import com.brarato.modules.filtermenu.ui.form.element.base.FilterSingleElement
import com.brarato.modules.filtermenu.ui.form.element.other.FilterAreaDoublePickerElement
import com.brarato.service.entity.response.FilterHouseFloor
import com.brarato.ui.widget.BottomButton

/**
 * <pre>
 *     @desc : 房源 更多 界面
 * </pre>
 */
class FilterHouseMoreView(
    context: Context,
    private val moreViews: ArrayList<Element<*>>,
    private val bizType: HouseBizTypeEnum
) : FilterView<HashMap<String, Any?>>(context, R.layout.view_filter_more, 0) {
    /**
     *  [createInstance]静态实例
     */
    companion object {
        fun createInstance(
            context: Context,
            moreViews: ArrayList<Element<*>>,
            bizType: HouseBizTypeEnum,
            titleName: String = "筛选"
        ): FilterView<HashMap<String, Any?>> {
            // The label is "筛选" when nothing but city and area carries a value, and "已筛选"
            // otherwise. For HOUSE/ROOM the empty check runs only when cityId equals 0. For
            // example, {cityId=0, areaId=3, bedRooms=null} gives "筛选", while {cityId=5,
            // bedRooms=null} skips the check and gives "已筛选".
            return FilterHouseMoreView(context, moreViews, bizType)
                .setDisplayValue { map ->
                    // 城市、区域之外都未选择时，显示为未筛选
                    if ((bizType == HouseBizTypeEnum.HOUSE || bizType == HouseBizTypeEnum.ROOM)
                        && map["cityId"] == 0
                    ) {
                        if (
                            map.filter {
                                it.key != "cityId"
                                        && it.key != "areaId"
                            }.count {
                                // Null and the empty string both count as unselected. Any other
                                // value, even an empty list, counts as a choice.
                                it.value != null && it.value != ""
                            } == 0
                        ) {
                            return@setDisplayValue "筛选"
                        }
                    } else if (bizType == HouseBizTypeEnum.BUILDING
                        && map.filter {
                            it.key != "cityId"
                                    && it.key != "areaId"
                        }.count { it.value != null && it.value != "" } == 0
                    ) {
                        return@setDisplayValue "筛选"
                    }
                    // This is reached for every other biz type and for HOUSE/ROOM with a nonzero
                    // cityId. The server-value mapper that follows turns a null map into an empty
                    // one.
                    return@setDisplayValue "已筛选"
                }.setTitle(titleName).setValueToServer { map ->
                    map ?: hashMapOf()
                }.build()
        }

        /**
         *  [createHouse]构建住房的筛选
         */
        fun createHouse(bizType: HouseBizTypeEnum): ArrayList<Element<*>> {
            // Elements are added in display order: area and bedrooms for HOUSE/ROOM, floor and
            // house style for BUILDING, then orientation, photo and remark for all types.
            val arrayListOf = arrayListOf<Element<*>>()
            // 区域
            if (bizType == HouseBizTypeEnum.HOUSE || bizType == HouseBizTypeEnum.ROOM) {
                arrayListOf.add(
                    FilterPickerElements.createAreaDoublePickerElement(
                        bizType = bizType
                    )
                )
            }
            // 居室
            if (bizType == HouseBizTypeEnum.HOUSE || bizType == HouseBizTypeEnum.ROOM) {
                arrayListOf.add(
                    FilterMultiElements.createBedRoomMultiElement(
                        isMultiSelected = bizType == HouseBizTypeEnum.ROOM
                    )
                )
            }
            if (bizType == HouseBizTypeEnum.BUILDING) {
                // 楼层、户型
                arrayListOf.add(
                    FilterSingleElements.createFloorElement()
                )
                arrayListOf.add(FilterMultiElements.createHouseStyleElement())
            }
            // 朝向
            arrayListOf.add(FilterMultiElements.createOrientationElement())
            // 照片
            arrayListOf.add(FilterSingleElements.createPhotoElement())
            // 备注
            arrayListOf.add(FilterSingleElements.createRemarkElement())
            return arrayListOf
        }
    }

    private val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
    private val bottomButton = findViewById<BottomButton>(R.id.bottom_button)
    /**
     * The Form renders the elements into this RecyclerView and resolves the tag lookups below.
     */
    private val form = Form(context, recyclerView)
    /**
     * Each lookup is cached by lazy on first access, a null result included. It yields null when
     * no element has the tag or the element has another type, so every later use goes through ?.
     * and skips absent elements.
     */
    private val cityElement: FilterAreaDoublePickerElement? by lazy {
        form.getElementByTag("doubleCity") as? FilterAreaDoublePickerElement
    }
    private val bedRoomMultiElement: FilterMultiElement<*>? by lazy {
        form.getElementByTag("bedRooms") as? FilterMultiElement<*>
    }
    private val floorSingleElement: FilterSingleElement<*>? by lazy {
        form.getElementByTag("floorId") as? FilterSingleElement<*>
    }
    private val styleMultiElement: FilterMultiElement<*>? by lazy {
        form.getElementByTag("styleIds") as? FilterMultiElement<*>
    }
    private val orientationsMultiElement: FilterMultiElement<*>? by lazy {
        form.getElementByTag("orientations") as? FilterMultiElement<*>
    }
    private val photoSingleElement: FilterSingleElement<*>? by lazy {
        form.getElementByTag("hasPics") as? FilterSingleElement<*>
    }
    private val remarkSingleElement: FilterSingleElement<*>? by lazy {
        form.getElementByTag("hasNotes") as? FilterSingleElement<*>
    }
    /**
     * These fields hold the choices from the last confirm and are read only by onOpen(). All of
     * them are null until the first confirm.
     */
    private var cityValue: HouseArea? = null
    private var bedRoomsValue: List<*>? = null
    private var houseFloorValue: FilterHouseFloor? = null
    private var houseTypeValue: List<*>? = null
    private var orientationValue: List<*>? = null
    private var photoValue: Pair<*, *>? = null
    private var remarkValue: Pair<*, *>? = null

    override fun build(): FilterView<HashMap<String, Any?>> {
        // Puts the caller's element list into the form. The tag lookups can only find elements
        // that this list supplied.
        form.replaceElements(moreViews)
        // Reset clears only the on-screen choices. The published value and the snapshots stay
        // unchanged, so closing without confirming restores the previous state.
        bottomButton.lessButton?.setOnClickListener {
            bedRoomMultiElement?.resetChoice()
            floorSingleElement?.resetChoice()
            styleMultiElement?.resetChoice()
            orientationsMultiElement?.resetChoice()
            photoSingleElement?.resetChoice()
            remarkSingleElement?.resetChoice()
            cityElement?.resetChoice()
        }
        bottomButton.mainButton?.setOnClickListener {
            // The value is set before onNext, so subscribers reading this view get the new map.
            value = form.getValuesWithNull(false)
            valueChangeSubject.onNext(this)
            helper?.hide(false)
            // Snapshots are taken after the panel hides and come from the same elements whose
            // values went into the map above.
            cityValue = cityElement?.value as HouseArea?
            bedRoomsValue = bedRoomMultiElement?.value as List<*>?
            houseFloorValue = floorSingleElement?.value as? FilterHouseFloor
            houseTypeValue = styleMultiElement?.value as List<*>?
            orientationValue = orientationsMultiElement?.value as List<*>?
            photoValue = photoSingleElement?.value as? Pair<*, *>
            remarkValue = remarkSingleElement?.value as? Pair<*, *>
            // The chosen city name is saved per biz type: HOUSE and ROOM use separate config
            // entries, and BUILDING saves nothing.
            cityValue?.let {
                when (bizType) {
                    HouseBizTypeEnum.HOUSE -> Configs.setCityHouse(it.cityArea.name)
                    HouseBizTypeEnum.ROOM -> Configs.setCityRoom(it.cityArea.name)
                    else -> Unit
                }
            }
        }
        return this
    }

    override fun onOpen(): FilterView<HashMap<String, Any?>> {
        // Restores the last confirmed choices. Before any confirm each element gets null.
        cityElement?.setChoice(cityValue)
        bedRoomMultiElement?.setChoice(bedRoomsValue)
        floorSingleElement?.setChoice(houseFloorValue)
        styleMultiElement?.setChoice(houseTypeValue)
        orientationsMultiElement?.setChoice(orientationValue)
        photoSingleElement?.setChoice(photoValue)
        remarkSingleElement?.setChoice(remarkValue)
        return this
    }
}
