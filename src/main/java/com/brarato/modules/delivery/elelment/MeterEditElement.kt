/*
 * A form element holding one meter's reading as a Float. convert binds the row and styles it for
 * edit or read-only mode. The typed text becomes the element's value only when the field loses
 * focus. For smart meters, the refresh button pulls the latest reading through SmartMeterHelper
 * into the text box.
 */
package com.brarato.modules.delivery.elelment

import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.formatNum
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.modules.meter.service.SmartMeterHelper
import com.brarato.utils.DecimalFilter

class MeterEditElement(val data: Meter, val editable: Boolean, tag: String = "") :
    Element<Float>(tag) {

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val nameTxt = helper.itemView.findViewById<TextView>(R.id.nameTxt)
        val editTxt = helper.itemView.findViewById<EditText>(R.id.editTxt)
        val refreshBtn = helper.itemView.findViewById<ImageView>(R.id.refreshBtn)
        nameTxt.text = title
        // The editable flag fixed at construction controls input; the form's disable state is not
        // consulted here.
        editTxt.isEnabled = editable
        editTxt.filters = arrayOf(DecimalFilter(6, 2))
        // Refresh only appears for smart meters in editable mode.
        refreshBtn.setVisible(editable && data.isSmart)
        if (editable) {
            editTxt.setTxtColor(R.color.fontDark)
            editTxt.setText(value?.formatNum())
            editTxt.hint = if (data.isSmart) "请输入/点击拉取当前读数" else "请输入"
        } else {
            editTxt.setTxtColor(R.color.fontLight)
            editTxt.setText(value?.formatNum())
            editTxt.hint = "--"
        }
        refreshBtn.setOnClickListener {
            // The fetched reading goes only into the text; it becomes the value on the next focus
            // loss.
            readMeter {
                editTxt.setText("$it")
            }
        }
        editTxt.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus.not())
                setValue(
                    when (TextUtils.isEmpty(editTxt.text)) {
                        true -> 0f
                        false -> editTxt.text.toString().replace(",", "").toFloat()
                    }
                )
        }
    }

    private fun readMeter(callback: (Float) -> Unit) {
        SmartMeterHelper.fetchLatestScale(data.typeId, data.meterId, callback)
    }

    init {
        // The layout must provide nameTxt, editTxt and refreshBtn.
        layoutId = R.layout.element_meter_edit
        setDecoration(false)
        setRequiredTitle(true)
    }
}
