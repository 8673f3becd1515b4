/*
 * Form row holding a start date and an end date as one DoubleDate value. Binding shows both dates
 * or a placeholder, and wires each side to a date dialog bounded by the other side. It also wires
 * four shortcut buttons that pass 1, 3, 6 or 12 to getIntervalTime. Every change goes through
 * setStartValue or setEndValue, which store a new DoubleDate and call reload.
 */
package com.brarato.form.model;

import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.brarato.base.cache.ThemeCache;
import com.brarato.form.R;
import com.brarato.form.model.helpers.DoubleDate;
import com.brarato.form.utils.DateUtils;
import com.brarato.form.utils.TextViewUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DoubleDatePickerElement extends Element<DoubleDate> {

    private String startTitle = "开始时间";
    private String endTitle = "结束时间";
    private String dateFormatter = "yyyy-MM-dd";
    private Date miniDate;
    private Date maxDate;
    /**
     * Days passed to the dialog as disabled; null leaves none disabled.
     */
    private Calendar[] disableCalendars;

    private DoubleDatePickerElement(String title) {
        super(title);
        setLayoutId(R.layout.form_double_date_element);
    }

    public static DoubleDatePickerElement newInstance(String title) {
        return new DoubleDatePickerElement(title);
    }

    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);

        helper.setText(R.id.start_title, startTitle)
                .setText(R.id.end_title, endTitle);

        // The start title always gets the alert-colored star; the end title gets one only when
        // rules are present.
        TextViewUtil.addStarOnText(helper.getView(R.id.start_title), ContextCompat.getColor(super.getContext(), R.color.alert));

        AppCompatTextView startDateView = helper.getView(R.id.start_value);
        AppCompatTextView endDateView = helper.getView(R.id.end_value);

        // Read once per bind; the click handlers below use this snapshot rather than a fresh
        // getValue.
        DoubleDate date = getValue();

        if (date == null) {
            startDateView.setText("请选择");
            endDateView.setText("请选择");
        } else {
            Date sDate = date.getStartDate();
            Date eDate = date.getEndDate();

            String sText = sDate == null ? "请选择" : dateToString(sDate, dateFormatter);
            String eText = eDate == null ? "请选择" : dateToString(eDate, dateFormatter);

            startDateView.setText(sText);
            endDateView.setText(eText);
        }

        startDateView.setOnClickListener(view -> {
            // The start can range from miniDate up to the chosen end date, or up to maxDate when
            // no end is set.
            Date eDate = maxDate;
            if (date != null && date.getEndDate() != null) {
                eDate = date.getEndDate();
            }
            showDatePickerDialog(true, miniDate, eDate);
        });

        endDateView.setOnClickListener(view -> {
            // The end can range from the chosen start date, or from miniDate when no start is set,
            // up to maxDate.
            Date sDate = miniDate;
            if (date != null && date.getStartDate() != null) {
                sDate = date.getStartDate();
            }
            showDatePickerDialog(false, sDate, maxDate);
        });

        Button oneMonth = helper.getView(R.id.btn_one_month);
        Button threeMonth = helper.getView(R.id.btn_three_month);
        Button sixMonth = helper.getView(R.id.btn_six_month);
        Button oneYear = helper.getView(R.id.btn_one_year);

        oneMonth.setOnClickListener(v -> {
            getIntervalTime(1);
        });

        threeMonth.setOnClickListener(v -> {
            getIntervalTime(3);
        });

        sixMonth.setOnClickListener(v -> {
            getIntervalTime(6);
        });

        oneYear.setOnClickListener(v -> {
            getIntervalTime(12);
        });

        if (!getRules().isEmpty()) {
            TextViewUtil.addStarOnText(helper.getView(R.id.end_title), ContextCompat.getColor(super.getContext(), R.color.alert));
        }
    }

    /**
     * 选择某个时间区间
     */
    private void getIntervalTime(int interval) {
        // With no value, start becomes now and end becomes DateUtils' offset of now by interval.
        // With only an end set, the start is derived from it using the negated interval, so the
        // first button passes -1. Otherwise the end is recomputed from the start, replacing any
        // existing end.
        DoubleDate d = getValue();

        if (d == null) {
            setStartValue(new Date());
            setEndValue(DateUtils.getDateStrLastMonthDate(new Date(), interval));
        } else if (d.getStartDate() == null && d.getEndDate() != null) {
            setStartValue(DateUtils.getDateStrLastMonthDate(d.getEndDate(), -interval));
        } else {
            setEndValue(DateUtils.getDateStrLastMonthDate(d.getStartDate(), interval));
        }
    }

    private void setStartValue(Date date) {
        // setStartDate mutates the held DoubleDate, or a fresh no-arg one when empty. A new
        // DoubleDate copied from it is then stored, so setValue receives a different instance on
        // every call.
        DoubleDate d = getValue();

        if (d == null) {
            d = new DoubleDate();
        }

        d.setStartDate(date);
        setValue(new DoubleDate(d.getStartDate(), d.getEndDate()));

        reload();
    }

    /**
     * Mirror of setStartValue for the end date; the start date is carried over unchanged.
     */
    private void setEndValue(Date date) {
        DoubleDate d = getValue();

        if (d == null) {
            d = new DoubleDate();
        }

        d.setEndDate(date);
        setValue(new DoubleDate(d.getStartDate(), d.getEndDate()));

        reload();
    }

    private void showDatePickerDialog(boolean isStart, Date minDate, Date maxDate) {
        // The dialog opens on that side's current date, or on today when that side or the whole
        // value is unset.
        Calendar calendar = Calendar.getInstance();

        if (getValue() != null) {
            Date sDate = getValue().getStartDate();
            Date eDate = getValue().getEndDate();

            if (isStart) {
                calendar.setTime(sDate == null ? new Date() : sDate);
            } else {
                calendar.setTime(eDate == null ? new Date() : eDate);
            }
        } else {
            calendar.setTime(new Date());
        }

        DatePickerDialog dialog = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    if (isStart) {
                        setStartValue(calendar.getTime());
                    } else {
                        setEndValue(calendar.getTime());
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        if (minDate != null) {
            Calendar miniCal = Calendar.getInstance();
            miniCal.setTime(minDate);
            dialog.setMinDate(miniCal);
        }

        if (maxDate != null) {
            Calendar maxCal = Calendar.getInstance();
            maxCal.setTime(maxDate);
            dialog.setMaxDate(maxCal);
        }

        if (disableCalendars != null) {
            dialog.setDisabledDays(disableCalendars);
        }

        dialog.setAccentColor(ThemeCache.INSTANCE.getPrimary());
        dialog.setOkColor(ThemeCache.INSTANCE.getPrimary());
        dialog.setCancelColor(ThemeCache.INSTANCE.getPrimary());
        // Needs a FragmentActivity context; the dialog is shown under the tag contract_time.
        dialog.show(((FragmentActivity) super.getContext()).getSupportFragmentManager(), "contract_time");
    }

    public DoubleDatePickerElement setDateFormatter(String formatter) {
        dateFormatter = formatter;
        return this;
    }

    public DoubleDatePickerElement setStartTitle(String title) {
        startTitle = title;
        return this;
    }

    public DoubleDatePickerElement setEndTitle(String title) {
        endTitle = title;
        return this;
    }

    public DoubleDatePickerElement setMiniDate(Date date) {
        miniDate = date;
        return this;
    }

    public DoubleDatePickerElement setMaxDate(Date date) {
        maxDate = date;
        return this;
    }

    public DoubleDatePickerElement setDisableCalendars(Calendar[] calendars) {
        disableCalendars = calendars;
        return this;
    }

    /**
     * Formats with a new SimpleDateFormat in the default locale on each call.
     */
    private String dateToString(Date date, String formatter) {
        SimpleDateFormat format = new SimpleDateFormat(formatter, Locale.getDefault());
        return format.format(date);
    }

}
