/*
 * Builds single-choice filter elements for a filter menu, each through a chained builder that sets
 * a title, the option list, the label shown per option and a lambda turning the current selection
 * into a map of request parameters. Most options are pairs whose first is a numeric code and whose
 * second is the label, so the labels come from second while the parameters come from first. An
 * empty selection still produces the same keys, with null values. The finance element sets no
 * parameter lambda of its own.
 */
package com.brarato.modules.filtermenu.ui.form.element

import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.ui.form.element.base.FilterSingleElement
import com.brarato.modules.filtermenu.ui.form.element.other.FilterDepartureElement

object FilterSingleElements {


    /**
     * The chosen bucket becomes a day range in kongzhiStart and kongzhiEnd; for example, option 1
     * gives start 11 and end 20.
     */
    fun createVaraDateSingleElement(tag: String = "vara"): Element<*> {
        return FilterSingleElement.createInstance<Pair<Int, String>>(tag)
            .setTitleName("空置天数")
            .setOptions(
                listOf(
                    0 to "小于10天",
                    1 to "11~20天",
                    2 to "21~30天",
                    3 to "大于30天"
                )
            )
            .setOptionToString { it.second }
            .setValueToServer {
                // The value is null when nothing is selected.
                val selectedValue = it.value
                var kongzhiStart: Int? = null
                var kongzhiEnd: Int? = null
                // A null selection matches no branch, so both keys are still sent, each with a
                // null value.
                when (selectedValue?.first) {
                    0 -> {
                        kongzhiStart = 0
                        kongzhiEnd = 10
                    }
                    1 -> {
                        kongzhiStart = 11
                        kongzhiEnd = 20
                    }
                    2 -> {
                        kongzhiStart = 21
                        kongzhiEnd = 30
                    }
                    3 -> {
                        // The last option sends a start of 31 with a null end, so the server gets
                        // no upper bound for it.
                        kongzhiStart = 31
                        kongzhiEnd = null
                    }
                }
                hashMapOf(
                    "kongzhiStart" to kongzhiStart,
                    "kongzhiEnd" to kongzhiEnd
                )
            }
    }


    /**
     * Codes here start at 1, not 0, and the code is sent under the element's own tag, so passing
     * another tag renames the request key.
     */
    fun createUnFinishedSingleElement(tag: String = "uncompletedType"): Element<*> {
        return FilterSingleElement.createInstance<Pair<Int, String>>(tag)
            .setTitleName("待完善项")
            .setOptions(
                listOf(
                    1 to "基本信息",
                    2 to "图片",
                    3 to "定价",
                    4 to "描述",
                )
            )
            .setOptionToString { it.second }
            .setValueToServer {
                val uncompletedType = it.value?.first
                hashMapOf(it.tag to uncompletedType)
            }
    }


    fun createDepartureElement(tag: String = "departure"): Element<*> {
        return FilterDepartureElement.createInstance(tag)
            .setValueToServer {
                val departure = it.value
                var departureType: Int? = null
                var departureStart: String? = null
                var departureEnd: String? = null
                // Start and end are copied only when departureType is 5; for example, type 2 sends
                // departureType 2 with null start and end, even if the value holds dates.
                departure?.departureType?.let { departureTypeValue ->
                    departureType = departureTypeValue
                    if (departureTypeValue == 5) {
                        departureStart = departure.departureStart
                        departureEnd = departure.departureEnd
                    }
                }
                //key和value都要赋值为自定义类的相关属性
                hashMapOf(
                    "departureType" to departureType,
                    "departureStart" to departureStart,
                    "departureEnd" to departureEnd
                )
            }
    }


    /**
     * itemChange is handed to setOnItemClick with the clicked option's code, or null, apart from
     * the value mapping below.
     */
    fun createTradeTypeElement(
        tag: String = "income",
        titleName: String = "交易类型",
        itemChange: ((type: Int?) -> Unit)? = null
    ): Element<*> {
        return FilterSingleElement.createInstance<Pair<Int, String>>(tag)
            .setTitleName(titleName)
            .setOptions(
                listOf(
                    1 to "收入", 2 to "支出"
                )
            )
            .setOptionToString { it.second }
            .setOnItemClick { itemChange?.invoke(it?.first) }
            .setValueToServer {
                val tradeType = it.value?.first
                hashMapOf(
                    tag to tradeType
                )
            }
    }

    fun createFinanceTypeElement(
        tag: String = "tradeTypes",
        titleName: String = "财务类型"
    ): Element<*> {
        // Options are raw code strings, and one of them is the comma-joined "4,5"; with no
        // setValueToServer call, what gets sent depends on FilterSingleElement's own handling.
        return FilterSingleElement.createInstance<String>(tag)
            .setTitleName(titleName)
            .setOptions(
                listOf("1", "4,5", "3", "6")
            )
            .setOptionToString {
                // Only "1", "3" and "6" are matched, so "4,5" gets the else label.
                when (it) {
                    "1" -> "交易"
                    "3" -> "提现"
                    "6" -> "佣金"
                    else -> "手续费"
                }
            }
    }
}
