/*
 * Builds the repair-request form and installs it in the given Form. A house search fills in the
 * applicant fields, and three linked pickers choose area, type and item from listRepair, each one
 * resetting the options of the next. The form ends with a required description, a date and
 * time-slot picker whose choices depend on the hour when create runs, and a photo selector. Each
 * element's setValueToServer maps its value to payload keys, mostly the tags in the companion
 * object. Change callbacks find their sibling elements by tag in form at the moment they fire.
 */
package com.brarato.modules.device.ui.form

import com.brarato.ext.format
import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.rule.Rule
import com.brarato.modules.device.service.entity.ChildBean
import com.brarato.modules.device.service.entity.ChildBeanX
import com.brarato.modules.device.service.entity.RepairMappingResponse
import com.brarato.modules.house.service.api.HouseService
import com.brarato.net.Net
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.SearchElement
import java.util.Calendar
import java.util.Date

class CreateAddRepairForm {


    /**
     * Precondition: listRepair must be non-empty, its first area must have at least one type, and
     * that type must have at least one item. The defaults read index 0 at each level, so an empty
     * list at any level throws here.
     */
    fun create(form: Form, listRepair: List<RepairMappingResponse>) {
        val list = mutableListOf<Element<*>>()
        list += DividerElement.gap()

        list += SearchElement.newInstance<SearchHouseResponse>("search")
                .setResponseItemToString { it.addressFull }
                .setFlatMapSearchKey { Net.rxRetrofit.create(HouseService::class.java).search(15, it) }
                .valueChange {
                    // Copies the chosen house's applicant name, phone and flatmate id into the
                    // matching inputs. A null selection or a null field leaves that input as it
                    // was.
                    val value = it.value
                    value?.applyName?.let {
                        (form.getElementByTag(ELEMENT_APPLY_NAME) as? InputElement<String>)?.setValue(it)
                    }
                    value?.applyPhone?.let {
                        (form.getElementByTag(ELEMENT_APPLY_PHONE) as? InputElement<String>)?.setValue(it)
                    }
                    value?.flatmateId?.let {
                        (form.getElementByTag(ELEMENT_APPLY_FLATMATE) as? InputElement<String>)?.setValue(it)
                    }
                }.setValueToServer {
                    // Builds the payload from the selected house. With no selection the map is
                    // empty, so the required rule is what keeps an empty room from being
                    // submitted.
                    hashMapOf<String, Any?>().apply {
                        val value = it.value
                        value?.let {
                            // A zero building, room or house id counts as absent and gets no key.
                            if (value.buildingId != 0) this[ELEMENT_BUILDING] = value.buildingId
                            if (value.roomId != 0) this[ELEMENT_ROOM] = value.roomId
                            if (value.houseId != 0) this[ELEMENT_HOUSE] = value.houseId
                            // The contract key is written only when the id is non-null and not 0L.
                            // For example, an id of 0L leaves contractId out of the map.
                            value.id?.let {

                                if (it != 0L) {
                                    this[ELEMENT_CONTRACT] = value.id!!
                                }
                            }
                        }
                    }
                }.setDisplayValue { it.addressFull }
                .setTitle("报修房间").setNoValueDisplayText("请选择")
                .addRule(Rule.required("请选择报修房间"))

        list += InputElement.text(ELEMENT_APPLY_NAME)
                .setHint("请填写报修人")
                .setTitle("报修人").setRequiredTitle(true)
                .addRule(Rule.required("请填写报修人"))

        list += InputElement.text(ELEMENT_APPLY_PHONE)
                .setHint("请填写报修人手机号")
                .setTitle("手机号").setRequiredTitle(true)
                .addRule(Rule.required("请填写报修人手机号"))


        // Holds the flatmate id that the search element copies in. It is hidden, so the user never
        // edits it.
        list += InputElement.text(ELEMENT_APPLY_FLATMATE).setTitle("faltmate").hidden(true)


        list += DividerElement.gap()

        // The area picker starts on the first area. When the area changes, the type picker gets
        // that area's types and selects the first one, so every area needs at least one type.
        list += PickerElement.createInstance<RepairMappingResponse>(ELEMENT_TYPE_AREA)
                .setOptionToString { it.name }.setOptions(listRepair).valueChange { areaElement ->
                    val elementByTag = form.getElementByTag(ELEMENT_TYPE)
                    val element = elementByTag as? PickerElement<ChildBeanX>
                    element?.let {
                        // Finds the area by indexOf, which relies on equals. The selected value
                        // must therefore be one of listRepair's own entries, because index -1
                        // would throw.
                        val child = listRepair[listRepair.indexOf(areaElement.value)].child
                        it.setOptions(child)
                        it.setValue(child[0])
                    }
                }.setValueToServer {
                    val value = it.value
                    // Sends the selected id, or null, under the element's own tag.
                    hashMapOf(it.tag to value?.id)
                }
                .setValue(listRepair[0])
                .addRule(Rule.required("请选择报修区域"))
                .setTitle("报修区域")

        val child = listRepair[0].child
        // The type picker starts with the first area's types. When the type changes, the item
        // picker gets that type's items and selects the first one. A null type leaves the items
        // untouched, but a type with no items throws.
        list += PickerElement.createInstance<ChildBeanX>(ELEMENT_TYPE).setOptions(child).setOptionToString { it.name }.valueChange { typeElement ->
            val elementByTag = form.getElementByTag(ELEMENT_TYPE_ITEM)

            (elementByTag as? PickerElement<ChildBean>)?.let {
                if (typeElement.value != null) {
                    val value = typeElement.value as ChildBeanX
                    val items = value.child
                    it.setOptions(items)
                    it.setValue(items[0])
                }
            }


        }
                .setValueToServer {
                    val value = it.value
                    hashMapOf(it.tag to value?.id)
                }.addRule(Rule.required("请填写报修类别"))
                .setValue(child[0])
                .setTitle("报修类别")
        // The item list of the first type of the first area.
        val items = listRepair[0].child[0].child
        list += PickerElement.createInstance<ChildBean>(ELEMENT_TYPE_ITEM)
                .setOptions(items)
                .setOptionToString { it.name }
                .addRule(Rule.required("请填写报修条目"))
                .setValueToServer {
                    val value = it.value
                    hashMapOf(it.tag to value?.id)
                }.setValue(items[0])
                .setTitle("报修条目")

        // Uses the hint "必填" (required) together with a required rule.
        list += TextAreaElement.createInstance(ELEMENT_REMARK).setHint("必填")
                .setTitle("详情描述").addRule(Rule.required("请填写详情描述"))

        list += DividerElement.gap()

        // Each pair gives an hour and the slots still open before it. For example, at 10 o'clock,
        // 10 < 9 fails and 10 < 13 holds, so today offers 13:00-18:00 and 18:00-22:00.
        val period1 = Pair(9, listOf("09:00-13:00", "13:00-18:00", "18:00-22:00"))
        val period2 = Pair(13, listOf("13:00-18:00", "18:00-22:00"))
        val period3 = Pair(18, listOf("18:00-22:00"))




        val dates = mutableListOf<Date>()

        // The hour is read once, when create runs. The date list, the labels and the slot choices
        // all stay fixed to that moment for the life of the form.
        val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)

