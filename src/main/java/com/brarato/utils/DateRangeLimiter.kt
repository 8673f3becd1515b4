/*
 * Lets the date picker library disable every day that falls inside any of the given DateRanges.
 * Selection otherwise stays open from 100 years before to 100 years after the current year, and
 * dates are never moved. The ranges travel through a Parcel inside a Bundle under the key "data",
 * and the Parcel constructor reads them back from that key.
 */
package com.brarato.utils

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

class DateRangeLimiter(val disableRange: ArrayList<DateRange>?) :
  com.wdullaer.materialdatetimepicker.date.DateRangeLimiter {

  /**
   * Passing DateRange's class loader lets the Bundle recreate the DateRange items in the list.
   */
  constructor(parcelIn: Parcel) : this(parcelIn.readBundle(DateRange::class.java.classLoader)?.getParcelableArrayList("data"))

  override fun getEndDate(): Calendar {
    return Calendar.getInstance().apply { set(Calendar.YEAR, get(Calendar.YEAR) + 100) }
  }

  override fun getMaxYear(): Int {
    return Calendar.getInstance().get(Calendar.YEAR) + 100
  }

  override fun setToNearestDate(day: Calendar): Calendar {
    // Returns the day unchanged, so the picker never snaps a date.
    return day
  }

  override fun getStartDate(): Calendar {
    return Calendar.getInstance().apply { set(Calendar.YEAR, get(Calendar.YEAR) - 100) }
  }

  override fun getMinYear(): Int {
    return Calendar.getInstance().get(Calendar.YEAR) - 100
  }

  override fun isOutOfRange(year: Int, month: Int, day: Int): Boolean {
    // A null or empty range list disables nothing.
    if (disableRange == null || disableRange.isEmpty()) return false
    // Only the year, month and day are replaced, so the current time of day remains. The month is
    // 0-based, as in Calendar.
    val current = Calendar.getInstance().apply {
      set(Calendar.YEAR, year)
      set(Calendar.MONTH, month)
      set(Calendar.DAY_OF_MONTH, day)
    }
    // Every range is evaluated, and the day is disabled if any of them reports true.
    return disableRange.map { it.compare(current) }.contains(true)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest?.writeBundle(Bundle().apply { putParcelableArrayList("data", disableRange) })
  }

  /**
   * The creator is typed to the library interface so the picker can restore it through that type.
   */
  companion object CREATOR : Parcelable.Creator<com.wdullaer.materialdatetimepicker.date.DateRangeLimiter> {
    override fun createFromParcel(parcel: Parcel): com.wdullaer.materialdatetimepicker.date.DateRangeLimiter {
      return DateRangeLimiter(parcel)
    }

    override fun newArray(size: Int): Array<com.wdullaer.materialdatetimepicker.date.DateRangeLimiter?> {
      return arrayOfNulls(size)
    }
  }
}
