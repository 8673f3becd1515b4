/*
 * A list row for one meter that writes the reading straight into data.feeMeter instead of keeping
 * a separate element value. convert rebinds the views on each call and restyles the row on focus.
 * Leaving the field parses the text into feeMeter and notifies onChange. The action button commits
 * the same way, then hands the element to onItemClick. For smart meters, refresh fetches the
 * latest reading through SmartMeterHelper and puts it in both feeMeter and the text.
 */
package com.brarato.modules.delivery.elelment

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.ext.findColor
import com.brarato.ext.formatNum
import com.brarato.ext.rotate
import com.brarato.ext.setDrawableStart
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.modules.meter.service.SmartMeterHelper
import com.brarato.utils.DecimalFilter

class MeterElement(val data: Meter, tag: String = "") : Element<Meter>(tag) {

    /**
     * Lazy, so each drawable is built once per element and reused on every rebind; this one
     * outlines the focused field in the theme colour.
     */
    private val shapeThemeDrawable by lazy {
        ResourceUtil.createShapeDrawable(
            strokeWidth = 1f,
            strokeColor = ThemeCache.getPrimary(),
            radius = 4f
        )
    }

    private val shapeNormalDrawable by lazy {
        ResourceUtil.createShapeDrawable(
            strokeWidth = 0.5f,
            strokeColor = findColor(R.color.strokeLine),
            radius = 4f
        )
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val nameTxt = helper.itemView.findViewById<TextView>(R.id.nameTxt)
        val editTxt = helper.itemView.findViewById<EditText>(R.id.editTxt)
        val descTxt = helper.itemView.findViewById<TextView>(R.id.descTxt)
        val refreshBtn = helper.itemView.findViewById<ImageView>(R.id.refreshBtn)
        val actionBtn = helper.itemView.findViewById<ImageView>(R.id.actionBtn)

        refreshBtn.setVisible(data.isSmart)
        if (data.isSmart) {
            nameTxt.setDrawableStart(R.drawable.ic_zhi)
        } else {
            nameTxt.setCompoundDrawables(null, null, null, null)
        }
        editTxt.setCursorThemeColor()
        // The selector shows the theme outline while focused and the thin stroke-line outline
        // otherwise.
        editTxt.background =
            ResourceUtil.getSelectedDrawable(
                shapeThemeDrawable, shapeNormalDrawable, android.R.attr.state_focused
            )
        nameTxt.text = data.meterTypeName
        descTxt.text = data.desc
        // Prepaid meters mark the reading as optional; the same rule restores the hint on focus
        // loss.
        editTxt.hint = if (data.isPrePay) "选填" else "请输入"
        editTxt.setText(data.feeMeter?.formatNum())
        editTxt.filters = arrayOf(DecimalFilter(6, 2))
        // Gaining focus clears the hint and tints the row; losing it restores the hint, commits
        // the text and resets the row to white.
        editTxt.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus.not()) {
                editTxt.hint = if (data.isPrePay) "选填" else "请输入"
                setValue(editTxt.text)
                helper.itemView.setBackgroundResource(R.color.white)
            } else {
                editTxt.hint = ""
                helper.itemView.setBackgroundColor(Color.parseColor("#FDF7F7"))
            }
        }
        refreshBtn.setOnClickListener {
            refreshBtn.rotate(0f, 360f)
            // The fetched reading sets feeMeter directly, so onChange is not called for it.
            readMeter {
                data.feeMeter = it
                editTxt.setText("$it")
            }
        }
        actionBtn.setOnClickListener {
            // Commits first so the click callback sees the latest typed reading even if the field
            // never lost focus.
            setValue(editTxt.text)
            onItemClick?.invoke(this)
        }
    }

    /**
     * Both callbacks are optional and set through the chaining methods below.
     */
    private var onItemClick: ((MeterElement) -> Unit)? = null
    private var onChange: ((Float?) -> Unit)? = null

    /**
     * Returns this so the setters can be chained while building the element.
     */
    fun onItemClick(onItemClick: (MeterElement) -> Unit): MeterElement {
        this.onItemClick = onItemClick
        return this
    }

    fun onChange(onChange: (Float?) -> Unit): MeterElement {
        this.onChange = onChange
        return this
    }

    private fun setValue(text: Editable) {
        // Empty text clears the reading to null rather than 0. Commas are stripped, so "1,234.5"
        // becomes 1234.5.
        data.feeMeter = when (TextUtils.isEmpty(text)) {
            true -> null
            false -> {
                text.toString().replace(",", "").toFloat()
            }
        }
        onChange?.invoke(data.feeMeter)
    }

    /**
     * Same SmartMeterHelper lookup as MeterEditElement, keyed by the meter's typeId and meterId.
     */
    private fun readMeter(callback: (Float) -> Unit) {
        SmartMeterHelper.fetchLatestScale(data.typeId, data.meterId, callback)
    }

    init {
        // element_property must contain every view id that convert looks up.
        layoutId = R.layout.element_property
    }
}