        // True while today still has a slot. Offsets then run 0..30, giving 31 dates that start
        // today. From 18 o'clock they run 1..30, giving 30 dates that start tomorrow.
        val currentHourIsLessThanThird = currentHour < period3.first

        // Once today's last time slot has started, the selectable dates begin with tomorrow
        ((if (currentHourIsLessThanThird) 0 else 1)..30).forEach {
            dates.add(addDays(it))
        }

        // The left column lists the dates and the right column lists the time slots. Labels go by
        // position: index 0 is today or tomorrow depending on the flag, index 1 is tomorrow only
        // when today is included, and later dates are formatted.
        list += DoublePickerElement.createInstance<Date, String>(ELEMENT_APPLY, dates)
                .setLeftOptionToString {
                    when {
                        currentHourIsLessThanThird && dates.indexOf(it) == 0 -> "今天"
                        !currentHourIsLessThanThird && dates.indexOf(it) == 0 -> "明天"
                        currentHourIsLessThanThird && dates.indexOf(it) == 1 -> "明天"
                        else -> it.format()
                    }
                }.setRightData(when {
                    currentHour < period1.first -> {
                        period1.second

                    }
                    currentHour < period2.first -> {
                        period2.second

                    }
                    currentHour < period3.first -> {

                        period3.second

                    }
                    else -> {
                        period1.second
                    }
                }).onLeftSelected {

                    // Decides whether the chosen date is today by comparing formatted strings, not
                    // timestamps. Today's slots are trimmed by the stored hour, and any other day
                    // gets all three slots.
                    val leftValue = it.leftValue?.format()
                    val value = Date().format()

                    val sameDay = leftValue == value

                    when {
                        sameDay && currentHour < period1.first ->
                            it.setRightData(period1.second)
                        sameDay && currentHour < period2.first ->
                            it.setRightData(period2.second)
                        sameDay && currentHour < period3.first ->
                            it.setRightData(period3.second)
                        else -> it.setRightData(period1.second)
                    }
                }
                .setValueToServer {
                    // Splits the pair into two payload keys, orderDate and orderTime. The
                    // element's own tag, "order", never reaches the payload.
                    val value = it.value
                    hashMapOf(ELEMENT_APPLY_DATE to value?.l?.format(),
                            ELEMENT_APPLY_TIME to value?.r)
                }
                .setDisplayValue {
                    // Shows the same today and tomorrow labels as the left column, followed by the
                    // chosen slot.
                    when {
                        currentHourIsLessThanThird && dates.indexOf(it.l) == 0 ->
                            "今天 , ${it.r}"
                        !currentHourIsLessThanThird && dates.indexOf(it.l) == 0 ->
                            "明天 , ${it.r}"
                        currentHourIsLessThanThird && dates.indexOf(it.l) == 1 ->
                            "明天 , ${it.r}"
                        else -> "${it.l.format()} , ${it.r}"
                    }
                }
                .setNoValueDisplayText("请选择")
                .addRule(Rule.required("请选择上门时间"))
                .setTitle("期望上门时间")




