/*
 * Shows a dialog with two wheels, years on the left and months on the right, and reports the
 * chosen month as a Date through the callback. build stores the context and callback,
 * setCurrentDate chooses the preselected month, and show builds the lists, the dialog and the
 * wheels in one pass. The wheel fields are set by show and read later by the positive-button
 * handler, so they always refer to the wheels from the most recent show call.
 */
package com.brarato.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aigestudio.wheelpicker.WheelPicker;
import com.brarato.R;
import com.brarato.base.cache.ThemeCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 年月时间选择器
 */

public class DatePickerMonthAndYear {

    private WheelPicker mLeftWheelPicker = null;
    private WheelPicker mRightWheelPicker = null;

    private DatePickerMonthAndYear.IDatePickerCallback callback;
    private Context context;
    /**
     * Defaults to now inside show, which also stores that default, so later show calls reuse it.
     */
    private Date currentDate;

    private DatePickerMonthAndYear(Context context,DatePickerMonthAndYear.IDatePickerCallback callback){
        this.context = context;

        this.callback = callback;
    }

    public static DatePickerMonthAndYear build(Context context, IDatePickerCallback callback){
        return new DatePickerMonthAndYear(context, callback);
    }

    public DatePickerMonthAndYear setCurrentDate(Date currentDate){
        this.currentDate = currentDate;
        return this;
    }

    public DatePickerMonthAndYear show() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        // Each index list holds the number for a wheel position and each data list holds the
        // matching label; both are filled in the same loop, so their positions line up.
        List<Integer> leftIndexList = new ArrayList<>();
        List<String> leftDataList = new ArrayList<>();
        int start_date = 2013;
        int curr_date = calendar.get(Calendar.YEAR);
        // Newest year first: if the current year is Y, position 0 holds Y and the last position
        // holds 2013, which gives Y - 2012 entries.
        for( int y = curr_date; y >= start_date; y--){
            leftIndexList.add(y);
            leftDataList.add(y + " 年");
        }


        List<Integer> rightIndexList = new ArrayList<>();
        List<String> rightDataList = new ArrayList<>();
        int curr_month = 12;
        for( int y = 1; y <= curr_month; y++){
            rightIndexList.add(y);
            rightDataList.add(y + " 月");
        }


        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title("请选择日期")
                .customView(R.layout.double_picker_element, false)
                .negativeText("取消")
                .positiveText("确定")
                .negativeColor(ThemeCache.INSTANCE.getPrimary())
                .positiveColor(ThemeCache.INSTANCE.getPrimary())
                .onPositive((dialog1, which) -> {

                    // Wheel positions are read when the button is pressed, then mapped back to
                    // numbers through the index lists.
                    int index_year = leftIndexList.get(mLeftWheelPicker.getCurrentItemPosition());
                    int index_month = rightIndexList.get(mRightWheelPicker.getCurrentItemPosition());

                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.set(Calendar.YEAR, index_year);
                    // Calendar months are zero-based, so wheel month 3 becomes MONTH 2; the day is
                    // set to 1, while the time of day stays that of the moment of the click.
                    calendar1.set(Calendar.MONTH, index_month - 1);
                    calendar1.set(Calendar.DAY_OF_MONTH, 1);

                    if(null != callback) {
                        callback.onDateSelected(calendar1.getTime());
                    }

                })
                .build();



        LinearLayout mPickerLayout = (LinearLayout) dialog.getCustomView();
        if(null != mPickerLayout) {
            mLeftWheelPicker = mPickerLayout.findViewById(R.id.wheel_left);
            mRightWheelPicker = mPickerLayout.findViewById(R.id.wheel_right);

            mLeftWheelPicker.setCyclic(false);
            mRightWheelPicker.setCyclic(false);
            mLeftWheelPicker.setData(leftDataList);
            mRightWheelPicker.setData(rightDataList);
        }


        if(null == currentDate) {
            currentDate = new Date();
        }

        Calendar curr = Calendar.getInstance();
        curr.setTime(currentDate);
        int year = curr.get(Calendar.YEAR);
        int month = curr.get(Calendar.MONTH) + 1;
        // Preselects by looking up the value rather than using it as a position, because years run
        // newest first and the current year sits at position 0.
        mLeftWheelPicker.setSelectedItemPosition(leftIndexList.indexOf(year));
        mRightWheelPicker.setSelectedItemPosition(rightIndexList.indexOf(month));

        dialog.show();

        return this;
    }


    public interface IDatePickerCallback {

        void onDateSelected(Date date);

    }

}
