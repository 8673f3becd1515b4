/*
 * Collects a maintenance period and a reason in a form and submits them as a repair action for a
 * room or a house. onCreate sets the title, builds the form and then wires the confirm button,
 * which calls clickSure. clickSure validates the form, compares the two dates, adds fixed action
 * fields and picks the endpoint from the JSON passed in the intent. After the request it shows a
 * message, sends the same JSON to Flutter to refresh the list item, and closes.
 */
package com.brarato.modules.house.ui.activity

import android.os.Bundle
import com.google.gson.JsonObject
import com.brarato.R
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.getInt
import com.brarato.ext.getString
import com.brarato.ext.toDate
import com.brarato.ext.toJsonObject
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.TextAreaElement
import com.brarato.form.rule.Rule
import com.brarato.modules.house.service.api.HouseService
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.ui.base.BaseForm2Activity
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.RadioGroupElement
import com.brarato.ui.form.SwitcherElement
import com.brarato.ui.widget.BottomSingleButton
import com.brarato.ui.widget.Radio
import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter
import java.util.Date

class HouseMaintenanceActivity : BaseForm2Activity() {
    /**
     * Parsed once, on first access, from the "json" intent extra. clickSure reads bizType, roomId
     * and houseId from it, and the raw string is forwarded unchanged to Flutter.
     */
    private val json: JsonObject by lazy { intent.getString("json").toJsonObject() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleName()
        createForm()
        initView()
    }

    private fun setTitleName() {
        setToolbar("置为维修")

    }

    private fun createForm() {
        val items = ArrayList<Element<*>>()
        // Both pickers take the current moment as their minimum date and are hidden by the
        // timeRange switcher. If no switcher exists, they stay visible.
        items.add(DatePickerElement.createInstance(TAG_TIME_START)
            .setMiniDate(Date())
            .hidden(this::startTimeHidden, TAG_TIME_RANGE)
            .setRequiredTitle(true)
            .addRule(Rule.required("请选择开始时间"))
            .setTitle("开始时间"))
        items.add(DatePickerElement.createInstance(TAG_TIME_END)
            .setMiniDate(Date())
            .hidden(this::endTimeHidden, TAG_TIME_RANGE)
            .setRequiredTitle(true)
            .addRule(Rule.required("请选择结束时间"))
            .setDecoration(false)
            .setTitle("结束时间"))
        items.add(DividerElement.gap())

        items.add(TextAreaElement.createInstance(TAG_REASON)
            .setHint("请输入维修原因")
            .setMaxLength(50)
            .setRequiredTitle(true)
            .addRule(Rule.required("请输入维修原因"))
            .setTitle("原因"))

        val radios = arrayListOf(
            Radio("新收配置", false),
            Radio("退租配置", false),
            Radio("门锁维修", false),
            Radio("水电故障", false),
            Radio("其它原因", false)
        )
        // Choosing a radio resets the group and appends its label to the reason text. For example,
        // a 48-character reason plus the 4-character label "门锁维修" would give 52, so the reason is
        // left unchanged. A null reason simply becomes the label.
        items.add(RadioGroupElement().setData(radios)
            .action { element, text ->
                element.reset()
                // Append the picked reason unless the text would exceed 50 characters
                (form.getElementByTag(TAG_REASON) as? TextAreaElement)?.apply {
                    this.value = if (this.value != null && this.value?.length!! + text.length > 50){
                        this.value
                    }else{
                        "${this.value ?: ""}$text"
                    }
                }
            }
            .setDecoration(false)
        )
        form.replaceElements(items)
    }

    /**
     * Returns true only when the switcher exists and holds the Int 1. A missing switcher or a
     * non-Int value yields false. endTimeHidden applies the same test.
     */
    private fun startTimeHidden(form: Form): Boolean {
        val switcher = form.getElementByTag(TAG_TIME_RANGE) as? SwitcherElement
        val value: Int? = switcher?.value as? Int
        return value == 1
    }

    private fun endTimeHidden(form: Form): Boolean {
        val switcher = form.getElementByTag(TAG_TIME_RANGE) as? SwitcherElement
        val value: Int? = switcher?.value as? Int
        return value == 1
    }

    private fun initView() {
        val bottomButton = findViewById<BottomSingleButton>(R.id.bottomBtn)
        bottomButton.getMainButton()?.run {
            text = "确认"
            setOnClickListener {
                clickSure()
            }
        }
    }

    private fun clickSure() {
        // Stops here when any rule fails, such as an empty required date or reason.
        if (form.extIsNotValid()) return
        val values = form.getValues(false)
        if (values["startTime"] != null && values["endTime"] != null) {
            val startTime = values["startTime"] as String
            val endTime = values["endTime"] as String
            // An unparseable date counts as 0. If the end date fails to parse while the start date
            // parses, the start is greater than 0 and the error is shown.
            val startTimeLong = startTime.toDate()?.time ?: 0L
            val endTimeLong = endTime.toDate()?.time ?: 0L
            if (startTimeLong > endTimeLong) {
                showError("结束时间不能早于开始时间")
                return
            }
        }
        // The switcher value is dropped so it is not sent with the request.
        if (values[TAG_TIME_RANGE] != null) values.remove(TAG_TIME_RANGE)
        values["actionFlag"] = 1
        values["actionType"] = HouseActionChangeActivity.REPAIR
        // Without bizType nothing is submitted and the screen stays open.
        val bizType: Int = json.getInt("bizType") ?: return
        loading {
            // A bizType of 2 posts to the room endpoint. Any other value posts to the house
            // endpoint. A missing id is sent as 0.
            if (bizType == 2) {
                val roomId: Int = json.getInt("roomId") ?: 0
                Net.jsonRetrofit.create(HouseService::class.java)
                    .actionChangeRoom(roomId, values)
            } else {
                val houseId: Int = json.getInt("houseId") ?: 0
                Net.jsonRetrofit.create(HouseService::class.java)
                    .actionChangeHouse(houseId, values)
            }
            // These steps run after the request call inside the same loading block.
            showMsg("设置成功")
            notifyFlutter(NotificationKey.RefreshHouseListItem, "json" to intent.getString("json"))
            finish()
        }
    }

    companion object {
        private const val TAG_TIME_RANGE = "timeRange"
        private const val TAG_TIME_START = "startTime"
        private const val TAG_TIME_END = "endTime"
        private const val TAG_REASON = "actionReason"
    }
}
