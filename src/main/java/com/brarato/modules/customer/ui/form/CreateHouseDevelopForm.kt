/*
 * Builds the element list for a contact-and-property entry form and installs it on the given Form
 * in one call. The element tags below double as keys in the values sent to the server. Channel
 * names, house models and house states are read from the local LitePal database each time the form
 * is built, while type, status and priority use fixed integer options. The channel picker carries
 * two values at once and sends them under two separate keys.
 */
package com.brarato.modules.customer.ui.form

import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.ChannelData
import com.brarato.service.entity.litepal.HouseModelData
import com.brarato.service.entity.litepal.HouseStateData
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.TxtElement

import org.litepal.LitePal

object CreateHouseDevelopForm {

    /**
     * Tag constants for the elements below; ELEMENT_STATUS has no element of its own and is
     * written only by the channel picker's server mapping.
     */
    const val ELEMENT_PRIORITY = "priority"
    const val ELEMENT_RESOURCE_TYPE = "sourceType"
    const val ELEMENT_FULLNAME = "name"
    const val ELEMENT_MOBILE_PHONE = "phone"
    const val ELEMENT_ADDRESS = "address"
    const val ELEMENT_AREA = "area"
    const val ELEMENT_YEARS = "years"
    const val ELEMENT_HOUSE_MODEL = "houseModel"
    const val ELEMENT_STATUS = "status"
    const val ELEMENT_HOUSE_STATE = "houseState"
    const val ELEMENT_CHANNEL = "channel"
    const val ELEMENT_IMAGES = "images"

    /**
     * Fills a fresh list in order and passes it to replaceElements, so each call rebuilds every
     * element and re-reads the database lists.
     */
    fun create(form: Form) {
        val elements = mutableListOf<Element<*>>()
        elements.add(
            TxtElement.lightTitle("基本信息")
                .setDecoration(false)
        )
        elements.add(
            EditElement.eText(ELEMENT_FULLNAME)
                .setHint("必填").setTitle("姓名").addRule(Rule.required("请填写姓名"))
        )
        elements.add(
            EditElement.ePhone(ELEMENT_MOBILE_PHONE)
                .setHint("必填").setTitle("电话").addRule(Rule.required("请填写电话"))
        )

        // resource type 房源类型
        val resourceTypeEl = PickerElement.createInstance<Int>(ELEMENT_RESOURCE_TYPE)
        // Options are 1 and 2, default 1; the label lambda maps 1 to the first label and any other
        // value to the second.
        elements.add(
            resourceTypeEl.setOptions(listOf(1, 2))
                .setOptionToString {
                    if (it == 1) "私房" else "公房"
                }.setValue(1).setTitle("类型")
        )

        // ids and strings are parallel lists filled from the same ChannelData row, so index i in
        // one matches index i in the other; channelId is narrowed with toInt.
        val ids = mutableListOf<Int>()
        val strings = mutableListOf<String>()
        LitePal.findAll(ChannelData::class.java).forEach {
            ids.add(it.channelId.toInt())
            strings.add(it.name)
        }
        // Right-hand status values, paired by index with statusValues, so 1 maps to the first
        // status label and 2 to the second.
        val rightData = mutableListOf<Int>(1, 2)
        val statusValues = mutableListOf<String>("跟进中", "已完成")

        // channel & status 获取来源/跟进状态
        val channelEl = DoublePickerElement.createInstance<Int, Int>(ELEMENT_CHANNEL, ids)
        elements.add(
            channelEl.setRightData(rightData)
                .setLeftOptionToString { strings[ids.indexOf(it)] }
                .setRightOptionToString { statusValues[rightData.indexOf(it)] }
                .setValueToServer { element ->
                    hashMapOf(
                        element.tag
                                to element.value?.l,
                        ELEMENT_STATUS to element.value?.r
                    )
                }
                .setDisplayValue {
                    "${strings[ids.indexOf(it.l)]}/${statusValues[rightData.indexOf(it.r)]}"
                }
                .setTitle("来源/状态").apply {
                    // A default pair is set only when at least one channel row exists; with no
                    // rows the picker starts empty.
                    if (ids.isNotEmpty()) setValue(DoubleValue.fromLR(ids[0], rightData[0]))
                }
        )

        // priority 优先级
        val priorityEl = PickerElement.createInstance<Int>(ELEMENT_PRIORITY)
        elements.add(
            priorityEl.setOptions(listOf(1, 5, 10)).setOptionToString {
                // 5 and 10 get their own labels, and every other value, including the default 1,
                // shows the normal label.
                when (it) {
                    5 -> "紧急"
                    10 -> "很紧急"
                    else -> "普通"
                }
            }.setValue(1).setTitle("优先级").setDecoration(false)
        )

        elements.add(
            TxtElement.lightTitle("面积/年限/地址")
                .setDecoration(false)
        )
        elements.add(EditElement.eFloat(ELEMENT_AREA).setHint("选填").setTitle("房源面积"))
        elements.add(EditElement.eInteger(ELEMENT_YEARS).setHint("选填").setTitle("托管年限"))

        elements.add(
            EditElement.eText(ELEMENT_ADDRESS)
                .setHint("选填").setTitle("房源地址").setDecoration(false)
        )

        elements.add(DividerElement.gap())

        // houseModel 房源户型
        val houseModelEl = PickerElement.createInstance<HouseModelData>(ELEMENT_HOUSE_MODEL)
        // Options are sorted by the key column in ascending order; only the chosen record's key is
        // sent to the server, not the whole record.
        val houseModels = LitePal.order("key asc").find(HouseModelData::class.java)
        elements.add(
            houseModelEl.setOptions(houseModels)
                .setOptionToString { it.name }
                .setTitle("房源户型 (限1项)")
                .setValueToServer { element ->
                    hashMapOf(element.tag to element.value?.key)
                }
                .setDecoration(false)
        )

        elements.add(DividerElement.gap())

        // houseState 房源状态
        val houseStateEl = PickerElement.createInstance<HouseStateData>(ELEMENT_HOUSE_STATE)
        // Loaded with findAll and no ordering, unlike the house models above; again only the key
        // is sent.
        val houseStates = LitePal.findAll(HouseStateData::class.java)
        elements.add(
            houseStateEl.setOptions(houseStates)
                .setOptionToString { it.name }
                .setTitle("房源状态 (限1项)")
                .setValueToServer { element ->
                    hashMapOf(element.tag to element.value?.key)
                }
                .setDecoration(false)
        )

        elements.add(DividerElement.gap())

        // Allows at most 9 images.
        elements.add(
            ImageSelectorElement(ELEMENT_IMAGES).setMaxImageSize(9).setTitle("附件照片")
        )

        form.replaceElements(elements)
    }

}
