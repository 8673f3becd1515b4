/*
 * Date arithmetic on java.util.Calendar in the device's default time zone. It finds the day before
 * a date shifted by whole months, steps single days, and expands a yyyy-MM-dd string range into
 * one Calendar per day.
 */
package com.brarato.form.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {

    /**
     * 获取指定日期若干月后的日期减一天
     */
    public static Date getDateStrLastMonthDate(Date date, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient, so a day past the new month's end rolls forward. For example,
        // 2023-01-31 plus one month becomes Feb 31, which reads back as 2023-03-03. A month past
        // December moves into the next year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + month);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        //修复3月末日期
        if (calendar.get(Calendar.MONTH) == Calendar.MARCH) {
            if (day == 2 || day == 3) {
                Calendar dateCalendar = Calendar.getInstance();
                dateCalendar.setTime(date);
                if (dateCalendar.get(Calendar.DAY_OF_MONTH) > 29) {
                    // Worked example: 2023-01-31 rolls to March 3, and the original day 31 is over
                    // 29, so the day is pinned to March 1 and the final minus one gives
                    // 2023-02-28. In 2024 the same input lands on March 2 and ends at 2024-02-29.
                    calendar.set(Calendar.DAY_OF_MONTH, 1);
                } else if (dateCalendar.get(Calendar.DAY_OF_MONTH) == 29) {  //若闰年如1月30日--3月1日，平年2月29日--3月1日
                    if (!isLeapYear(calendar.get(Calendar.YEAR)))
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                }

            }
        }
        // In the ordinary case no day is adjusted: 2023-05-15 plus one month is 2023-06-15,
        // returned as 2023-06-14.
        return addDay(calendar.getTime(), -1);
    }
    /**
     * 判断闰年
     */
    private static boolean isLeapYear(int year){
        // Gregorian rule: 1900 is not a leap year, while 2000 and 2024 are.
        if((year%100)==0){
            return (year%400)==0;
        }else{
            return (year%4)==0;
        }
    }

    /**
     * 日期加指定天数
     */
    private static Date addDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add, unlike set, carries over month and year boundaries, so Jan 31 plus 1 is Feb 1.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date nextDate(Date day) {
        return addDay(day, 1);
    }


    public static List<Calendar> dateRangeToCalendars(String startDate, String endDate) {
        Date day = stringToDate(startDate);
        Date lastDay = stringToDate(endDate);
        List<Calendar> calendarList = new ArrayList<>();
        // Both ends are included: 2024-01-30 to 2024-02-02 gives four entries. When the start is
        // not before the end, the loop adds nothing and the list holds only the end date.
        while (day.before(lastDay)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day);
            calendarList.add(calendar);
            day = nextDate(day);
        }
        Calendar lastDayCalendar = Calendar.getInstance();
        lastDayCalendar.setTime(lastDay);
        calendarList.add(lastDayCalendar);
        return calendarList;
    }

    private static Date stringToDate(String date) {
        Date parsed = null;
        // A new formatter is made per call, so no SimpleDateFormat instance is shared between
        // callers. On unparsable text the exception is printed and null is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            parsed = sdf.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }
}
