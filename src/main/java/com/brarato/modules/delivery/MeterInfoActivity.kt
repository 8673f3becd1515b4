/*
 * Shows a read-only list of meter readings for one delivery. The readings and the delivery time
 * arrive through the intent, and the readings come as a JSON list. onCreate parses the list and
 * hands it to createForm. createForm builds a time row, then a room group and a common-area group,
 * each with a header. Tapping a meter row serializes that meter back to JSON and opens
 * MeterDetailActivity.
 */
package com.brarato.modules.delivery

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.GsonType
import com.brarato.ext.fillArgs
import com.brarato.ext.formatNum
import com.brarato.ext.getString
import com.brarato.ext.push
import com.brarato.ext.setVisible
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextElement
import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TextThreeElement

import java.lang.reflect.Type

class MeterInfoActivity : BaseActivity() {
    override fun buildView(): Int {
        return R.layout.activity_simple_form
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("水电煤读数")
        // The shared form layout's save button is hidden here, because nothing on this screen is
        // saved.
        findViewById<TextView>(R.id.saveBtn).setVisible(false)
        val time = getIntent().getString("time")
        val json = getIntent().getString("data")
        val gson = Gson()
        // an empty payload means there are no meters to show
        val data: List<Meter> = if (json.isEmpty()) {
            arrayListOf()
        } else {
            // GsonType supplies the parameterized ArrayList<Meter> type, so Gson builds Meter
            // objects rather than generic maps.
            gson.fromJson(json, GsonType(ArrayList::class.java, arrayOf<Type>(Meter::class.java)))
        }
        createForm(data, time)
    }

    private fun createForm(
        data: List<Meter>,
        time: String
    ) {
        val form = Form(this, findViewById<RecyclerView>(R.id.recyclerView))
        val elements = mutableListOf<Element<*>>()
        elements.add(DividerElement.gap())
        elements.add(
            TextElement.createInstance("")
                .setTitle("交割时间")
                .setValue(time)
                .setDecoration(false)
        )
        data.apply {
            // Room meters come first, then common meters, and each group keeps the input order.
            val roomMeters = filter { !it.isCommon }
            if (roomMeters.isNotEmpty()) {
                elements.add(titleElement("房间"))
                roomMeters.forEachIndexed { index, it ->
                    elements.add(element(it).setDecoration(index != roomMeters.size - 1))
                }
            }

            val commonMeters = filter { it.isCommon }
            // A group with no meters gets no header, so an empty list shows only the time row and
            // dividers.
            if (commonMeters.isNotEmpty()) {
                elements.add(titleElement("公区"))
                commonMeters.forEachIndexed { index, it ->
                    elements.add(element(it).setDecoration(index != commonMeters.size - 1))
                }
            }
            elements.add(DividerElement.bottom())
        }
        form.replaceElements(elements)
    }

    private fun element(meter: Meter): Element<*> {
        // Smart meters get a leading icon, and all other meters pass 0 as the drawable id.
        val prefixIcon = if (meter.isSmart) {
            R.drawable.ic_zhi
        } else {
            0
        }
        return ActionElement().drawableStart(prefixIcon)
            .setHint(meter.feeMeter?.formatNum() ?: "--")
            .action { toDetail(meter) }
            .setTitle(meter.meterTypeName)
    }

    private fun titleElement(title: String): Element<*> {
        return TextThreeElement()
            .setText(title, "", "底数")
            .setGravity(Gravity.START, Gravity.CENTER, Gravity.END)
            .padding(16, 8, 32, 0)
            .setBackground(R.color.background)
            .setTextColor(R.color.fontLight)
            .setDecoration(false)
    }

    private fun toDetail(meter: Meter) {
        // The detail screen receives the meter as JSON under "data", with "editable" set to false.
        val pairs = arrayOf<Pair<String, Any?>>(
            "editable" to false,
            "data" to Gson().toJson(meter)
        )
        push(Intent(this, MeterDetailActivity::class.java).fillArgs(pairs), null)
    }
}
