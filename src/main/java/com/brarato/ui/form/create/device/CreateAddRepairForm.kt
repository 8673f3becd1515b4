/*
 * Builds a repair-request form: a required applicant name, a room search that queries
 * HouseService, three linked pickers for repair area, type and item, a required remark, a date and
 * time-slot picker, and a photo selector. create swaps the form's whole element list in one
 * replaceElements call. A change in the area picker reloads the type picker and selects its first
 * option, and a change in the type picker does the same for the item picker. Each element's
 * value-to-server lambda turns its selection into request entries keyed by the tag constants. The
 * starting selections come from the first area and that area's first type.
 */
package com.brarato.ui.form.create.device

import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.rule.Rule
import com.brarato.modules.house.service.api.HouseService
import com.brarato.service.entity.response.ChildBean
import com.brarato.service.entity.response.ChildBeanX
import com.brarato.service.entity.response.RepairMappingResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.SearchElement
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.EmptyUtils
import java.util.Calendar
import java.util.Date

object CreateAddRepairForm {
    /**
     * The only public tag, so code outside this object can refer to the photo element by it.
     */
    const val ELEMENT_PHOTO = "photoUrls"
    /**
     * The building, room, house and contract constants are only request keys written by
     * searchValueToServer, not element tags.
     */
    private const val ELEMENT_BUILDING = "buildingId"
    private const val ELEMENT_ROOM = "roomId"
    private const val ELEMENT_HOUSE = "houseId"
    private const val ELEMENT_CONTRACT = "contractId"
    private const val ELEMENT_TYPE_AREA = "repairAreaId"
    private const val ELEMENT_TYPE = "repairTypeId"
    private const val ELEMENT_TYPE_ITEM = "repairItemId"
    private const val ELEMENT_REMARK = "remark"
    private const val ELEMENT_APPLY_NAME = "applyName"
    /**
     * Tag of the date and time picker, whose value is sent under the separate ELEMENT_APPLY_DATE
     * and ELEMENT_APPLY_TIME keys.
     */
    private const val ELEMENT_APPLY = "order"
    private const val ELEMENT_APPLY_DATE = "orderDate"
    private const val ELEMENT_APPLY_TIME = "orderTime"


