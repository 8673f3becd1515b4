/*
 * A form row that pairs a date with a typed number, with an optional image button beside it.
 * Builder setters configure it, and convert binds `value`, or `time` when there is no value, into
 * the row's views on each bind. Typed text and picked dates both become a DateInputBean that
 * carries the current `time`. Keystrokes only call onValueChange; losing focus or confirming the
 * picker goes through setValue, which updates `time` and notifies before the base class stores the
 * value.
 */
package com.brarato.ui.form

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.afterTextChanged
import com.brarato.ext.findColor
import com.brarato.ext.format
import com.brarato.ext.formatAllNum
import com.brarato.ext.setDrawableNull
import com.brarato.ext.setVisible
import com.brarato.ext.toDate
import com.brarato.form.model.Element
import com.brarato.utils.DecimalFilter
import com.brarato.utils.SymbolFilter
import java.util.Calendar
import java.util.Date

class DateInputImageElement constructor(tag: String = "") :
    Element<DateInputBean>(tag) {

    private var inputType = InputType.TYPE_CLASS_TEXT
    private var hintText = "请输入"
    private var excludeEnable = false
    /**
     * Normalises each bean built from the field text. It is assigned only by the private
     * setValueConverter, which only newInstance calls, so getEditValue needs the element to be
     * built through newInstance.
     */
    private lateinit var valueConverter: ((DateInputBean) -> DateInputBean)

    private var onValueChange: ((DateInputBean) -> Unit)? = null
    private var listener: (() -> Unit)? = null
    private var maxDate: Date? = null
    private var minDate: Date? = null

    private var valueTxt: EditText? = null
    private var hiddenImage = true
    /**
     * The date of the last value set, today until then. Typed input is paired with it, and the
     * picker opens on it.
     */
    private var time: String = Date().format()
    init {
        setLayoutId(R.layout.element_date_input_with_image)
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val dateTxt = helper.itemView.findViewById<TextView>(R.id.dateTxt)

        val valueTxt = helper.itemView.findViewById<EditText>(R.id.valueTxt)
        val valueImg = helper.itemView.findViewById<ImageView>(R.id.valueImg)
        (valueTxt.getTag(R.id.valueTxt) as? TextWatcher)?.let { valueTxt.removeTextChangedListener(it) }
        titleTxt.text = title
        titleTxt.setVisible(title != null)
        // Shows the stored date; before any value is set it shows `time`, which is today's
        // formatted date.
        dateTxt.text = value?.date?:time
        dateTxt.setTextColorRes(if (isDisabled) R.color.fontLight else R.color.fontDark)
        if (!isDisabled) {
            dateTxt.setOnClickListener {
                showDatePicker()
            }
        }else {
            dateTxt.setOnClickListener(null)
            // A disabled row loses both the picker click and the date's drawable.
            dateTxt.setDrawableNull()
        }

        // A non-numeric input gives a null s, so the field is cleared. An empty input also
        // clears the field.
        if (!value?.input.isNullOrEmpty()){
            val s = value?.input?.toFloatOrNull()?.formatAllNum()
            valueTxt.setText(s)
        } else {
            valueTxt.setText("")
        }
        valueTxt.hint = hintText
        valueTxt.inputType = inputType
        valueTxt.isEnabled = !isDisabled
        valueTxt.filters = arrayOf<InputFilter>(
            DecimalFilter(6, 2)
        )
        valueTxt.setTextColorRes(if (isDisabled) R.color.fontLight else R.color.fontDark)

        // The returned watcher is kept in the view tag so the next bind can remove it; it only
        // notifies, and the value is stored when focus is lost.
        valueTxt.setTag(R.id.valueTxt, valueTxt.afterTextChanged {
            onValueChange?.invoke(it.getEditValue())
        })

        valueTxt.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus.not())
                // An empty field is stored with input "0", because getEditValue substitutes it
                // before conversion.
                setValue(valueTxt.text.getEditValue())
        }

        if (excludeEnable)
            // This replaces the whole filter array, so with excludeEnable set, DecimalFilter(6, 2)
            // no longer applies.
            valueTxt.filters = arrayOf<InputFilter>(SymbolFilter())
        this.valueTxt = valueTxt

        // hiddenImage defaults to true, so the image shows only after setImageHidden(false).
        valueImg.setVisible(hiddenImage.not())
        valueImg.setOnClickListener {
            listener?.invoke()
        }
    }

    private fun showDatePicker() {
        val cal = Calendar.getInstance()
        // Opens on the last set date; if `time` does not parse, the Calendar keeps the current
        // date.
        time.toDate()?.let {
            cal.time = it
        }

        val datePickerDialog =
            DatePickerDialog.newInstance(
                { _, year, monthOfYear, dayOfMonth ->
                    cal[Calendar.YEAR] = year
                    cal[Calendar.MONTH] = monthOfYear
                    cal[Calendar.DAY_OF_MONTH] = dayOfMonth
                    val date = cal.time
                    time = date.format()
                    // The current field text is paired with the new date, or "" before the first
                    // bind assigns valueTxt.
                    setValue(DateInputBean(time, valueTxt?.text?.toString() ?: ""))
                },
                cal[Calendar.YEAR],
                cal[Calendar.MONTH],
                cal[Calendar.DAY_OF_MONTH]
            )
        minDate?.let {
            val cal2: Calendar = Calendar.getInstance()
            // Keeps the range from inverting: with min 10 June and max 1 June, both bounds become
            // 1 June.
            if (maxDate != null && it.time > maxDate!!.time) {
                cal2.time = maxDate!!
            } else {
                cal2.time = it
            }
            datePickerDialog.setMinDate(cal2)
        }

        maxDate?.let {
            val cal2: Calendar = Calendar.getInstance()
            cal2.time = it
            datePickerDialog.setMaxDate(cal2)
        }
        datePickerDialog.setAccentColor(ThemeCache.primary)
        datePickerDialog.setOkColor(ThemeCache.primary)
        datePickerDialog.setCancelColor(ThemeCache.primary)
        // Requires the element's context to be a FragmentActivity.
        datePickerDialog.show((context as FragmentActivity).supportFragmentManager, "time")
    }

    fun setMinDate(minDate: Date) = apply {
        this.minDate = minDate
    }

    fun setMaxDate(maxDate: Date) = apply {
        this.maxDate = maxDate
    }

    fun setImageHidden(hiddenImage: Boolean) = apply {
        this.hiddenImage = hiddenImage
    }

    fun setImageClickListener(listener: () -> Unit) = apply {
        this.listener = listener
    }

    /**
     * 描述文字
     */
    fun setHint(hintText: String) = apply {
        this.hintText = hintText
    }

    /**
     * 排除特殊符号
     */
    fun setExcludeEnable(enable: Boolean) = apply {
        excludeEnable = enable
    }

    fun onValueChange(onValueChange: ((DateInputBean) -> Unit)) = apply {
        this.onValueChange = onValueChange
    }

    private fun Editable?.getEditValue() =
        if (!isNullOrEmpty()) {
            valueConverter.invoke(DateInputBean(time, toString()))
        } else {
            // Null or empty text becomes "0". The converter then strips commas, so "1,234.5"
            // becomes "1234.5", and a lone "." becomes "0".
            valueConverter.invoke(DateInputBean(time, "0"))

        }
    private fun setInputType(inputType: Int) = apply {
        this.inputType = inputType
    }

    private fun setValueConverter(valueConverter: (DateInputBean) -> DateInputBean) = apply {
        this.valueConverter = valueConverter
    }

    private fun TextView.setTextColorRes(color: Int) {
        setTextColor(findColor(color))
    }

    /**
     * Listeners fire before storing. A null value is stored without notifying and keeps the date.
     */
    override fun setValue(value: DateInputBean?): Element<DateInputBean> {
        value?.let {
            time = it.date
            onValueChange?.invoke(it)
        }
        return super.setValue(value)
    }

    override fun clearFocus() {
        super.clearFocus()
        // If the EditText held focus, this triggers its focus listener, which stores the typed
        // text.
        valueTxt?.clearFocus()
    }

    companion object {

        fun newInstance(tag: String) = DateInputImageElement(tag).setInputType(
            InputType.TYPE_CLASS_NUMBER or
                    InputType.TYPE_NUMBER_FLAG_DECIMAL
        ).setValueConverter {
            // The converter changes the passed bean in place and returns that same instance.
            if (it.input?.isEmpty() == true || it.input == ".")
                it.input = "0"
            else
                it.input = it.input?.replace(",", "")
            it
        }
    }
}
