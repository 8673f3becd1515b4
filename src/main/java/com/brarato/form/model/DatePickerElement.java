/*
 * Picker row for a date alone, using the materialdatetimepicker DatePickerDialog. A click seeds
 * the dialog from the current value or today, applies the optional min and max bounds, and stores
 * the picked day. dateFormatter is used both for the string sent to the server and for the
 * displayed text.
 */
package com.brarato.form.model;

import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.brarato.base.cache.ThemeCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class DatePickerElement extends BasePickerElement<Date> {

    private Date miniDate;
    private Date maxDate;
    private String dateFormatter = "yyyy-MM-dd";

    private DatePickerElement(String tag) {
        super(tag, "DatePickerElement".hashCode());

        // One-entry map keyed by the tag, holding the formatted date, or null when unset.
        setValueToServer(element -> new HashMap<String, Object>() {{
            put(element.getTag(), getValue() == null ? null : dateToString(getValue(), dateFormatter));
        }});

        onClick(view -> showDatePickerDialog());
    }

    public static DatePickerElement createInstance(String tag) {
        return new DatePickerElement(tag);
    }

    public DatePickerElement setDateFormatter(String dateFormatter) {
        this.dateFormatter = dateFormatter;
        return this;
    }

    public DatePickerElement setMiniDate(Date miniDate) {
        this.miniDate = miniDate;
        return this;
    }

    public DatePickerElement setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        return this;
    }

    private void showDatePickerDialog() {

        Calendar calendar = Calendar.getInstance();
        Date date = getValue();
        if (date == null) date = new Date();
        calendar.setTime(date);

        DatePickerDialog dialog = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    this.setValue(calendar.getTime());
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        if (miniDate != null) {
            // If the minimum is later than the maximum, maxDate is used for both bounds, leaving
            // one day selectable. For example, a minimum ten days after the maximum yields a range
            // of just the maximum's day.
            if (maxDate != null && miniDate.getTime() > maxDate.getTime()) {
                Calendar miniCal = Calendar.getInstance();
                miniCal.setTime(maxDate);
                dialog.setMinDate(miniCal);
            } else {
                Calendar miniCal = Calendar.getInstance();
                miniCal.setTime(miniDate);
                dialog.setMinDate(miniCal);
            }
        }
        if (maxDate != null) {
            Calendar maxCal = Calendar.getInstance();
            maxCal.setTime(maxDate);
            dialog.setMaxDate(maxCal);
        }

        dialog.setAccentColor(ThemeCache.INSTANCE.getPrimary());
        dialog.setOkColor(ThemeCache.INSTANCE.getPrimary());
        dialog.setCancelColor(ThemeCache.INSTANCE.getPrimary());
        // getContext must be a FragmentActivity for this cast; the dialog is shown under the tag
        // time.
        dialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "time");
    }

    @Override
    public String getDisplayValue() {
        // With no value this falls back to the base display value instead of formatting null.
        if (getValue() == null) {
            return super.getDisplayValue();
        }

        return dateToString(getValue(), dateFormatter);
    }

    private String dateToString(Date date, String formatter) {
        SimpleDateFormat format = new SimpleDateFormat(formatter, Locale.getDefault());
        return format.format(date);
    }

}