    /**
     * listRepair must hold at least one area, that area at least one type, and that type at least
     * one item, because the initial options and values are read at index 0 of each level.
     */
    fun create(form: Form, listRepair: List<RepairMappingResponse>) {
        form.replaceElements(arrayListOf<Element<*>>().apply {
            add(Header.blank())
            add(
                EditElement.eText(ELEMENT_APPLY_NAME)
                    .setHint("必填")
                    .setTitle("报修人")
                    .addRule(Rule.required("请填写报修人"))
            )

            // Puts only the non-empty fields of the chosen search result into the map, and a null
            // value gives an empty map; for example buildingId "B1", an empty roomId, houseId "H2"
            // and a null id give {buildingId=B1, houseId=H2}.
            fun searchValueToServer(element: Element<SearchHouseResponse>) =
                object : HashMap<String, Any?>() {
                    init {
                        if (element.value != null)
                            with(element.value!!) {
                                if (EmptyUtils.isNotEmpty(buildingId))
                                    put(ELEMENT_BUILDING, buildingId)

                                if (EmptyUtils.isNotEmpty(roomId))
                                    put(ELEMENT_ROOM, roomId)

                                if (EmptyUtils.isNotEmpty(houseId))
                                    put(ELEMENT_HOUSE, houseId)

                                // The result's own id is what is sent as contractId.
                                val searchKey = EmptyUtils.isNotEmpty(id)
                                if (searchKey) put(ELEMENT_CONTRACT, id!!)
                            }
                    }
                }

            // Text shown in the field once a result is chosen; unlike responseItemToString it also
            // appends the tenant name, so building "B1", an empty room, house "H2" and tenant "T"
            // show as "B1,H2,T".
            val displayValue: (SearchHouseResponse?) -> String = {
                arrayListOf<String>().apply {
                    if (EmptyUtils.isNotEmpty(it?.buildingName)) add(it?.buildingName!!)
                    if (EmptyUtils.isNotEmpty(it?.roomName)) add(it?.roomName!!)
                    if (EmptyUtils.isNotEmpty(it?.houseName)) add(it?.houseName!!)
                    if (EmptyUtils.isNotEmpty(it?.tenantName)) add(it?.tenantName!!)
                }.joinToString(",")
            }

            // Text for each row of the search results, built from building, room and house names
            // only, with empty parts left out.
            val responseItemToString: (SearchHouseResponse) -> String = { item ->
                item.let { it ->
                    arrayListOf<String>().apply {
                        if (EmptyUtils.isNotEmpty(it.buildingName)) add(it.buildingName!!)
                        if (EmptyUtils.isNotEmpty(it.roomName)) add(it.roomName!!)
                        if (EmptyUtils.isNotEmpty(it.houseName)) add(it.houseName!!)
                    }.joinToString(",")
                }
            }
            // Each search key is turned into a HouseService.search call with null as the first
            // argument and the query as the second.
            add(
                SearchElement.newInstance("search")
                    .setResponseItemToString(responseItemToString)
                    .setFlatMapSearchKey { query ->
                        BaseHttpMethod.getInstance().create(HouseService::class.java)
                            .search(null, query)
                    }
                    .setValueToServer(::searchValueToServer)
                    .setDisplayValue(displayValue)
                    .setTitle("报修房间")
                    .setNoValueDisplayText("请选择")
                    .addRule(Rule.required("请选择报修房间"))
            )

            add(Header.blank())

            // A null name is shown as an empty string rather than "null".
            val optionToString: (RepairMappingResponse) -> String = { it.name ?: "" }

            // The first area's types become the type picker's initial options.
            val child = listRepair[0].child

            add(
                PickerElement.createInstance(ELEMENT_TYPE_AREA)
                    .setOptionToString(optionToString)
                    .setOptions(listRepair)
                    .valueChange { v: Element<RepairMappingResponse> ->
                        // Reload the repair types of the selected area
                        val typeElement = form.getElementByTag(ELEMENT_TYPE) as PickerElement<ChildBeanX>?
                        if (typeElement != null && v.value != null) {
                            // The newly selected area must have at least one type, because the
                            // first type becomes the selection.
                            val types = v.value!!.child
                            typeElement.setOptions(types)
                            typeElement.setValue(types[0])
                        }
                    }
                    .setValueToServer {
                        // Sends only the selected area's id under its tag, for example
                        // {repairAreaId=id}; with no selection the map is empty. The type and item
                        // pickers below follow the same pattern.
                        object : HashMap<String, Any?>() {
                            init {
                                if (it.value != null)
                                    put(it.tag, it.value?.id)
                            }
                        }
                    }
                    .setValue(listRepair[0])
                    .addRule(Rule.required("请选择报修区域"))
                    .setTitle("报修区域")
            )

            add(
                PickerElement.createInstance(ELEMENT_TYPE)
                    .setOptions(child)
                    .setOptionToString { it.name }
                    .valueChange { v: Element<ChildBeanX> ->
                        // Reload the repair items of the selected type
                        val itemElement = form.getElementByTag(ELEMENT_TYPE_ITEM) as PickerElement<ChildBean>?
                        if (itemElement != null) {
                            // A cleared type leaves the item picker's options unchanged.
                            if (v.value != null) {
                                val items = v.value!!.child
                                itemElement.setOptions(items)
                                itemElement.setValue(items[0])
                            }
                        }
                    }
                    .setValueToServer {
                        object : HashMap<String, Any?>() {
                            init {
                                if (it.value != null)
                                    put(it.tag, it.value?.id)
                            }
                        }
                    }
                    .addRule(Rule.required("请填写报修类别"))
                    .setValue(child[0])
                    .setTitle("报修类别")
            )

            // Items of the first type of the first area, matching the initial area and type
            // selections above.
            val child1 = listRepair[0].child[0].child
            add(
                PickerElement.createInstance(ELEMENT_TYPE_ITEM)
                    .setOptions(child1)
                    .setOptionToString { it.name }
                    .addRule(Rule.required("请填写报修条目"))
                    .setValueToServer {
                        object : HashMap<String, Any?>() {
                            init {
                                if (it.value != null)
                                    put(it.tag, it.value?.id)
                            }
                        }
                    }
                    .setValue(child1[0])
                    .setTitle("报修条目")
            )

            add(
                TextAreaElement.createInstance(ELEMENT_REMARK)
                    .setHint("详情描述（必填）")
                    .addRule(Rule.required("请填写详情描述"))
                    .setHeight { 200 }
            )

            add(Header.blank())

            // Thirty dates from tomorrow through thirty days ahead, each keeping the current time
            // of day, since addDays starts from the present moment.
            val dateList = ArrayList<Date>().apply {
                (1..30).forEach {
                    add(addDays(it))
                }
            }

            // Fixed time windows; the chosen string is sent unchanged as orderTime.
            val timeList = listOf("09:00-13:00", "13:00-18:00", "18:00-22:00")

            add(
                DoublePickerElement.createInstance(ELEMENT_APPLY, dateList)
                    .setLeftOptionToString {
                        // Index 0 is tomorrow and is shown as "明天"; indexOf finds it because the
                        // option object comes from dateList itself, and the other dates show as
                        // yyyy-MM-dd.
                        if (dateList.indexOf(it) == 0) "明天"
                        else DateConvertUtils.dateToString(it, "yyyy-MM-dd")
                    }.setRightOptionToString { it }.setRightData(timeList)
                    .setValueToServer {
                        object : HashMap<String, Any?>() {
                            init {
                                // l is the chosen date, sent as a yyyy-MM-dd string, and r is the
                                // chosen time window.
                                if (it.value != null) {
                                    put(
                                        ELEMENT_APPLY_DATE,
                                        DateConvertUtils.dateToString(it.value!!.l, "yyyy-MM-dd")
                                    )
                                    put(ELEMENT_APPLY_TIME, it.value!!.r)
                                }
                            }
                        }
                    }
                    .setDisplayValue {
                        // A selection of tomorrow and the first slot displays as "明天 ,
                        // 09:00-13:00".
                        if (dateList.indexOf(it.l) == 0) "明天 , ${it.r}"
                        else "${DateConvertUtils.dateToString(it.l, "yyyy-MM-dd")} , ${it.r}"
                    }
                    .setNoValueDisplayText("请选择")
                    .addRule(Rule.required("请选择上门时间"))
                    .setTitle("期望上门时间")
            )

            add(
                ImageSelectorElement.createElement<String>(ELEMENT_PHOTO, 104)
                    .setTitle("上传图片")
            )
        })
    }

    /**
     * Calendar.add moves the current date forward, crossing month and year ends as needed.
     */
    private fun addDays(days: Int): Date {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, days)
        return cal.time
    }
}
