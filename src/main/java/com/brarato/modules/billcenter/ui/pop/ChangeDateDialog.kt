/*
 * Dialog for picking a new bill date. It shows defDate as text, and tapping the text opens a
 * material date picker whose choice replaces the text as yyyy-MM-dd. Confirming passes the current
 * text to the listener given to show(listener), then closes the dialog.
 */
package com.brarato.modules.billcenter.ui.pop

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import kotlinx.android.synthetic.main.dialog_change_pay_date.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ChangeDateDialog(private val activity: FragmentActivity, private val defDate: String?) : AlertDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_pay_date)
        titleTxt.paint.isFakeBoldText = true
        dateTxt.text = defDate
        dateTxt.setOnClickListener { showDatePicker() }
        negativeBtn.setOnClickListener { dismiss() }
        positiveBtn.setTextColor(ThemeCache.primary)
        positiveBtn.setOnClickListener {
            // This sends whatever the text view holds: defDate until a date is picked, then the
            // formatted choice.
            listener?.invoke(dateTxt.text.toString())
            dismiss()
        }
    }

    /**
     * Only show(listener) sets this. After a plain show(), confirming just dismisses.
     */
    private var listener: ((String) -> Unit)? = null

    fun show(listener: (String) -> Unit) {
        this.listener = listener
        show()
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // Each time, the picker starts from defDate rather than from an earlier pick, and defDate
        // must be in yyyy-MM-dd form.
        calendar.time = format.parse(defDate)
        DatePickerDialog.newInstance(
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                calendar[Calendar.YEAR] = year
                // The picker's zero-based month matches Calendar.MONTH, so it is stored unchanged.
                calendar[Calendar.MONTH] = monthOfYear
                calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                dateTxt.text = format.format(calendar.time)
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        ).apply {
            accentColor = ThemeCache.primary
            setOkColor(ThemeCache.primary)
            setCancelColor(ThemeCache.primary)
        }.show(activity.supportFragmentManager, "time")
    }
}
