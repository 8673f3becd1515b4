/*
 * Form element that lets the user pick a city and then a road area inside it through a two-column
 * DoublePicker, storing the pair as a HouseArea value. setOptions must run first, because it
 * builds the picker with the first city's areas and refreshes the right column whenever a city is
 * picked on the left. convert draws the title and the current choice and opens the picker on
 * click. setChoice and resetChoice set the value and move the picker's selection, falling back to
 * the configured default city for the business type.
 */
package com.brarato.modules.filtermenu.ui.form.element.other

import android.graphics.Typeface
import android.util.TypedValue

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.Configs
import com.brarato.base.widget.dialog.DoublePicker
import com.brarato.ext.findColor
import com.brarato.ext.onClick
import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.filtermenu.data.bean.CityArea
import com.brarato.modules.filtermenu.data.bean.HouseArea
import com.brarato.modules.filtermenu.data.bean.RoadArea
import com.brarato.ui.widget.CustomTitle

class FilterAreaDoublePickerElement private constructor(
    tag: String,
    private val bizType: HouseBizTypeEnum
) : Element<HouseArea>(tag, 724754872) {

    companion object {
        fun createInstance(tag: String, bizType: HouseBizTypeEnum): FilterAreaDoublePickerElement {
            return FilterAreaDoublePickerElement(tag, bizType)
        }
    }

    private var mTitle: String? = null
    private var mCityAreas: List<CityArea>? = null

    private var doublePicker: DoublePicker<CityArea, RoadArea>? = null

    init {
        setLayoutId(R.layout.view_filter_single_picker)
        setDecoration(true)
    }

    fun setTitleName(mTitle: String): FilterAreaDoublePickerElement {
        this.mTitle = mTitle
        return this
    }

    fun setOptions(cityAreas: List<CityArea>) {
        mCityAreas = cityAreas

        // The first right column holds the first city's areas, or is empty when there are no
        // cities or the first city has no area list.
        doublePicker = DoublePicker<CityArea, RoadArea>(context).setData(
            cityAreas,
            (cityAreas.takeIf { it.isNotEmpty() }?.get(0)?.areaList ?: arrayListOf())
        ).onLeftSelected { picker, picked ->
            picker.setRightData(
                picked.areaList ?: arrayListOf()
            )
        }
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.getView<CustomTitle>(R.id.customTitle)?.apply {
            this.getTxtTitle().text = mTitle ?: ""
            this.getTxtTitle().setTypeface(null, Typeface.NORMAL)
            this.getTxtTitle().setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this@FilterAreaDoublePickerElement.context.resources.getDimension(R.dimen.filter_title_textSize)
            )
            this.getTipTxt().setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this@FilterAreaDoublePickerElement.context.resources.getDimension(R.dimen.filter_title_textSize)
            )
            this.getTipTxt().text = getOptionStr(value)
            // Grey text marks an unset value, and any value, even a default, shows dark.
            this.getTipTxt().setTextColor(findColor(if (value == null) R.color.fontLight else R.color.fontDark))
            this.onClick {
                // Before setOptions the picker is null, so a click does nothing.
                doublePicker?.show { item1, item2 ->
                    value = HouseArea(item1, item2)
                }
            }
        }

    }

    /**
     * Shows the road name only for a road with a non-zero id. The "不限" placeholder made in
     * setSelectValue has id 0, so it falls back to the city name, and a null value shows "全部".
     */
    private fun getOptionStr(houseArea: HouseArea?): String {
        return if (houseArea?.roadArea != null && houseArea.roadArea.id != 0) {
            houseArea.roadArea.name
        } else {
            houseArea?.cityArea?.name ?: "全部"
        }

    }

    /**
     * 根据 城市 默认设置
     */
    fun setChoice(cityValue: HouseArea?) {
        setSelectValue(cityValue)
    }

    fun resetChoice() {
        setSelectValue(null)
    }

    /**
     * Does nothing until setOptions has supplied a non-empty list. With null input the value
     * becomes the default city and its first road, or a placeholder road with id 0 when that city
     * has no areas.
     */
    private fun setSelectValue(cityValue: HouseArea?) {
        mCityAreas?.takeIf { it.isNotEmpty() }?.run {

            var defaultCity = if (bizType == HouseBizTypeEnum.HOUSE) {
                Configs.cityHouse
            } else {
                Configs.cityRoom
            }
            var index = this.map { it.name }.indexOf(defaultCity)
            // Example: cities [A, B] with a configured default C gives index -1, so A is used.
            if (index == -1) index = 0
            value = cityValue ?: HouseArea(
                this.get(index),
                (this.get(index).areaList.takeIf { !it.isNullOrEmpty() }?.get(0) ?: RoadArea(
                    0, 0, "不限"
                ))
            )
            // The picker selection moves only when the chosen city has an area list. With a null
            // list the picker stays where it was.
            if (cityValue == null) {
                this[index].areaList?.run {
                    doublePicker?.setRightData(this)
                    doublePicker?.setSelection(index, 0)
                }
            } else {
                val indexOfCity = this.map { it.name }.indexOf(cityValue.cityArea.name)
                // A given value whose city is not among the options is still kept as the value,
                // but the picker selection is left unchanged.
                if (indexOfCity == -1) return@run
                // A road name that is not found falls back to the first road column.
                val roadIndex =
                    this[indexOfCity].areaList?.map { it.name }?.indexOf(cityValue.roadArea.name)
                        ?.takeIf { it != -1 } ?: 0
                this[indexOfCity].areaList?.run {
                    doublePicker?.setRightData(this)
                    doublePicker?.setSelection(indexOfCity, roadIndex)
                }
            }
        }
    }
}
