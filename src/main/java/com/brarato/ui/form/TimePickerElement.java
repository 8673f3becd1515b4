/*
 * Form field whose value is a date-time string. The constructor formats the current time with the
 * chosen pattern as the initial value; a click builds a wheel picker dialog, and the picked date
 * is formatted with the same pattern back into the value. Callers can hook in through two
 * listeners: one adjusts the builder before it is built, the other receives the built view before
 * it is shown.
 */
package com.brarato.ui.form;

import android.annotation.SuppressLint;
import android.graphics.Color;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.brarato.form.model.BasePickerElement;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimePickerElement extends BasePickerElement<String> {

    private SimpleDateFormat format;
    public static final String yyyyMMddHHmm = "yyyy-MM-dd HH:mm";
    public static final String yyyyMMdd = "yyyy-MM-dd";
    public static final String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
    private TimePickerView build;
    private OptionsListener optionsListener;
    private OnViewListener onViewListener;

    public interface OptionsListener {
        void setOptions(TimePickerBuilder builder);
    }


    public interface OnViewListener {
        void setView(TimePickerView pickerView);
    }

    @SuppressLint("SimpleDateFormat")
    private TimePickerElement(String title, String patten) {
        super(title, 4);
        format = new SimpleDateFormat(patten);
        // The value starts non-null, so getDisplayValue falls back to the superclass only once the
        // value has become null.
        setValue(format.format(new Date()));
        onClick((e) -> showDatePickerDialog());

    }

    public static TimePickerElement createInstance(String title) {
        return new TimePickerElement(title, yyyyMMddHHmmss);
    }

    public static TimePickerElement createFormatInstance(String title, String patten) {
        return new TimePickerElement(title, patten);
    }

    private void showDatePickerDialog() {
        // Only the first five wheels are enabled and the range ends at the current time, so a
        // future date cannot be picked.
        TimePickerBuilder builder = new TimePickerBuilder(getContext(), (date, v) -> setValue(format.format(date)))
                .setContentTextSize(20)
                .setDividerType(WheelView.DividerType.WRAP)
                .setTextXOffset(15, 15, 15, 15, 15, 15)
                .setLineSpacingMultiplier(1.6f)
                .setCancelColor(Color.parseColor("#FF4B5E"))
                .setSubmitColor(Color.parseColor("#FF4B5E"))
                .setDividerColor(Color.parseColor("#c7c7c7"))
                .isCyclic(false)
                .isDialog(true)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setRangDate(null, Calendar.getInstance())
                .setSubmitText("完成")
                .setCancelText("取消")
        ;

        // Runs after the defaults, so a caller's settings override them.
        if (optionsListener != null) {
            optionsListener.setOptions(builder);
        }

        // Any earlier dialog is dismissed before its reference is replaced, leaving at most one
        // open.
        if (build != null) {
            build.dismiss();
        }

        build = builder.build();

        if (onViewListener != null) {
            onViewListener.setView(build);
        }
        build.show();
    }

    @Override
    public String getDisplayValue() {
        return getValue() == null ? super.getDisplayValue() : getValue();
    }

    public TimePickerElement setTimePickerBuilderOptionsListener(OptionsListener optionsListener) {
        this.optionsListener = optionsListener;
        return this;
    }

    public TimePickerElement setTimePickerBuildListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
        return this;
    }


}
