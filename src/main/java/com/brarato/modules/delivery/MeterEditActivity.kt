/*
 * Shows a list of meters passed in as JSON, lets the user choose immediate or later delivery and a
 * delivery date, and returns the edited list to the caller. createForm builds the form elements.
 * Their callbacks write into the shared fields deliverNow, time and hasChanged, and edit the Meter
 * objects held in data. The save button either runs check, which tests permissions and readings
 * and sends them to MeterApi before calling onSave, or calls onSave directly. onSave hands time,
 * deliverNow and the serialized data back to the caller as the result.
 */
package com.brarato.modules.delivery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.format
import com.brarato.ext.GsonType
import com.brarato.ext.getString
import com.brarato.ext.push
import com.brarato.ext.fillArgs
import com.brarato.ext.hasPermission
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.modules.delivery.api.MeterApi
import com.brarato.modules.delivery.elelment.MeterElement
import com.brarato.net.loading
import com.brarato.net.Net
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.SwitcherElement
import com.brarato.ui.form.TextThreeElement
import com.brarato.ui.form.TipElement
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Date

class MeterEditActivity : BaseActivity() {

    private val isOwner: Boolean by lazy {
        intent.getBooleanExtra("isOwner", false)
    }

    /**
     * A value of 0 is the only case in which createForm shows the delivery-mode tip and switcher.
     */
    private val contractId: Int by lazy {
        intent.getIntExtra("contractId", 0)
    }

    /**
     * Parsed on first access. An empty string gives an empty list, so no meter rows are built.
     * GsonType supplies the ArrayList<Meter> element type that Gson needs for the generic list.
     */
    private val data: ArrayList<Meter> by lazy {
        val gson = Gson()
        val jsonStr = intent.getString("data")
        if (jsonStr.isEmpty()) {
            arrayListOf()
        } else {
            gson.fromJson<ArrayList<Meter>>(jsonStr, GsonType(ArrayList::class.java, arrayOf<Type>(Meter::class.java)))
        }
    }

    /**
     * Set by a date change, a meter change or an accepted meter edit. It is read only by
     * onBackPressed.
     */
    private var hasChanged: Boolean = false

    /**
     * true - 立即交割
     * false - 后续交割
     */
    private var deliverNow: Boolean = true
    /**
     * Starts as today in yyyy-MM-dd, matching the date picker's initial value. It becomes an empty
     * string if the picker's value turns null.
     */
    private var time: String = Date().format("yyyy-MM-dd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("水电煤读数")
        // Read before createForm, so the switcher's initial option and every hidden predicate see
        // the caller's choice.
        deliverNow = intent.getBooleanExtra("deliverNow", true)
        createForm()
        findViewById<TextView>(R.id.saveBtn).setOnClickListener {
            if (deliverNow) {
                check()
            } else {
                onSave()
            }
        }
    }

    private fun createForm() {
        val form = Form(this, findViewById<RecyclerView>(R.id.recyclerView))

        val list = mutableListOf<Element<*>>()

        if (contractId == 0) {
            list += TipElement()
                .setTitle("如果您不确定仪表底数，可选择“后续交割”")
            list += SwitcherElement<Int>("deliver")
                .setOptions(0, 1)
                .setOptionToString {
                    if (it == 0) "立即交割" else "后续交割"
                }
                .valueChange {
                    // Option 0 is "immediate delivery", so choosing option 1 hides every element
                    // whose predicate is keyed to "deliver".
                    deliverNow = it.value == 0
                }
                .setValue(if (!deliverNow) 1 else 0)
                .setTitle("交割方式")
        }


        list += DividerElement.gap()
        list += DatePickerElement
            .createInstance("")
            .setMaxDate(Date())
            .setValue(Date())
            .setTitle("交割时间")
            .addRule(Rule.required("请选择交割时间"))
            .valueChange {
                hasChanged = true
                time = it.value?.run {
                    format("yyyy-MM-dd")
                } ?: ""
            }
            .setDecoration(false)
            .hidden({
                !deliverNow
            }, "deliver")


        (data.filterNot { it.isCommon }).also { filterList ->
            if (filterList.isNotEmpty()) {
                list += titleElement("房间")
                filterList.forEachIndexed { index, meter ->
                    list += element(meter).setDecoration(index != filterList.size - 1)
                }
            }
        }

        (data.filter { it.isCommon }).also { filterList ->
            if (filterList.isNotEmpty()) {
                list += titleElement("公区")
                filterList.forEachIndexed { index, meter ->
                    list += element(meter).setDecoration(index != filterList.size - 1)
                }
            }
        }
        list += DividerElement.bottom()

        form.replaceElements(list)
    }

