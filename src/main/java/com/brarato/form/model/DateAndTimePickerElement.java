/*
 * Picker row for a date plus a time of day. A click opens a dialog with a date picker and a time
 * picker, both seeded from the current value or from now; confirming combines their fields into a
 * Date and stores it. The value goes to the server as a string in dateFormatter and is shown in
 * displayFormatter. Both formats and the min and max dates are read when used, so setters called
 * after construction still apply.
 */
package com.brarato.form.model;

import android.graphics.Color;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.base.cache.ThemeCache;
import com.brarato.form.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class DateAndTimePickerElement extends BasePickerElement<java.util.Date> {

    private Date minDate;
    private Date maxDate;

    private String dateFormatter = "yyyy-MM-dd HH:mm:ss";
    private String displayFormatter = "yyyy-MM-dd HH:mm";

    /**
     * Held as fields because the confirm callback, which runs after the dialog is built, reads the
     * chosen values from them.
     */
    private DatePicker datePicker;
    private TimePicker timePicker;

    private DateAndTimePickerElement(String tag) {
        super(tag, "DateAndTimePickerElement".hashCode());

        // Produces a one-entry map keyed by the element tag, holding the formatted value, or null
        // when no date is set.
        setValueToServer(element -> new HashMap<String, Object>() {{
            put(element.getTag(), getValue() == null ? null : dateToString(getValue(), dateFormatter));
        }});

        setDisplayValue(date -> dateToString(date, displayFormatter));

        onClick(v -> showDateTimePicker());
    }

    public static DateAndTimePickerElement newInstance(String tag) {
        return new DateAndTimePickerElement(tag);
    }

    public DateAndTimePickerElement setDateFormatter(String formatter) {
        this.dateFormatter = formatter;
        return this;
    }

    public DateAndTimePickerElement setDisplayFormatter(String formatter) {
        displayFormatter = formatter;
        return this;
    }

    public DateAndTimePickerElement setMinDate(Date date) {
        minDate = date;
        return this;
    }

    public DateAndTimePickerElement setMaxDate(Date date) {
        maxDate = date;
        return this;
    }

    private void showDateTimePicker() {

        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(getTitle())
                .customView(R.layout.date_time_picker, true)
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .positiveColor(ThemeCache.INSTANCE.getPrimary())
                .positiveText("确定")
                .onPositive((materialDialog, dialogAction) -> {
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth();
                    int day = datePicker.getDayOfMonth();
                    int hour = timePicker.getCurrentHour();
                    int minute = timePicker.getCurrentMinute();

                    // Starts from the moment of confirmation and overwrites year through minute,
                    // so seconds and milliseconds keep that moment's values. Calendar and
                    // DatePicker both count months from 0, so the month passes through unchanged.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    setValue(calendar.getTime());
                }).build();

        ScrollView scrollView = (ScrollView) dialog.getCustomView();
        if (scrollView != null) {
            datePicker = scrollView.findViewById(R.id.datePicker);
            timePicker = scrollView.findViewById(R.id.timePicker);

            Calendar calendar = Calendar.getInstance();
            Date date = getValue();
            if (date == null) date = new Date();
            calendar.setTime(date);

            // The change listener is null because the picker is read only when the dialog is
            // confirmed.
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            // Shows 12-hour mode, but getCurrentHour still returns 0 to 23, which matches
            // HOUR_OF_DAY above.
            timePicker.setIs24HourView(false);

            // The bounds limit only the date picker; the time picker gets none.
            if (minDate != null) {
                datePicker.setMinDate(minDate.getTime());
            }
            if (maxDate != null) {
                datePicker.setMaxDate(maxDate.getTime());
            }
        }

        dialog.show();
    }

    /**
     * A new SimpleDateFormat in the default locale is made on each call.
     */
    private String dateToString(Date date, String formatter) {
        SimpleDateFormat format = new SimpleDateFormat(formatter, Locale.getDefault());
        return format.format(date);
    }
}
