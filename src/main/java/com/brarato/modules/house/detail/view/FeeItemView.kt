/*
 * Row view for one FeeItem: it shows the item's three picker choices as labels and its fee in an
 * edit box, and keeps a reference to the object passed to setData. Amounts typed into the box are
 * parsed and written back into that same object. Taps on any of the labels hand the object to the
 * edit listener.
 */
package com.brarato.modules.house.detail.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brarato.R
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.ext.afterTextChanged
import com.brarato.modules.house.detail.bean.FeeItem

class FeeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val spinner1: TextView
    private val spinner2: TextView
    private val spinner3: TextView
    private val feeEdit: EditText
    private val amountTxt: TextView
    private val deleteBtn: ImageView
    private var currentData: FeeItem? = null

    val data: FeeItem?
        get() {
            return currentData
        }

    /**
     * Raw text of the box, commas included; null when empty, unlike fee, which keeps its last
     * parsed number.
     */
    val value: String?
        get() {
            if (TextUtils.isEmpty(feeEdit.text)) return null
            return feeEdit.text.toString()
        }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.element_fee_add, this, true)
        spinner1 = view.findViewById(R.id.spinner1)
        spinner2 = view.findViewById(R.id.spinner2)
        spinner3 = view.findViewById(R.id.spinner3)
        feeEdit = view.findViewById(R.id.feeEdit)
        amountTxt = view.findViewById(R.id.amountTxt)
        deleteBtn = view.findViewById(R.id.deleteBtn)
    }

    fun setOnEditListener(listener: (FeeItem?) -> Unit) {
        // The lambdas read data at tap time, so they pass null until setData has run.
        spinner1.setOnClickListener { listener(data) }
        spinner2.setOnClickListener { listener(data) }
        spinner3.setOnClickListener { listener(data) }
    }

    fun setOnDeleteListener(listener: () -> Unit) {
        deleteBtn.setOnClickListener { listener() }
    }

    fun setData(data: FeeItem) {
        currentData = data
        spinner1.text = data.expenseItemName
        // Same code-to-label mapping as FeeItemPicker: cycle 13 and feeType 2 give the first
        // label, and any other value gives the second.
        spinner2.text = if (data.cycle == 13) "随租金付" else "一次性付清"
        spinner3.text = if (data.feeType == 2) "按固定金额" else "按租金百分比"
        amountTxt.text = if (data.feeType == 2) "金额" else "金额(%)"

        feeEdit.setCursorThemeColor()
        feeEdit.setText(NumberUtils.formatNum(data.fee ?: 0))
        feeEdit.afterTextChanged {
            if (!it.isNullOrEmpty()) {
                // Commas are stripped before parsing, so "1,200.5" stores 1200.5f; text that fails
                // to parse, like an empty box, leaves fee at its previous value.
                it.toString().replace(",", "").toFloatOrNull()?.let { fee -> currentData?.fee = fee }
            }
        }
    }
}
