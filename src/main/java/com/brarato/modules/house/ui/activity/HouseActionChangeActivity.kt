/*
 * Screen that collects a lock or repair request for a whole house or a single room and submits it.
 * Callers open it through the companion helpers, which put the action type, business type and both
 * IDs into the intent, and the lazy fields read them back. onCreate sets the title, builds the
 * form and wires the confirm button. clickSure validates the form, checks the time order, adds the
 * action fields and sends the values to the house or room endpoint. It then finishes with
 * RESULT_OK, which is what lets actionStartForResult run its callback.
 */
package com.brarato.modules.house.ui.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.toDate
import com.brarato.ext.startForResult
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.helpers.Condition
import com.brarato.form.rule.Rule
import com.brarato.modules.house.service.api.HouseService
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.RadioGroupElement
import com.brarato.ui.form.SwitcherElement
import com.brarato.ui.widget.Radio
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import java.util.ArrayList
import java.util.Date

class HouseActionChangeActivity : BaseActivity() {
    /**
     * Defaults to 0 when absent, which matches neither LOCK nor REPAIR: no title is set, the
     * reason text uses the repair wording, and the lock reason list is shown.
     */
    private val type by lazy { intent.getIntExtra(TYPE, 0) }            // 操作状态类型
    private val bizType by lazy { intent.getIntExtra(BIZTYPE, 0) }         // 操作状态业务类型：1整套房源,2房间
    private val houseId by lazy { intent.getIntExtra(HOUSEID, 0) }         // 房源ID
    private val roomId by lazy { intent.getIntExtra(ROOMID, 0) }           // 房间ID
    /**
     * Lazy, so the RecyclerView lookup runs on first use inside createForm, after super.onCreate,
     * when the layout views can be found.
     */
    private val form by lazy { Form(this, findViewById<RecyclerView>(R.id.recyclerView)) }

    companion object {
        const val TYPE = "type"
        const val BIZTYPE = "bizType"
        const val HOUSEID = "houseId"
        const val ROOMID = "roomId"
        private const val TAG_TIME_RANGE = "timeRange"
        private const val TAG_TIME_START = "startTime"
        private const val TAG_TIME_END = "endTime"
        private const val TAG_REASON = "actionReason"
        const val LOCK = 2      //锁房
        const val REPAIR = 3    //置为维修中

        /*
         * @param context       上下文
         * @param actionChange  操作状态类型
         * @param bizType       操作状态业务类型
         * @param houseId       房源ID
         * @param roomId        房间ID
         */
        fun actionStart(
            context: Context,
            actionChange: Int,
            bizType: Int,
            houseId: Int,
            roomId: Int
        ) {
            context.startActivity<HouseActionChangeActivity>(
                TYPE to actionChange,
                BIZTYPE to bizType,
                HOUSEID to houseId,
                ROOMID to roomId
            )
        }

        /*
         * @param context       当前Activity
         * @param actionChange  操作状态类型
         * @param bizType       操作状态业务类型
         * @param houseId       房源ID
         * @param roomId        房间ID
         * @param method        设置成功后的回调
         */
        fun actionStartForResult(
            context: FragmentActivity,
            actionChange: Int,
            bizType: Int,
            houseId: Int,
            roomId: Int,
            method: () -> Unit
        ) {
            val intent = context.intentFor<HouseActionChangeActivity>(
                TYPE to actionChange,
                BIZTYPE to bizType,
                HOUSEID to houseId,
                ROOMID to roomId
            )
            // The callback runs only on RESULT_OK, so backing out of the screen triggers nothing.
            context.startForResult(intent) { result, _ ->
                if (result == Activity.RESULT_OK) {
                    method()
                }
            }
        }
    }

