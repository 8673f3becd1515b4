/*
 * A parcelable pair of optional "yyyy-MM-dd" strings. compare reports whether a Calendar falls
 * strictly between them, with an open side when a bound is null. Parceling writes start and then
 * end, and the Parcel constructor reads them back in the same order.
 */
package com.brarato.utils

import android.os.Parcel
import android.os.Parcelable
import com.brarato.ext.toDate
import java.util.Calendar

data class DateRange(val start: String?, val end: String?) : Parcelable {
  constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString()
  )

  fun compare(current: Calendar): Boolean {
    val startDate = start?.toCalendar()
    // Adding one day makes any time on the end date itself count as before the end.
    val endDate = end?.toCalendar()?.apply { this.add(Calendar.DATE, 1) }
    return when {
      startDate != null && endDate != null -> current > startDate && current < endDate
      startDate != null -> current > startDate
      endDate != null -> current < endDate
      else -> false
    }
  }

  private fun String.toCalendar(): Calendar {
    // If parsing yields null, the calendar keeps the current time.
    return Calendar.getInstance().apply { this@toCalendar.toDate("yyyy-MM-dd")?.let { this.time = it } }
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(start)
    parcel.writeString(end)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<DateRange> {
    override fun createFromParcel(parcel: Parcel): DateRange {
      return DateRange(parcel)
    }

    override fun newArray(size: Int): Array<DateRange?> {
      return arrayOfNulls(size)
    }
  }
}
