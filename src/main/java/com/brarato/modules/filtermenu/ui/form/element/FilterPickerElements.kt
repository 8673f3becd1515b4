/*
 * Builds the filter-menu form elements: a city picker, a money range and two employee pickers.
 * Each factory sets a title and a setValueToServer mapper that turns the element's current value
 * into request parameters keyed by its tag or by the given key names. City options come from a
 * network call that fills the option list when the response arrives.
 */
package com.brarato.modules.filtermenu.ui.form.element

import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.data.api.FilterApi
import com.brarato.modules.filtermenu.data.bean.CityResponse
import com.brarato.modules.filtermenu.ui.form.element.base.FilterEmployeeElement
import com.brarato.modules.filtermenu.ui.form.element.base.FilterSinglePickerElement
import com.brarato.modules.filtermenu.ui.form.element.other.FilterMoneyRangeElement
import com.brarato.net.Net
import com.brarato.net.callback.enqueue

object FilterPickerElements {

    /**
     * 房源城市筛选菜单
     *
     * 返回数据：
     *
     * 城市ID 到 tag
     *
     */
    fun createAreaPickerElement(tag: String = "cityList"): Element<*> {
        // The picker gets this list while it is still empty; the lazy getter starts the request
        // when setOptions reads it, and the enqueue callback adds the cities later.
        val cityList by lazy {
            ArrayList<CityResponse>().apply {
                Net.rxRetrofit.create(FilterApi::class.java).getCityList().enqueue(null) {
                    addAll(it)
                }
            }
        }

        return FilterSinglePickerElement.createInstance<CityResponse>(tag)
            .setTitleName("房源城市")
            .setOptions(cityList)
            .setOptionToString { return@setOptionToString it.name }
            .setValueToServer {
                // Sends the chosen city id under the tag, or null when no city is picked.
                return@setValueToServer hashMapOf(it.tag to it.value?.id)
            }
    }

    fun createMoneyRangeElement(
        tag: String = "range",
        keyStart: String = "priceStart",
        keyEnd: String = "priceEnd"
    ): Element<*> {

        return FilterMoneyRangeElement
            .createInstance(tag)
            .setValueToServer {
                val value = it.value
                //min：0，max：9999999
                if (value?.priceStart == 0 && value.priceEnd == 9999999) {
                    hashMapOf(keyStart to null, keyEnd to null)
                } else {
                    hashMapOf(keyStart to value?.priceStart, keyEnd to value?.priceEnd)
                }
            }
    }

    /**
     * 签约人筛选菜单
     *
     */
    fun createEmployeeElement(): Element<*> {
        // Sends the picked employee's id under sginUserId, or null when none is picked.
        return FilterEmployeeElement("sginUserId")
            .setValueToServer {
                return@setValueToServer hashMapOf(it.tag to it.value?.employeeId)
            }.setTitle("签约人")
    }

    /**
     * 出房管家
     */
    fun createHouseUserElement(): Element<*> {
        // Same as the signing picker, but keyed by lendHouseUserId.
        return FilterEmployeeElement("lendHouseUserId")
            .setValueToServer { entity ->
                return@setValueToServer hashMapOf(entity.tag to entity.value?.employeeId)
            }.setTitle("出房管家")
    }
}