    /**
     * The form must exist before the button is wired, since clickSure reads from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleName()
        createForm()
        initView()
    }

    private fun setTitleName() {
        //设置标题的操作状态文字
        when (type) {
            LOCK -> setToolbar("锁房")
            REPAIR -> setToolbar("置为维修")
        }
    }

    private fun createForm() {
        val elements = arrayListOf<Element<*>>()
        if (type == LOCK)
            // Only the lock action gets this switch; it starts at 1, so both date pickers begin
            // hidden until the second option is chosen.
            elements += SwitcherElement<Int>(TAG_TIME_RANGE)
                .setOptions(1, 2)
                .setOptionToString { if (it == 1) "全时段" else "指定时段" }
                .setValue(1)
                .setTitle("锁房时间")
        elements += DatePickerElement.createInstance(TAG_TIME_START)
            .setMiniDate(Date())
            .hidden(
                Condition {
                    // The pickers are hidden only while the switch reads 1; when the lookup yields
                    // no SwitcherElement, as in repair mode, value is null and the pickers stay
                    // visible.
                    val value = (it.getElementByTag(TAG_TIME_RANGE) as? SwitcherElement)?.value
                    value != null && value == 1
                }, TAG_TIME_RANGE
            )
            .setRequiredTitle(true)
            .addRule(Rule.required("请选择开始时间"))
            .setTitle("开始时间")
        elements += DatePickerElement.createInstance(TAG_TIME_END)
            .setMiniDate(Date())
            .hidden(
                Condition {
                    val value = (it.getElementByTag(TAG_TIME_RANGE) as? SwitcherElement)?.value
                    value != null && value == 1
                }, TAG_TIME_RANGE
            )
            .setRequiredTitle(true)
            .addRule(Rule.required("请选择结束时间"))
            .setDecoration(false)
            .setTitle("结束时间")
        elements += DividerElement.gap()
        // The 50-character limit here matches the append check in the radio action below.
        elements += TextAreaElement.createInstance(TAG_REASON)
            .setHint("请输入${if (type == LOCK) "锁房" else "维修"}原因")
            .setMaxLength(50)
            .setRequiredTitle(true)
            .addRule(Rule.required("请输入${if (type == LOCK) "锁房" else "维修"}原因"))
            .setTitle("原因")
        // REPAIR gets its own reason list; any other type, including the default 0, gets the lock
        // list.
        val radio: ArrayList<Radio> = if (type == REPAIR) {
            arrayListOf(
                Radio("新收配置", false),
                Radio("退租配置", false),
                Radio("门锁维修", false),
                Radio("水电故障", false),
                Radio("其它原因", false)
            )
        } else {
            arrayListOf(
                Radio("员工使用", false),
                Radio("停业整顿", false),
                Radio("空关", false),
                Radio("其它原因", false)
            )
        }
        // Tapping a choice clears the group's selection and appends the choice's text to the
        // reason field instead of replacing it.
        elements += RadioGroupElement()
            .setData(radio)
            .action { element, item ->
                element.reset()
                (form.getElementByTag(TAG_REASON) as? TextAreaElement)?.apply {
                    // With an empty (null) field the chosen text becomes the whole value.
                    var newValue = item
                    value?.let {
                        // 追加后超过50字时保留原内容
                        if (it.length + item.length <= 50) {
                            newValue = it + item
                        } else {
                            newValue = it
                        }
                    }
                    value = newValue
                }
            }
            .setDecoration(false)
        form.replaceElements(elements)
    }


    private fun initView() {
        findViewById<Button>(R.id.btn_sure).setOnClickListener { clickSure() }
    }

    //点击完成
    private fun clickSure() {
        // Stops on any failed rule, such as a missing reason or a visible date left empty.
        if (form.extIsNotValid()) return
        val values = form.getValues(false)
        // Both dates are present only when the pickers were shown, so all-time locks skip this
        // check.
        if (values[TAG_TIME_START] != null && values[TAG_TIME_END] != null) {
            // An unparsable date falls back to 0, so a bad start time never triggers the error;
            // equal start and end times pass.
            val startTime = (values[TAG_TIME_START] as String).toDate()?.time ?: 0L
            val endTime = (values[TAG_TIME_END] as String).toDate()?.time ?: 0L
            if (startTime > endTime) {
                showError("结束时间不能早于开始时间")
                return
            }
        }
        // The all-time or time-range choice is not sent; what matters is whether the start and end
        // values are present.
        if (values[TAG_TIME_RANGE] != null) {
            values.remove(TAG_TIME_RANGE)
        }
        // These two keys are added after validation and override any form values with the same
        // name.
        values["actionFlag"] = 1
        values["actionType"] = type
        loading {
            // Any bizType other than 2, including the default 0, goes to the house endpoint with
            // houseId; only 2 uses roomId.
            if (bizType != 2) {
                Net.rxRetrofit.create(HouseService::class.java)
                    .actionChangeHouse(houseId, values)
            } else {
                Net.rxRetrofit.create(HouseService::class.java)
                    .actionChangeRoom(roomId, values)
            }
            // Reached only as part of this block, so the success message, result and finish come
            // after the selected request call.
            showMsg("设置成功")
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    /**
     * Supplies the layout that holds the recyclerView and btn_sure views used above.
     */
    override fun buildView(): Int {
        return R.layout.activity_house_action_change
    }

}
