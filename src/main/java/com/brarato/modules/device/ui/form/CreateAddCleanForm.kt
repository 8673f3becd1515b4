/*
 * Builds the element list for a cleaning request form and hands it to the given Form. When a house
 * search result is picked, it fills the name, phone and hidden flatmate id inputs by tag, and it
 * sends only the non-null, non-zero building, room, house and contract ids. A type picker is
 * filled from the mapping list passed in, followed by a required remark. Last, a two-column picker
 * offers up to 31 dates with time slots chosen from the current hour, and its value is sent as
 * separate date and time fields.
 */
package com.brarato.modules.device.ui.form

import com.brarato.ext.format
import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.form.rule.Rule
import com.brarato.modules.device.service.entity.CleanMappingResponse
import com.brarato.modules.house.service.api.HouseService
import com.brarato.net.Net
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.SearchElement
import java.util.Calendar
import java.util.Date

class CreateAddCleanForm {

    fun create(form: Form, mappingList: List<CleanMappingResponse>) {
        val elements = arrayListOf<Element<*>>()
        elements.add(DividerElement.gap())
        elements.add(
            SearchElement.newInstance<SearchHouseResponse>("search")
                .setResponseItemToString {
                    it.addressFull
                }
                .setFlatMapSearchKey {
                    Net.rxRetrofit.create(HouseService::class.java).search(15, it)
                }
                .valueChange {
                    val selectedValue = it.value

                    selectedValue?.applyName?.let { name ->
                        (form.getElementByTag(ELEMENT_APPLY_NAME) as? InputElement<String>)?.setValue(name)
                    }
                    selectedValue?.applyPhone?.let { phone ->
                        (form.getElementByTag(ELEMENT_APPLY_PHONE) as? InputElement<String>)?.setValue(phone)
                    }
                    selectedValue?.flatmateId?.let { flatmateId ->
                        (form.getElementByTag(ELEMENT_APPLY_FLATMATE) as? InputElement<String>)?.setValue(
                            flatmateId
                        )
                    }

                }
                .setValueToServer {
                    val map = hashMapOf<String, Any>()
                    val selectedValue = it.value

                    selectedValue?.let { result ->
                        if (result.buildingId != 0) {
                            map.put(ELEMENT_BUILDING, result.buildingId)
                        }
                        if (result.roomId != 0) {
                            map.put(ELEMENT_ROOM, result.roomId)
                        }
                        if (result.houseId != 0) {
                            map.put(ELEMENT_HOUSE, result.houseId)
                        }
                        if (result.id != null && result.id != 0L) {
                            map.put(ELEMENT_CONTRACT, result.id!!)
                        }
                    }
                    return@setValueToServer map
                }
                .setDisplayValue {
                    it.addressFull
                }
                .setTitle("保洁房源").setNoValueDisplayText("请选择")
                .addRule(Rule.required("请选择保洁房源"))
        )

        elements.add(
            InputElement.text(ELEMENT_APPLY_NAME)
                .setHint("请填写保洁人")
                .setTitle("保洁人")
                .setRequiredTitle(true)
                .addRule(Rule.required("请填写保洁人"))
        )

        elements.add(
            InputElement.text(ELEMENT_APPLY_PHONE)
                .setHint("请填写保洁人手机号")
                .setTitle("手机号")
                .setRequiredTitle(true)
                .addRule(Rule.required("请填写保洁人手机号"))
        )
        // Hidden field filled with the selected house's flatmate id
        elements.add(InputElement.text(ELEMENT_APPLY_FLATMATE).setTitle("faltmate").hidden(true))

        elements.add(DividerElement.gap())

        elements.add(
            PickerElement.createInstance<CleanMappingResponse>(ELEMENT_TYPE)
                .setOptionToString {
                    it.typeName
                }
                .setOptions(mappingList)
                .setValueToServer {
                    // Sends the chosen mapping's type under the cleanType tag, or null when
                    // nothing is picked.
                    hashMapOf(it.tag to it.value?.type)
                }
                .setTitle("保洁详情")
                .addRule(Rule.required("请选择保洁详情"))
        )

        elements.add(
            TextAreaElement.createInstance(ELEMENT_REMARK)
                .setHint("必填")
                .setTitle("详情描述")
                .addRule(Rule.required("请填写详情描述"))
        )

        elements.add(DividerElement.gap())

        // The first number of each pair is the hour from which that list is no longer offered for
        // today: before 9 all three slots, before 13 two, before 18 one.
        val morning = Pair(9, listOf("09:00-13:00", "13:00-18:00", "18:00-22:00"))
        val afternoon = Pair(13, listOf("13:00-18:00", "18:00-22:00"))
        val evening = Pair(18, listOf("18:00-22:00"))

        // The hour is read once here, so the slot lists and the today label keep this value for
        // the life of the form.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Before the last time slot starts, today is still offered as the first date
        val isFirstIndexToday = hour < evening.first
        // Before 18:00 the range is 0..30, giving 31 dates starting today; from 18:00 it is 1..30,
        // giving 30 dates starting tomorrow. Each date keeps the current time of day.
        val dateDataSource = arrayListOf<Date>().apply {
            ((if (isFirstIndexToday) 0 else 1)..30).forEach { days ->
                this.add(addDays(days))
            }
        }


        elements.add(
            DoublePickerElement.createInstance<Date, String>(
                ELEMENT_APPLY,
                dateDataSource
            )
                .setLeftOptionToString {
                    // indexOf compares by equals, and each date in the list is a different
                    // instant, so only positions 0 and 1 can get the today or tomorrow labels.
                    return@setLeftOptionToString when {
                        isFirstIndexToday && dateDataSource.indexOf(it) == 0 -> "今天"

                        !isFirstIndexToday && dateDataSource.indexOf(it) == 0
                                || (isFirstIndexToday && dateDataSource.indexOf(it) == 1) -> "明天"
                        else -> it.format()
                    }
                }
                .setRightData(
                    when {
                        hour < morning.first -> morning.second
                        hour < afternoon.first -> afternoon.second
                        hour < evening.first -> evening.second
                        else -> morning.second
                    }
                ).onLeftSelected {
                    // Picking a date whose formatted value equals today's limits the slots by the
                    // stored hour; any other date gets all three slots.
                    if (it.leftValue?.format() == Date().format()) {
                        when {
                            hour < morning.first -> it.setRightData(morning.second)
                            hour < afternoon.first -> it.setRightData(afternoon.second)
                            hour < evening.first -> it.setRightData(evening.second)
                            else -> it.setRightData(morning.second)
                        }
                    } else {
                        it.setRightData(morning.second)
                    }

                }
                .setValueToServer {
                    // The pair is split into applyDate, holding the formatted date, and applyTime,
                    // holding the slot text; the apply tag itself sends no key.
                    val value = it.value as DoubleValue<*, *>?
                    hashMapOf(
                        ELEMENT_APPLY_DATE to (value?.l as Date?)?.format(),
                        ELEMENT_APPLY_TIME to value?.r as String?
                    )
                }
                .setDisplayValue {
                    // Uses the same today and tomorrow labels as the left column, joined to the
                    // slot with " , ".
                    return@setDisplayValue when {
                        isFirstIndexToday && dateDataSource.indexOf(it.l as Date) == 0 -> "今天 , " + it.r
                        !isFirstIndexToday && dateDataSource.indexOf(it.l as Date) == 0
                                || (isFirstIndexToday && dateDataSource.indexOf(it.l as Date) == 1) -> "明天 , " + it.r
                        else -> (it.l as Date).format() + " , " + it.r
                    }
                }
                .setNoValueDisplayText("请选择").addRule(Rule.required("请选择上门时间"))
                .setTitle("期望上门时间")
        )
        form.replaceElements(elements)
    }

    /**
     * Calendar.add rolls over month and year ends, so adding 30 days near the end of a month lands
     * in the next month.
     */
    private fun addDays(days: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, days)
        return calendar.time
    }

    /**
     * The name, phone and flatmate tags are also the lookup keys used in valueChange, so a change
     * to one must keep the input and the lookup in step.
     */
    companion object {
        private const val ELEMENT_APPLY = "apply"
        private const val ELEMENT_APPLY_DATE = "applyDate"
        private const val ELEMENT_APPLY_TIME = "applyTime"
        private const val ELEMENT_APPLY_FLATMATE = "flatmateId"
        private const val ELEMENT_APPLY_NAME = "applyName"
        private const val ELEMENT_APPLY_PHONE = "applyPhone"
        private const val ELEMENT_CONTRACT = "contractId"
        private const val ELEMENT_BUILDING = "buildingId"
        private const val ELEMENT_ROOM = "roomId"
        private const val ELEMENT_HOUSE = "houseId"
        private const val ELEMENT_REMARK = "remark"
        private const val ELEMENT_TYPE = "cleanType"
    }
}