    private fun element(meter: Meter): Element<*> {
        return MeterElement(meter).onChange {
            hasChanged = true
        }.onItemClick { meterElement ->
            editMeter(meterElement, meter)
        }.hidden({ !deliverNow }, "deliver")
    }

    private fun titleElement(title: String): Element<*> {
        return TextThreeElement().setText(title, "支付方式", "底数")
            .padding(16, 8, 48, 0)
            .setBackground(R.color.background)
            .setTextColor(R.color.fontLight)
            .setDecoration(false)
            .hidden({ !deliverNow }, "deliver")
    }


    private fun editMeter(element: MeterElement, meter: Meter) {
        val target = Intent(this, MeterDetailActivity::class.java)
            .fillArgs(arrayOf("editable" to true, "data" to Gson().toJson(meter)))
        // Only RESULT_OK with non-null data applies changes. feeMeter, images and remark are
        // copied into the same Meter instance held in data, so onSave serializes the edit. reload
        // then redraws that row.
        push(target) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                hasChanged = true
                val jsonData = data.getStringExtra("data")
                val newData = Gson().fromJson<Meter>(jsonData, Meter::class.java)
                meter.feeMeter = newData.feeMeter
                meter.images = newData.images
                meter.remark = newData.remark
                element.reload()
            }
        }
    }

    private fun check() {
        // The permission code depends on isOwner. A missing permission stops the flow before any
        // reading is checked.
        if (isOwner && !hasPermission("FLROOMITEMS_E")) {
            toast("暂无交割权限，如有需要请联系管理员")
            return
        }
        if (!isOwner && !hasPermission("ROOMITEMS_E")) {
            toast("暂无交割权限，如有需要请联系管理员")
            return
        }
        findViewById<RecyclerView>(R.id.recyclerView).clearFocus()

        // Prepaid meters are skipped, so for two meters where only the prepaid one has a null
        // feeMeter, the check passes.
        val readings = data.filterNot { it.isPrePay }.map { it.feeMeter }

        if (readings.contains(null)) {
            toast("请完整输入仪表底数")
            return
        }

        // onSave runs only after the check call in this block returns, so the result is set after
        // the readings have been sent.
        loading {
            val body = JsonObject()
            body.addProperty("deliveryDate", time)
            body.add("livingCosts", Gson().toJsonTree(data))
            val api = Net.jsonRetrofit.create(MeterApi::class.java)

            api.check(body)

            onSave()
        }

    }

    /**
     * The caller receives the date, the delivery mode and the full meter list as JSON. Later
     * delivery reaches here without any reading check.
     */
    private fun onSave() {
        val intent = Intent()
        intent.putExtra("time", time)
        intent.putExtra("deliverNow", deliverNow)
        intent.putExtra("data", Gson().toJson(data))
        setResult(Activity.RESULT_OK, intent)
        showMsg("保存成功")
        finish()
    }

    override fun onBackPressed() {
        // Leaving with unsaved edits asks for confirmation only in immediate mode. In
        // later-delivery mode it leaves without asking.
        if (hasChanged && deliverNow) {
            TipDialog(this).show("离开当前页面，数据将不保存") {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun buildView(): Int {
        return R.layout.activity_simple_form
    }
}
