/*
 * Screen for entering meter readings at handover: it parses a contract detail and a meter list
 * from JSON intent extras, shows a form with a handover date and meter rows, and saves both
 * through the network. Date-picker changes, row changes and results from the meter detail screen
 * all write into the shared `time`, `data` and `hasChanged` state. Saving runs in a fixed order:
 * permission, date and reading checks, then `MeterApi.check`, then `ContractApi.putRoomItems`,
 * then it returns a result and closes. The back button asks for confirmation only when
 * `hasChanged` is set.
 */
package com.brarato.modules.delivery.contract

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.brarato.R
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.GsonType
import com.brarato.ext.format
import com.brarato.ext.getString
import com.brarato.ext.hasPermission
import com.brarato.ext.onClick
import com.brarato.ext.startForResult
import com.brarato.ff.utils.setResult
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.rule.Rule
import com.brarato.modules.contract.service.entity.response.ContractDetailResponse
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.modules.delivery.MeterDetailActivity
import com.brarato.modules.delivery.api.MeterApi
import com.brarato.modules.delivery.elelment.MeterElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TextThreeElement
import java.lang.reflect.Type
import java.util.Date
import kotlinx.coroutines.Job
import org.jetbrains.anko.internals.AnkoInternals

class ContractMeterActivity : BaseActivity() {
    /**
     * Set by the date picker, by row changes and by accepted edit results, and read only in
     * `onBackPressed`.
     */
    private var hasChanged = false

    /**
     * Parsed lazily on first use; only `check` and `onSave` read it, for `billType`, `roomItems`
     * and `id`.
     */
    private val detail: ContractDetailResponse by lazy {
        Gson().fromJson(intent.getString("detail"), ContractDetailResponse::class.java)
    }

    /**
     * An empty extra gives an empty list without calling Gson; otherwise `GsonType` gets
     * `ArrayList` and `Meter`, so the list is read with `Meter` elements.
     */
    private val data: ArrayList<Meter> by lazy {
        intent.getString("data").run {
            if (isEmpty()) arrayListOf()
            else Gson().fromJson<ArrayList<Meter>>(this, GsonType(ArrayList::class.java, arrayOf(Meter::class.java as Type)))
        }
    }

    /**
     * Starts as today in yyyy-MM-dd, matching the picker's initial value; it becomes empty if the
     * picker value is cleared, and `check` rejects that.
     */
    private var time: String = format(Date(), "yyyy-MM-dd")

    override fun buildView(): Int {
        return R.layout.activity_simple_form
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("水电煤读数")
        findViewById<TextView>(R.id.saveBtn).onClick { check() }
        createForm()
    }

    private fun createForm() {
        val form = Form(this, findViewById<RecyclerView>(R.id.recyclerView))
        val elements = arrayListOf<Element<*>>()
        elements.add(DividerElement.gap())
        // Capping the date at today keeps future handover dates from being picked.
        elements.add(DatePickerElement.createInstance("")
                .setMaxDate(Date())
                .setValue(Date())
                .setTitle("交割时间")
                .addRule(Rule.required("请选择交割时间"))
                .valueChange { hasChanged = true;time = it.value?.let { format(it, "yyyy-MM-dd") } ?: "" }
                .setDecoration(false))
        // Room meters come first and common-area meters second. Only the last row of each group
        // has its divider turned off, so each header stands right under the group above; an empty
        // group adds no header.
        data.filter { it.isCommon().not() }.run {
            if (isNotEmpty()) {
                elements.add(titleElement("房间"))
                forEachIndexed { index, meter ->
                    elements.add(element(meter).setDecoration(index != this.size - 1))
                }
            }
        }
        data.filter { it.isCommon() }.run {
            if (isNotEmpty()) {
                elements.add(titleElement("公区"))
                forEachIndexed { index, meter ->
                    elements.add(element(meter).setDecoration(index != this.size - 1))
                }
            }
        }
        elements.add(DividerElement.bottom())
        form.replaceElements(elements)
    }

    /**
     * The row holds the same `Meter` object that `data` holds, so edits made to it are what the
     * save sends.
     */
    private fun element(meter: Meter): Element<*> {
        return MeterElement(meter)
                .onChange { hasChanged = true }
                .onItemClick { element -> editMeter(element, meter) }
    }

    /**
     * Header row for a group; its second and third column labels fit the meter rows below it.
     */
    private fun titleElement(title: String): Element<*> {
        return TextThreeElement()
                .setText(title, "支付方式", "底数")
                .padding(16, 8, 48, 0)
                .setBackground(R.color.background)
                .setTextColor(R.color.fontLight)
                .setDecoration(false)
    }

    /**
     * On `RESULT_OK` with an intent, only `feeMeter`, `images` and `remark` are copied onto the
     * existing meter, and its other fields stay as they were. A cancel or a null intent leaves the
     * meter and `hasChanged` unchanged.
     */
    private fun editMeter(element: MeterElement, meter: Meter) {
        startForResult(this, AnkoInternals.createIntent(this, MeterDetailActivity::class.java, arrayOf(
                "editable" to true,
                "data" to Gson().toJson(meter)))) { resultCode, intent ->
            if (resultCode == Activity.RESULT_OK && intent != null) {
                hasChanged = true
                val update = Gson().fromJson(intent.getStringExtra("data"), Meter::class.java)
                meter.feeMeter = update.feeMeter
                meter.images = update.images
                meter.remark = update.remark
                element.reload()
            }
        }
    }

    private fun check() {
        // Bill type 5 checks a different permission code from every other bill type.
        val edit = if (detail.billType == 5) hasPermission(this, "FLROOMITEMS_E") else hasPermission(this, "ROOMITEMS_E")
        if (!edit) {
            Toast.makeText(this, "暂无交割权限，如有需要请联系管理员", Toast.LENGTH_SHORT).show()
            return
        }
        if (time.isEmpty()) {
            Toast.makeText(this, "请选择交割时间", Toast.LENGTH_SHORT).show()
            return
        }
        // Focus leaves the form before readings are collected, so an input that applies its value
        // on losing focus is counted.
        findViewById<RecyclerView>(R.id.recyclerView).clearFocus()
        // Prepaid meters are exempt: for one prepaid meter with a null reading and two filled
        // ones, the check passes, while any non-prepaid null stops the save.
        val dif = data.filter { it.isPrePay().not() }.map { it.feeMeter }
        if (dif.contains(null)) {
            Toast.makeText(this, "请完整输入仪表底数", Toast.LENGTH_SHORT).show()
            return
        }
        // `onSave` starts only after `api.check` returns inside this loading block, and it opens
        // its own loading job.
        loading {
            val request = JsonObject().apply {
                addProperty("deliveryDate", time)
                add("livingCosts", Gson().toJsonTree(data))
            }
            val api = Net.jsonRetrofit.create(MeterApi::class.java)
            api.check(request)
            onSave()
        }
    }

    private fun onSave(): Job = loading {
        // Room items go back unchanged from `detail`; the meters go under `livingCost`, while
        // `check` uses `livingCosts`.
        val request = mapOf(
                "deliveryDate" to time,
                "roomItems" to detail.roomItems,
                "livingCost" to data
        )
        val api = Net.jsonRetrofit.create(ContractApi::class.java)
        api.putRoomItems(detail.id, request)
        // The result is set before `finish` so the calling screen receives it.
        setResult(this@ContractMeterActivity)
        showMsg("保存成功")
        finish()
    }

    override fun onBackPressed() {
        if (hasChanged)
            TipDialog(this).show("离开当前页面，数据将不保存") {
                super.onBackPressed()
            }
        else super.onBackPressed()
    }
}
