/*
 * Lets the user enter meter readings for a contract delivery and save them. The contract detail
 * and the meter list come from intent extras as JSON and are parsed lazily. The form has a date
 * picker, then the room meter rows, then the common-area meter rows. Each row opens
 * MeterDetailActivity and writes the edited values back into the same Meter object. Saving checks
 * permission and required readings, posts to MeterApi.check, and then sends everything with
 * ContractApi.putRoomItems. The shared hasChanged flag decides whether leaving asks for
 * confirmation.
 */
package com.brarato.modules.delivery

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.databinding.ActivitySimpleFormBinding
import com.brarato.ext.GsonType
import com.brarato.ext.format
import com.brarato.ext.fillArgs
import com.brarato.ext.getString
import com.brarato.ext.hasPermission
import com.brarato.ext.onClick
import com.brarato.ext.push
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.rule.Rule
import com.brarato.modules.contract.service.entity.response.ContractDetailResponse
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.modules.delivery.api.MeterApi
import com.brarato.modules.delivery.elelment.MeterElement
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TextThreeElement
import faraday.utils.pop
import java.lang.reflect.Type
import java.util.Date
import kotlinx.coroutines.Job

class ContractMeterActivity : BaseActivity() {
    private lateinit var binding: ActivitySimpleFormBinding
    /**
     * Only check and onSave read this, so the "detail" extra is parsed when the user first saves.
     */
    private val detail: ContractDetailResponse by lazy { Gson().fromJson(intent.getString("detail"), ContractDetailResponse::class.java) }
    private var hasChanged = false
    /**
     * The GsonType gives Gson the ArrayList<Meter> type, so each entry is built as a Meter. An
     * empty extra gives an empty list. Edits change these objects in place, so the same list is
     * what gets posted later.
     */
    private val data: ArrayList<Meter> by lazy {
        val json = intent.getString("data")
        val elementType: Class<*> = Meter::class.java
        require(elementType != Any::class.java) { "Generic Type should not be Any!" }
        if (json.isEmpty()) {
            ArrayList()
        } else {
            Gson().fromJson<ArrayList<Meter>>(json, GsonType(ArrayList::class.java, arrayOf<Type>(Meter::class.java)))
        }
    }
    /**
     * This starts as today's date in yyyy-MM-dd and follows the picker. It becomes an empty string
     * if the picker value is cleared.
     */
    private var time = Date().format("yyyy-MM-dd")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This uses binding, so buildView must already have set it by this point, or the lateinit
        // access throws.
        setToolbar("水电煤读数", binding.includeToolbar.toolbar)
        binding.saveBtn.onClick {
            check()
        }
        createForm()
        // The confirmation dialog appears only after a change to the date, a row, or an edit
        // result. Otherwise the activity finishes at once.
        onBackPressed(this, true) {
            if (hasChanged) {
                TipDialog(this).show("离开当前页面，数据将不保存") {
                    finish()
                }
            } else {
                finish()
            }
        }

    }

    override fun buildView(): View {
        binding = ActivitySimpleFormBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun createForm() {
        val form = Form(this, binding.recyclerView)

        val elements = ArrayList<Element<*>>()
        elements.add(DividerElement.gap())
        elements.add(
            DatePickerElement.createInstance("").setMaxDate(Date()).setValue(Date()).setTitle("交割时间")
                .addRule(Rule.required("请选择交割时间"))
                .valueChange {
                    hasChanged = true
                    time = (it.value as Date?)?.format("yyyy-MM-dd") ?: ""
                }
                .setDecoration(false)
        )

        // Room meters are listed before common meters. Within each group, the last row has no
        // decoration. For three meters, the flags are true, true, false.
        val roomMeters = data.filter { !it.isCommon }
        if (roomMeters.isNotEmpty()) {
            elements.add(titleElement("房间"))
            roomMeters.forEachIndexed { i, meter ->
                elements.add(element(meter).setDecoration(i != roomMeters.size - 1))
            }
        }
        val commons = data.filter { it.isCommon }
        if (commons.isNotEmpty()) {
            elements.add(titleElement("公区"))
            commons.forEachIndexed { i, meter ->
                elements.add(element(meter).setDecoration(i != commons.size - 1))
            }
        }

        elements.add(DividerElement.bottom())
        form.replaceElements(elements)
    }

    /**
     * Any change in the row or any click on it involves the same Meter instance that sits in data.
     */
    private fun element(meter: Meter): Element<*> =
        MeterElement(meter).onChange { hasChanged = true }
            .onItemClick { editMeter(it, meter) }

    private fun titleElement(title: String): Element<*> {
        return TextThreeElement()
            .setText(title, "支付方式", "底数")
            .padding(16, 8, 48, 0)
            .setBackground(R.color.background)
            .setTextColor(R.color.fontLight)
            .setDecoration(false)
    }

    /**
     * Only feeMeter, images and remark are copied back, so the other fields of the meter keep
     * their original values. If the result is not OK or the intent is null, the meter is left
     * untouched.
     */
    private fun editMeter(element: MeterElement, meter: Meter) {
        push(
            Intent(this, MeterDetailActivity::class.java).fillArgs(
                "editable" to true,
                "data" to Gson().toJson(meter)
            )
        ) { resultCode, intent ->
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    hasChanged = true

                    val json = intent.getStringExtra("data")
                    val editedMeter = Gson().fromJson(json, Meter::class.java)

                    meter.feeMeter = editedMeter.feeMeter
                    // Each returned image is kept with its fileName and url as returned.
                    meter.images = editedMeter.images
                    meter.remark = editedMeter.remark
                    // The row is reloaded so it shows the values that were just copied in.
                    element.reload()
                }
            }
        }
    }

    internal fun check() {
        // A billType of 5 needs the FLROOMITEMS_E permission. Any other value needs ROOMITEMS_E.
        val isOwner = detail.billType == 5
        if (isOwner && !hasPermission("FLROOMITEMS_E")) {
            toast("暂无交割权限，如有需要请联系管理员")
            return
        } else if (!isOwner && !hasPermission("ROOMITEMS_E")) {
            toast("暂无交割权限，如有需要请联系管理员")
            return
        }

        // Focus is cleared before data is read, so any field still being edited loses focus first.
        binding.recyclerView.clearFocus()

        // Prepaid meters are exempt from this check. With one prepaid meter whose reading is null
        // and one other meter reading 12, the check passes. It fails if any non-prepaid meter has
        // a null reading.
        val unFilled = data.filter { !it.isPrePay }.map { it.feeMeter }.contains(null)
        if (unFilled) {
            toast("请完整输入仪表底数")
            return
        }

        // The date and the full meter list go to check first. onSave is started from inside this
        // block only after api.check has returned.
        loading {
            val postData = JsonObject()
            postData.addProperty("deliveryDate", time)
            postData.add("livingCosts", Gson().toJsonTree(data))
            val api = Net.jsonRetrofit.create(MeterApi::class.java)
            api.check(postData)
            onSave()
        }
    }

    /**
     * The room items from detail are sent back unchanged, together with the edited meters, under
     * the contract id. After the call the screen pops, shows a message and finishes.
     */
    private fun onSave(): Job = loading {
        val postData = mapOf(
            "deliveryDate" to time,
            "roomItems" to detail.roomItems,
            "livingCost" to data
        )
        val api = Net.jsonRetrofit.create(ContractApi::class.java)
        api.putRoomItems(detail.id, postData)

        pop()
        showMsg("保存成功")
        finish()
    }
}
