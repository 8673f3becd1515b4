/*
 * Wraps the library DatePickerDialog in a chainable builder. The constructor creates the dialog
 * preset to the given date and tints it with the theme's primary color. setRange, setDisabledDays
 * and setDisableRange each return this and have to be called before show. show stores the callback
 * and displays the dialog. When the user confirms, the dialog calls onDateSet, which hands the
 * picked Date to that callback.
 */
package com.brarato.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.brarato.base.cache.ThemeCache
import java.util.Calendar
import java.util.Date

class DateRangePicker(private val context: Context, date: Date) : DatePickerDialog.OnDateSetListener {
  private val current: Calendar = date.calendar()
  private val dialog: DatePickerDialog
  private var onPicked: ((Date) -> Unit)? = null

  init {
    dialog = DatePickerDialog.newInstance(
      this,
      current[Calendar.YEAR],
      current[Calendar.MONTH],
      current[Calendar.DATE],
    )
    val primaryColor = ThemeCache.primary
    setColor(primaryColor, primaryColor, primaryColor)
  }

  fun setRange(min: Date?, max: Date?): DateRangePicker {
    // A null bound leaves the dialog's existing limit in place.
    min?.let {
      dialog.minDate = min.calendar()
    }
    max?.let {
      dialog.maxDate = max.calendar()
    }
    return this
  }

  fun setDisabledDays(days: Array<Date>?): DateRangePicker {
    days?.let { dialog.setDisabledDays(it.map { date -> date.calendar() }.toTypedArray()) }
    return this
  }

  fun setDisableRange(ranges: ArrayList<DateRange>?): DateRangePicker {
    // The ranges are wrapped in DateRangeLimiter, which the dialog queries for each day.
    ranges?.let { dialog.setDateRangeLimiter(DateRangeLimiter(it)) }
    return this
  }

  fun setColor(accent: Int, confirm: Int, cancel: Int) {
    dialog.setAccentColor(accent)
    dialog.setOkColor(confirm)
    dialog.setCancelColor(cancel)
  }

  fun show(onPicked: (Date) -> Unit) {
    this.onPicked = onPicked
    // The callback is stored even when the context check fails and the call throws.
    if (context is FragmentActivity) {
      dialog.show(context.supportFragmentManager, "date_picker")
    } else {
      throw IllegalArgumentException("Date Picker Context Must be FragmentActivity")
    }
  }

  override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
    // Starts from the current time, so the returned Date keeps today's time of day with only the
    // year, month (0-based) and day replaced.
    val selection = Calendar.getInstance().apply {
      set(Calendar.YEAR, year)
      set(Calendar.MONTH, monthOfYear)
      set(Calendar.DATE, dayOfMonth)
    }
    onPicked?.invoke(selection.time)
  }
}
