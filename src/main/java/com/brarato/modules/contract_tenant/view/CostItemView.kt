/*
 * Shows one editable cost row: it inflates layout_cost_item, binds a CostItem and writes the typed
 * amount back into that item's price. The text watcher and focus listener are attached only in
 * setItem, so price updates and the value callback only work once setItem has been called. Delete
 * and name clicks go to caller lambdas, and the name lambda receives the current item. The
 * EditText text and item.price are kept in step: each edit updates price, and losing focus
 * rewrites the text from price.
 */
package com.brarato.modules.contract_tenant.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brarato.R
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.ext.afterTextChanged
import com.brarato.ext.formatNum
import com.brarato.modules.contract_tenant.bean.CostItem

class CostItemView : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    /**
     * Inflates with attachToRoot true so the findViewById lookups search the inflated children.
     * Every lateinit view field is set here, before any setter can reach it.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_cost_item, this, true)
            .apply {
                delBtn = findViewById(R.id.deleteBtn)
                nameTxt = findViewById(R.id.nameTxt)
                cycleTxt = findViewById(R.id.cycleTxt)
                valueTxt = findViewById(R.id.valueTxt)
                unitTxt = findViewById(R.id.unitTxt)
                nameBtn = findViewById(R.id.nameBtn)
            }
    }

    fun setOnDeleteClickListener(listener: () -> Unit) {
        delBtn.setOnClickListener { listener() }
    }

    fun setOnNameClickListener(listener: (CostItem?) -> Unit) {
        // Reads item at click time, so the listener gets null until setItem has run.
        nameBtn.setOnClickListener { listener(item) }
    }

    fun setName(name: CharSequence) {
        nameTxt.text = name
    }

    fun setValue(value: CharSequence) {
        valueTxt.setText(value)
    }

    fun setUnit(unit: CharSequence) {
        unitTxt.text = unit
    }

    /**
     * Returns the raw text, including any grouping commas. Empty text gives null.
     */
    fun getValue(): String? {
        return if (valueTxt.text.isNullOrEmpty()) {
            null
        } else {
            valueTxt.text.toString()
        }
    }

    fun setOnValueChange(onValueChange: (Float) -> Unit) {
        this.onValueChange = onValueChange
    }

    fun setItem(item: CostItem){
        this.item = item
        nameTxt.text = item.name
        item.cycleName.let {
            // The cycle label appears in parentheses only for type 1 items with a non-empty
            // cycleName. Otherwise it is cleared.
            cycleTxt.text = if (item.type == 1 && !it.isNullOrEmpty()) {
                String.format("(%s)", item.cycleName)
            } else {
                ""
            }
        }
        valueTxt.setCursorThemeColor()
        valueTxt.setText(item.price?.formatNum())
        // A cycleId of 14, 99 or null gets the plain unit, and any other cycleId gets the
        // per-month unit.
        unitTxt.text = when{
            item.cycleId == 14 -> "元"
            item.cycleId == 99 -> "元"
            item.cycleId != null -> "元/月"
            else -> "元"
        }
        // Strips commas before parsing, so text such as 1,200.5 becomes 1200.5f. Empty or
        // unparsable text sets price to 0f.
        valueTxt.afterTextChanged {
            if(it.isNullOrEmpty()){
                this.item?.price = 0f
            }else{
                this.item?.price = it.toString().replace(",","").toFloatOrNull() ?: 0f
            }
        }
        valueTxt.setOnClickListener {  }
        // On blur the text is rewritten from the parsed price, so rejected input is replaced by
        // the formatted fallback, and the callback gets price or 0f.
        valueTxt.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus){
                valueTxt.setText(this.item?.price?.formatNum())
                onValueChange?.invoke(this.item?.price ?: 0f)
            }
        }
    }

    private lateinit var valueTxt: EditText
    private lateinit var nameTxt: TextView
    private lateinit var delBtn: ImageView
    private lateinit var cycleTxt: TextView
    private lateinit var nameBtn: LinearLayout
    private lateinit var unitTxt: TextView
    private var onValueChange: ((Float) -> Unit)? = null
    private var item: CostItem? = null
}
