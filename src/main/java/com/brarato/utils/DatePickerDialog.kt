/*
 * Wraps a Date in a new default-zone Calendar set to that instant.
 */
package com.brarato.utils

import java.util.Calendar
import java.util.Date

internal fun Date.calendar(): Calendar {
  return Calendar.getInstance().apply { time = this@calendar }
}
