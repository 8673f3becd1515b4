/*
 * Builds the customer entry form and puts it into the given Form in one call, replacing any
 * elements already there. Pick lists come from local LitePal tables (channels, flatmate types,
 * house types, demand points) or from fixed lists, so their contents are whatever the tables hold
 * when create runs. Each element's tag is the key sent to the server. Some elements send two keys,
 * or a key of the chosen object instead of the object itself.
 */
package com.brarato.modules.customer.ui.form.create

import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.MultiPickerElement
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.CheckModule
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.ChannelData
import com.brarato.service.entity.litepal.DemandHouseTypeData
import com.brarato.service.entity.litepal.DemandPointData
import com.brarato.service.entity.litepal.FlatmateTypeData
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TxtElement

import org.litepal.LitePal

/**
 * 录入/编辑客源表单: the tags are the fields of CustomerInfo that EditCustomerActivity fills in and
 * that CustomerApi create/edit send.
 */
object CreateCustomForm {

    fun create(form: Form) {
        val elements = mutableListOf<Element<*>>()
        elements.add(TxtElement.lightTitle("基本信息").setDecoration(false))
        elements.add(EditElement.eText("fullName").setHint("必填").setTitle("姓名").addRule(Rule.required("请填写姓名")))
        elements.add(EditElement.ePhone("mobilePhone").setHint("必填").setTitle("电话").addRule(Rule.required("请填写电话")))

        // recourceType 1 私客, 2 公客
        elements.add(PickerElement.createInstance<Int>("recourceType").setOptions(listOf(1, 2))
                .setOptionToString { if (it == 1) "私客" else "公客" }.setValue(1).setTitle("类型"))

        // channel & status 获客来源/客源状态, sent as channel and status
        val ids = mutableListOf<Int>()
        val names = mutableListOf<String>()
        // Channel ids and names are kept in two parallel lists, so a label is found from the index
        // of an id.
        LitePal.findAll(ChannelData::class.java).forEach {
            ids.add(it.channelId.toInt())
            names.add(it.name)
        }
        // Status codes 0 to 4 pair with statusNames by position; for example, code 4 shows 无效(未签).
        val statusIds = mutableListOf(0, 1, 2, 3, 4)
        val statusNames = mutableListOf("新", "有效", "无效", "成交", "无效(未签)")
        // The value is a pair of channel id and status code. setValueToServer splits it into two
        // keys, so channel 3 with status 1 sends channel=3 and status=1. The display uses
        // getOrElse, so an id not in the lists shows as empty.
        elements.add(DoublePickerElement.createInstance<Int, Int>("channel", ids).setRightData(statusIds)
                .setLeftOptionToString { names[ids.indexOf(it)] }
                .setRightOptionToString { statusNames[statusIds.indexOf(it)] }
                .setValueToServer { element -> hashMapOf(element.tag to element.value?.l, "status" to element.value?.r) }
                .setDisplayValue { "${names.getOrElse(ids.indexOf(it.l)) { "" }}/${statusNames.getOrElse(statusIds.indexOf(it.r)) { "" }}" }
                .setTitle("来源/状态"))

        // Only the chosen type's key is sent, not the whole object.
        elements.add(PickerElement.createInstance<FlatmateTypeData>("flatmateType")
                .setOptions(LitePal.findAll(FlatmateTypeData::class.java))
                .setOptionToString { it.name }
                .setValueToServer { element -> hashMapOf(element.tag to element.value?.key) }
                .setTitle("合租类型").setDecoration(false))

        elements.add(TxtElement.lightTitle("需求").setDecoration(false))
        elements.add(EditElement.eFloat("demandStartPrice").setHint("选填").setTitle("底价"))
        elements.add(EditElement.eFloat("demandEndPrice").setHint("选填").setTitle("高价"))
        elements.add(EditElement.eText("demandDistrict").setHint("选填").setTitle("商圈"))
        // demandMonth 预算周期 1=日，2=周，3=月，4=季，5=年
        val months = listOf("日", "周", "月", "季", "年")
        // Options 1 to 5 map to months[it - 1], so option 3 shows 月.
        elements.add(PickerElement.createInstance<Int>("demandMonth").setOptions(listOf(1, 2, 3, 4, 5))
                .setOptionToString { months[it - 1] }.setTitle("预算周期"))
        elements.add(DatePickerElement.createInstance("rentStart").setTitle("入住时间").setDecoration(false))

        elements.add(DividerElement.gap())
        // The multi pickers take KeyOption wrappers, whose ID is the settings key and whose
        // describe text is the name.
        elements.add(MultiPickerElement.createElement<KeyOption>("demandHouseTypeList")
                .setOptions(DemandHouseTypeData.findAllSort().map { KeyOption(it.key, it.name) })
                .setTitle("户型要求"))
        elements.add(MultiPickerElement.createElement<KeyOption>("demandPointList")
                .setOptions(LitePal.findAll(DemandPointData::class.java).map { KeyOption(it.key, it.name) })
                .setTitle("其它要求").setDecoration(false))

        // replaceElements runs once, with the complete list, after every lookup is done.
        form.replaceElements(elements)
    }

    /** One option of the multi pickers: a settings key and its name. */
    class KeyOption(private val key: Int, private val name: String) : CheckModule {
        /**
         * Each KeyOption starts unchecked; the picker changes this flag through setChecked.
         */
        private var checked = false
        override fun getID() = key
        override fun isChecked() = checked
        override fun setChecked(checked: Boolean) {
            this.checked = checked
        }
        override fun getDescribe() = name
    }
}
