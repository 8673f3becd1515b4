/*
 * Binds an approval input row with a title, a unit label and an editable value, which a pluggable
 * converter turns from text into T. convert reinstalls a text watcher that reports every edit
 * through onValueChange. Value itself is stored only when the field loses focus, which goes
 * through the overridden setValue and calls onValueChange again. Instances are set up through
 * chained setters, and the float factory supplies the input type and the converter.
 */
package com.brarato.ui.form

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.findColor
import com.brarato.ext.formatAllNum
import com.brarato.ext.keepDecimal
import com.brarato.form.model.Element
import com.brarato.utils.DecimalFilter

class InputApprovalElement<T> @JvmOverloads constructor(tag: String = "") : Element<T>(tag) {
    /**
     * Zero means no length cap; a positive value makes convert install a DecimalFilter with two
     * decimal places instead of keepDecimal(2).
     */
    private var maxLength = 0
    private var inputType = InputType.TYPE_CLASS_TEXT
    private var unitText: String = "元"
    private var hintText: String = "请输入"
    /**
     * Must be assigned before any edit or focus loss reaches getEditValue, or the lateinit access
     * throws; in this class only float() assigns it.
     */
    private lateinit var valueConverter: (String) -> T
    /**
     * Last bound EditText, kept so that clearFocus can take focus away from it.
     */
    private var valueTxt: EditText? = null
    private var onValueChange: ((T) -> Unit)? = null

    init {
        layoutId = R.layout.element_input_approval
    }

    /**
     * Each call replaces the text watcher and focus listener on the row's EditText.
     */
    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val unitTxt = helper.itemView.findViewById<TextView>(R.id.unitTxt)
        // The watcher from an earlier bind is stored in the view's tag under R.id.valueTxt and
        // removed next, so a reused view never holds more than one of these watchers.
        val inputTxt = helper.itemView.findViewById<EditText>(R.id.valueTxt)
        (inputTxt.getTag(R.id.valueTxt) as? TextWatcher)?.let { inputTxt.removeTextChangedListener(it) }
        titleTxt.text = title
        unitTxt.text = unitText
        // Only the exact combined number-and-decimal type is formatted with formatAllNum; every
        // other type shows toString().
        if (inputType == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL))
            inputTxt.setText(value?.formatAllNum())
        else
            inputTxt.setText(value?.toString())
        inputTxt.hint = hintText
        inputTxt.inputType = inputType
        inputTxt.isEnabled = !isDisabled
        inputTxt.setTextColor(if (isDisabled) findColor(R.color.fontLight) else ThemeCache.primary)
        unitTxt.setTextColorRes(if (isDisabled) R.color.fontLight else R.color.fontDark)


        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onValueChange?.invoke(getEditValue(s))
            }
        }
        inputTxt.addTextChangedListener(watcher)
        inputTxt.setTag(R.id.valueTxt, watcher)

        // Losing focus stores the converted text in value, which passes through setValue and calls
        // onValueChange.
        inputTxt.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                value = getEditValue(inputTxt.text)
            }
        }
        if (maxLength > 0) {
            val inputFilters = DecimalFilter(maxLength, 2)
            inputTxt.filters = arrayOf<InputFilter>(inputFilters)
        } else
            inputTxt.keepDecimal(2)

        valueTxt = inputTxt
    }

    fun setMaxLength(maxLength: Int): InputApprovalElement<T> {
        this.maxLength = maxLength
        return this
    }

    fun setUnit(unitText: String): InputApprovalElement<T> {
        this.unitText = unitText
        return this
    }

    fun setHint(hintText: String): InputApprovalElement<T> {
        this.hintText = hintText
        return this
    }

    fun onValueChange(onValueChange: (T) -> Unit): InputApprovalElement<T> {
        this.onValueChange = onValueChange
        return this
    }

    /**
     * Empty or null text becomes "0" when isNumber() is true and "" otherwise, so the converter
     * always gets a string.
     */
    private fun getEditValue(editable: Editable?): T {
        return if (!editable.isNullOrEmpty()) {
            valueConverter(editable.toString())
        } else {
            if (isNumber()) {
                valueConverter("0")
            } else {
                valueConverter("")
            }
        }
    }

    /**
     * Private, so the input type and converter can be set only by the factory functions in this
     * class.
     */
    private fun setInputType(inputType: Int): InputApprovalElement<T> {
        this.inputType = inputType
        return this
    }

    private fun setValueConverter(block: (String) -> T): InputApprovalElement<T> {
        this.valueConverter = block
        return this
    }

    /**
     * Matches only when inputType equals one of the two constants on its own; the combined value
     * set by float() matches neither, so empty text reaches its converter as "", which float()
     * maps to 0.0f.
     */
    private fun isNumber(): Boolean {
        return inputType == InputType.TYPE_CLASS_NUMBER || inputType == InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    private fun TextView.setTextColorRes(@ColorRes res: Int) {
        setTextColor(findColor(res))
    }

    /**
     * Calls onValueChange before storing, and only for non-null values; setting null calls
     * nothing.
     */
    override fun setValue(value: T?): Element<T> {
        value?.let { onValueChange?.invoke(it) }
        return super.setValue(value)
    }

    /**
     * Also clears focus on the bound EditText; if that field held focus, its focus listener then
     * stores the text it holds.
     */
    override fun clearFocus() {
        super.clearFocus()
        valueTxt?.clearFocus()
    }

    companion object {
        /**
         * Builds an element for decimal amounts whose converter strips commas before parsing:
         * "1,234.5" becomes 1234.5f, while "", "." or unparseable text such as "abc" become 0.0f.
         */
        fun float(tag: String = ""): InputApprovalElement<Float> {
            return InputApprovalElement<Float>(tag)
                .setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setValueConverter {
                    when (it) {
                        "" -> 0.0f
                        "." -> 0.0f
                        else -> {
                            it.replace(",", "").toFloatOrNull() ?: 0.0f
                        }
                    }
                }
        }
    }
}