        list += ImageSelectorElement(ELEMENT_PHOTO).setTitle("上传图片")

        // Hands the assembled elements to form in the order they were built.
        form.replaceElements(list)


    }


    /**
     * Most tags double as payload keys. ELEMENT_APPLY only tags the date picker, while BUILDING,
     * ROOM, HOUSE and CONTRACT serve only as payload keys.
     */
    companion object {
        private const val ELEMENT_APPLY = "order"

        private const val ELEMENT_APPLY_DATE = "orderDate"
        private const val ELEMENT_APPLY_TIME = "orderTime"

        private const val ELEMENT_APPLY_NAME = "applyName"

        private const val ELEMENT_APPLY_PHONE = "applyPhone"

        private const val ELEMENT_APPLY_FLATMATE = "flatmateId"

        const val ELEMENT_PHOTO = "photoUrls"
        private const val ELEMENT_REMARK = "remark"

        private const val ELEMENT_TYPE_AREA = "repairAreaId"
        private const val ELEMENT_TYPE = "repairTypeId"
        private const val ELEMENT_TYPE_ITEM = "repairItemId"

        private const val ELEMENT_BUILDING = "buildingId"
        private const val ELEMENT_ROOM = "roomId"
        private const val ELEMENT_HOUSE = "houseId"
        private const val ELEMENT_CONTRACT = "contractId"
    }


    /**
     * Starts from the current moment and adds whole days, keeping the current time of day.
     * Calendar.add carries overflow past the end of a month into the next month.
     */
    private fun addDays(days: Int): Date {
        Calendar.getInstance().let {
            it.add(Calendar.DAY_OF_MONTH, days)
            return it.time
        }
    }
}
