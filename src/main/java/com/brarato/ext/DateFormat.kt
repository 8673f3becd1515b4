/*
 * Date helpers on SimpleDateFormat with the default locale and a fresh Calendar per call; each
 * arithmetic helper copies the date into a Calendar, adjusts it and returns a new Date, keeping
 * the time of day and leaving the receiver unchanged.
 */
package com.brarato.ext

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Date.format(format: String = "yyyy-MM-dd"): String =
    SimpleDateFormat(format, Locale.getDefault()).format(this)


fun Long.format(format: String = "yyyy-MM-dd"): String =
    SimpleDateFormat(format, Locale.getDefault()).format(this)


/**
 * Text that does not match the pattern, such as one using slashes against the default pattern,
 * gives null.
 */
fun String.toDate(format: String = "yyyy-MM-dd"): Date? = try {
    SimpleDateFormat(format, Locale.getDefault()).parse(this)
} catch (e: ParseException) {
    null
}

fun Date.calendar(): Calendar = Calendar.getInstance().also { it.time = this }

/**
 * Calendar.DATE rolls over month and year ends, so adding 3 days to the 30th of a 31-day month
 * gives the 2nd of the next month.
 */
operator fun Date.plus(days: Int): Date = calendar().also { calendar ->
    calendar.add(Calendar.DATE, days)
}.time


operator fun Date.minus(days: Int): Date = calendar().also { calendar ->
    calendar.add(Calendar.DATE, -days)
}.time

fun Date.addMillis(millis: Int): Date = calendar().also {
    it.add(Calendar.MILLISECOND, millis)
}.time

/**
 * Moves to Monday within the calendar's current week, whose first day depends on the default
 * locale.
 */
fun Date.firstDayOfWeek(): Date = calendar().also {
    it.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
}.time


fun Date.firstDayOfMonth(monthAdd: Int = 0): Date = calendar().also { calendar ->
    calendar.add(Calendar.MONTH, monthAdd)
    // The month is shifted first and the day is then set to 1; with monthAdd = -1 this gives the
    // first of the previous month.
    calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMinimum(Calendar.DAY_OF_MONTH)
}.time


fun Date.lastDayOfMonth(monthAdd: Int = 0): Date = calendar().also { calendar ->
    calendar.add(Calendar.MONTH, monthAdd)
    // getActualMaximum follows the shifted month, so the day becomes 28, 29, 30 or 31.
    calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
}.time


fun Date.firstDayOfYear(): Date = calendar().also {
    it.set(Calendar.DAY_OF_YEAR, 1)
}.time
