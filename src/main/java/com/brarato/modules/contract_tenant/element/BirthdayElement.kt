/*
 * Form element that stores a birthday as a "yyyy-MM-dd" string. convert styles the value text by
 * disabled state and routes taps to showPicker. showPicker opens a theme-tinted DatePickerDialog
 * seeded from the current value, and onPicked writes the chosen date back into value. The host
 * context must be a FragmentActivity for the dialog to show. Disabled elements get light text, no
 * arrow, and a tap that does nothing.
 */
package com.brarato.modules.contract_tenant.element

import android.annotation.SuppressLint
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseViewHolder
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.format
import com.brarato.ext.dark
import com.brarato.ext.light
import com.brarato.ext.RichText
import com.brarato.ext.toDate
import com.brarato.ext.setDrawableEnd
import com.brarato.ext.onClick
import com.brarato.ext.setTxtColor
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.contract_tenant.model.constellation

import java.util.Calendar
import java.util.Date

/**
 * desc: 生日
 */
class BirthdayElement : Element<String>(KEY) {

    companion object {
        const val KEY: String = "birthday"

        fun get(form: Form): BirthdayElement? = form.getElementByTag(
            KEY
        ) as? BirthdayElement
    }

    init {
        setLayoutId(R.layout.element_birthday_picker)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        // Enabled: dark font with a right arrow. Disabled: light font and icon 0, meaning no
        // drawable.
        val txt = helper.itemView.findViewById<TextView>(R.id.valueTxt)
        //字体颜色
        val fontColor = if (isDisabled()) R.color.fontLight else R.color.fontDark
        //图标
        val icon = if (isDisabled()) 0 else R.drawable.ic_right

        //绘制
        txt.setTxtColor(fontColor)
        txt.setDrawableEnd(icon)
        txt.onClick { showPicker() }

        // Only a non-empty value replaces the text shown by the layout.
        if (!value.isNullOrEmpty()) {
            txt.text = value.orEmpty().dark
        }
    }

    /**
     * Renders the date dark, followed by the constellation() of the parsed date in light
     * parentheses.
     */
    private fun getSpan(date: String): CharSequence {
        val birth = date.toDate("yyyy-MM-dd")
            ?.constellation()
        return RichText(date.dark, "($birth)".light)
    }

    @SuppressLint("WeekBasedYear")
    private fun showPicker() {
        if (isDisabled()) return

        // A null value keeps the current time, and a value that does not parse also falls back to
        // a new Date().
        val selectDate = Calendar.getInstance().apply {
            value?.let {
                time = it.toDate() ?: Date()
            }
        }

        val pickerDialog = DatePickerDialog.newInstance(
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePickerDialog, year: Int, month: Int, dayOfMonth: Int) {
                    // The picker month is zero-based like Calendar.MONTH and passes straight
                    // through, so picking 5 March 1990 gives month 2 and stores "1990-03-05".
                    onPicked(year, month, dayOfMonth)
                }
            },
            selectDate.get(Calendar.YEAR),
            selectDate.get(Calendar.MONTH),
            selectDate.get(Calendar.DAY_OF_MONTH)
        )
        pickerDialog.apply {
            setAccentColor(ThemeCache.primary)
            setOkColor(ThemeCache.primary)
            setCancelColor(ThemeCache.primary)
        }

        // The cast throws if the element's context is not a FragmentActivity.
        pickerDialog.show((context as FragmentActivity).supportFragmentManager, "time")
    }

    private fun onPicked(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        Calendar.getInstance().run {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, monthOfYear)
            set(Calendar.DAY_OF_MONTH, dayOfMonth)

            // The time of day stays at the current time, but the format drops it, so only the date
            // is stored.
            value = time.format("yyyy-MM-dd")
        }
    }
}
