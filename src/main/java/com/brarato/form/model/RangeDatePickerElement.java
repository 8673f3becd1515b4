/*
 * Picker element whose click opens a two-date range dialog. The dialog is seeded from the current
 * value, or today for a missing end, and limited by the optional min and max dates. When the user
 * confirms, the element stores a RangeDate only if the end falls after the start; otherwise it
 * shows a toast and keeps the old value. The display text formats both ends with displayFormat.
 */
package com.brarato.form.model;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.brarato.form.model.helpers.RangeDate;
import com.brarato.utils.DateConvertUtils;
import com.brarato.base.utils.ToastUtilsKt;

import java.util.Calendar;
import java.util.Date;

import static com.brarato.form.Constant.FORM_RANGE_DATE_PICKER;

/**
 * 日期范围选择器
 */
public class RangeDatePickerElement extends BasePickerElement<RangeDate> implements DatePickerDialog.OnDateSetListener {

    private Date minDate;
    private Date maxDate;
    /**
     * Pattern passed to DateConvertUtils for both ends of the displayed range.
     */
    private String displayFormat = "yyyy/MM/dd";

    private RangeDatePickerElement(String title){
        super(title,FORM_RANGE_DATE_PICKER);
        // Every click on the element opens the dialog.
        onClick(element -> showDatePicker());
    }

    public static RangeDatePickerElement newInstance(String title){
        return new RangeDatePickerElement(title);
    }

    public RangeDatePickerElement setMinDate(Date date){
        minDate = date;
        return this;
    }

    public RangeDatePickerElement setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        return this;
    }

    public RangeDatePickerElement setDisplayFormat(String displayFormat){
        this.displayFormat = displayFormat;
        return this;
    }

    @Override
    public String getDisplayValue() {
        if (getValue() == null){
            return super.getDisplayValue();
        }
        String startTime = DateConvertUtils.dateToString(getValue().getStartDate(),displayFormat);
        // No readable start date gives an empty text; a start without an end gives the start
        // followed by "—请选择".
        if (startTime == null)return "";

        String endTime = DateConvertUtils.dateToString(getValue().getEndDate(),displayFormat);
        if (endTime == null){
            return startTime+"—"+"请选择";
        }else {
            return startTime+"—"+endTime;
        }
    }

    private void showDatePicker(){
        Date startDate;
        Date endDate;

        RangeDate dateRange = getValue();
        if (dateRange != null) {
            // Each missing end falls back to now on its own, so a value holding only a start still
            // opens the dialog with today as the end.
            startDate = dateRange.getStartDate() != null ? dateRange.getStartDate() : new Date();
            endDate = dateRange.getEndDate() != null ? dateRange.getEndDate() : new Date();
        }else {
            startDate = new Date();
            endDate = new Date();
        }

        Context context = getContext();
        // Use the current date as the default date in the picker
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        endCalendar.setTime(endDate);
        DatePickerDialog startDatePicker = DatePickerDialog.newInstance(this,
                startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH),
                startCalendar.get(Calendar.DATE),
                endCalendar.get(Calendar.YEAR),
                endCalendar.get(Calendar.MONTH),
                endCalendar.get(Calendar.DATE)
        );
        startDatePicker.setAutoHighlight(true);

        // Bounds are optional; without them the dialog keeps its own defaults.
        if (minDate != null){
            Calendar minCalendar = Calendar.getInstance();
            minCalendar.setTime(minDate);
            startDatePicker.setMinDate(minCalendar);
        }
        if (maxDate != null){
            Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.setTime(maxDate);
            startDatePicker.setMaxDate(maxCalendar);
        }

        // The cast requires the element's context to be an Activity; the dialog is shown through
        // the platform fragment manager.
        Activity activity = (Activity) context ;
        startDatePicker.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int startYearOfRange, int startMonthOfYear, int startDayOfMonth, int endYearOfRange, int endMonthOfYear, int endDayOfMonth) {
        // Months are 0-based as in Calendar. Both calendars keep the same time of day, from when the
        // start was created; only year, month and day are set.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(startYearOfRange, startMonthOfYear, startDayOfMonth);
        Calendar endCalendar = (Calendar) startCalendar.clone();
        endCalendar.set(endYearOfRange, endMonthOfYear, endDayOfMonth);

        // Both calendars share one time of day through the clone, so they are equal exactly when
        // the same day was picked twice. Such a range is rejected, so a range must span at least
        // one day.
        if (startCalendar.after(endCalendar) || startCalendar.equals(endCalendar)){
            ToastUtilsKt.toast("结束时间要大于开始时间", Toast.LENGTH_SHORT);
            return;
        }

        setValue(RangeDate.range(startCalendar.getTime(),endCalendar.getTime()));
    }
}
