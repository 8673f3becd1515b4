/*
 * Builds and submits a lock form for a house or room. A switcher chooses between whole-period (1)
 * and specified-period (2), and the start and end date pickers are hidden for option 1. Preset
 * reason radios append their text to a required reason field of up to 50 characters. On confirm,
 * the form is validated, the date order is checked, action fields are added, and the values are
 * posted to the room or house endpoint according to the intent JSON's bizType. After that it
 * notifies Flutter and closes.
 */
package com.brarato.modules.house.ui.activity

import android.os.Bundle

import com.brarato.R
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.getInt
import com.brarato.ext.getString
import com.brarato.ext.toDate
import com.brarato.ext.toJsonObject
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.TextAreaElement
import com.brarato.form.rule.Rule
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.modules.house.service.api.HouseService
import com.brarato.ui.base.BaseForm2Activity
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.RadioGroupElement
import com.brarato.ui.form.SwitcherElement
import com.brarato.ui.widget.BottomSingleButton
import com.brarato.ui.widget.Radio

import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter

import java.util.Date

class HouseLockActivity : BaseForm2Activity() {

    companion object {
        private const val TAG_REASON = "actionReason"
        private const val TAG_TIME_RANGE = "timeRange"
        private const val TAG_TIME_START = "startTime"
        private const val TAG_TIME_END = "endTime"
    }

    /**
     * Parsed once on first access from the intent's "json" string; it supplies bizType and the
     * room or house id used in the request.
     */
    private val json by lazy {
        intent.getString("json").toJsonObject()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleName()
        createForm()
        initView()
    }

    private fun setTitleName() {
        setToolbar("锁房")
    }

    private fun createForm() {
        val elements = arrayListOf<Element<*>>()

        // Option values are 1 (whole period) and 2 (specified period); the hidden rules below
        // compare against 1.
        val timeTypeElement = SwitcherElement<Int>(TAG_TIME_RANGE).setOptions(1, 2).setOptionToString {
            if (it == 1) "全时段" else "指定时段"

        }.setValue(1).setTitle("锁房时间")
        elements.add(timeTypeElement)

        // 选择全时段时隐藏开始、结束时间
        val timeStartElement = DatePickerElement.createInstance(TAG_TIME_START).setMiniDate(Date()).hidden({
            // Hides this picker whenever the switcher's current value is the Int 1; the listed tag
            // names the switcher this rule is tied to.
            val timeTypeElement = it.getElementByTag(TAG_TIME_RANGE) as? SwitcherElement<*>
            val value = timeTypeElement?.value
            return@hidden value as? Int == 1
        }, TAG_TIME_RANGE).setRequiredTitle(true).addRule(Rule.required("请选择开始时间")).setTitle("开始时间")
        elements.add(timeStartElement)

        val timeEndElement = DatePickerElement.createInstance(TAG_TIME_END).setMiniDate(Date()).hidden({
            val timeTypeElement = it.getElementByTag(TAG_TIME_RANGE) as? SwitcherElement<*>
            val value = timeTypeElement?.value
            return@hidden value as? Int == 1
        }, TAG_TIME_RANGE).setRequiredTitle(true).addRule(Rule.required("请选择结束时间"))
            .setDecoration(false).setTitle("结束时间")

        elements.add(timeEndElement)

        elements.add(DividerElement.gap())

        val reasonElement = TextAreaElement.createInstance(TAG_REASON).setHint("请输入锁房原因").setMaxLength(50)
            .setRequiredTitle(true).addRule(Rule.required("请输入锁房原因")).setTitle("原因")

        elements.add(reasonElement)

        // Each radio tap appends its label to the reason text rather than replacing it.
        val reasonRadioElement = RadioGroupElement().setData(arrayListOf(
            Radio("员工使用", false),
            Radio("停业整顿", false),
            Radio("空关", false),
            Radio("其它原因", false)
        )).action { elementView, value ->
            elementView.reset()
            var valueHere = value
            //判断字数有没有超过50字
            val change = form.getElementByTag(TAG_REASON) as? TextAreaElement
            if (change != null) {
                // Keeps the existing text when appending would exceed the 50-character limit, e.g.
                // 48 existing characters plus a 4-character label gives 52, so nothing is added.
                if (change.getValue() != null && (change.getValue()!!.length + valueHere.length) > 50){
                    valueHere = change.getValue()!!
                }else{
                    // A null reason is treated as empty, so the first tap sets the text to the
                    // label alone.
                    valueHere =(change.getValue() ?: "") + valueHere
                }
                change.setValue(valueHere)
            }
        }.setDecoration(false)
        elements.add(reasonRadioElement)

        form.replaceElements(elements)
    }

    private fun initView() {
        val button = findViewById<BottomSingleButton>(R.id.bottomBtn).getMainButton()
        button?.text = "确认"
        button?.setOnClickListener { clickSure() }
    }

    private fun clickSure() {
        if (form.extIsNotValid()) return
        val values = form.getValues(false)

        // Only compared when both dates are present; a string that fails toDate becomes 0L, so an
        // unparsable start never blocks submission.
        if (values[TAG_TIME_START] != null && values[TAG_TIME_END] != null) {
            val startTime = (values[TAG_TIME_START] as String).toDate()?.time ?: 0L
            val endTime = (values[TAG_TIME_END] as String).toDate()?.time ?: 0L
            if (startTime > endTime) {
                showError("结束时间不能早于开始时间")
                return
            }
        }
        // The switcher's choice is not sent; only the dates (if present) and reason go in the
        // request.
        if (values[TAG_TIME_RANGE] != null) {
            values.remove(TAG_TIME_RANGE)
        }

        values.put("actionFlag", 1)
        values.put("actionType",HouseActionChangeActivity.LOCK)
        // Without bizType, no request is sent and no message is shown.
        val bizType = json.getInt("bizType")?:return
        loading {
            // A bizType of 2 targets a room; any other value targets a house. A missing id is sent
            // as 0.
            if (bizType == 2){
                val roomId = json.getInt("roomId")?:0
                Net.jsonRetrofit.create(HouseService::class.java).actionChangeRoom(
                    roomId, values
                )
            }else{
                val houseId= json.getInt("houseId")
                Net.jsonRetrofit.create(HouseService::class.java).actionChangeHouse(
                    houseId?:0, values
                )
            }
            showMsg("设置成功")
            // 通知Flutter页面刷新
            NotificationKey.RefreshHouseListItem.notifyFlutter("json" to intent.getString("json"))
            finish()
        }
    }
}
