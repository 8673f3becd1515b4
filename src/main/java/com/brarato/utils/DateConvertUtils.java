/*
 * Static helpers that convert between text, Date, Calendar and millisecond time stamps, and derive
 * nearby dates. Each conversion builds a new SimpleDateFormat with the default locale, and each
 * calendar step uses Calendar.getInstance, so results follow the device's time zone and locale.
 * Text that fails to parse comes back as null, or 0 for time stamps, instead of an exception.
 */
package com.brarato.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期转换工具: text, Date, Calendar and time stamps (ms) in a given pattern.
 */
public class DateConvertUtils {

    private DateConvertUtils() {
        // Throws even if reached by reflection, keeping the class static-only.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String dateToString(Date date, String pattern) {
        if (date == null) return "";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Null when the text is empty or does not match the pattern.
     */
    public static Date stringToDate(String text, String pattern) {
        if (text == null || text.isEmpty()) return null;
        try {
            // parse is lenient by default: an out-of-range month or day rolls over into the next
            // month or year instead of failing, and text after a matching prefix is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Calendar stringToCalendar(String text, String pattern) {
        Date date = stringToDate(text, pattern);
        if (date == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String calendarToString(Calendar calendar, String pattern) {
        // A null calendar throws here; the calendar's own time zone is not passed on, the
        // formatter uses the default one.
        return dateToString(calendar.getTime(), pattern);
    }

    public static String timeStampToDate(long millis, String pattern) {
        return dateToString(new Date(millis), pattern);
    }

    /**
     * 0 when the text does not match the pattern.
     */
    public static long dateToTimeStamp(String text, String pattern) {
        Date date = stringToDate(text, pattern);
        // 0 is also the epoch instant, so a result of 0 does not tell a failure from that instant.
        return date == null ? 0 : date.getTime();
    }

    public static boolean isSameDate(Date a, Date b) {
        if (a == null || b == null) return false;
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        // Year and day of year are compared in the default time zone, so the time of day does not
        // matter.
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static Date getDayAfter(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add rolls the month and year over, so the last day of a month gives the first of the
        // next; time of day is kept.
        calendar.add(Calendar.DATE, 1);
        return calendar.getTime();
    }

    public static Date getFirstDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the day changes; the hours, minutes and seconds of the input are kept.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    public static Date getLastDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum follows the month's real length, e.g. 28 or 29 for February.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    public static Date getFirstDayOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Day of year 1 is the first of January of the same year; time of day is kept.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    /**
     * 星期: "周日" .. "周六".
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes the array:
        // Sunday gives 0, "周日", and Saturday gives 6, "周六".
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
