// Small replacement for Android-PickerView by contrarywind (not served on Maven Central): only what this app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Wheels for year, month, day, hour, minute and second (those the type enables), kept within the
 * range. Each turn reports the date to the change listener; the submit button to the select
 * listener. Shown inside the decor view, in a dialog, or at the bottom of the activity.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder.Options options;
    private final Context context;
    private final View pickerView;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] wheelStart = new int[6];
    private final Calendar current = Calendar.getInstance();
    private ViewGroup overlay;
    private Dialog dialog;
    private boolean showing;
    private boolean keyBackCancelable = true;

    public TimePickerView(TimePickerBuilder.Options options) {
        this.options = options;
        this.context = options.context;
        if (options.date != null) current.setTimeInMillis(options.date.getTimeInMillis());
        clampToRange();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);
        // A custom layout is used here whenever layoutRes is set, even with no CustomListener, and
        // the wheels go in a separate row below it; Android-PickerView uses the custom layout only
        // when a CustomListener is given, and puts its wheels inside that layout's timepicker
        // view.
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, root, false);
            root.addView(custom);
            if (options.customListener != null) options.customListener.customLayout(custom);
        } else {
            root.addView(titleBar());
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 6; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) continue;
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(options.cyclic);
            wheel.setItemTextSize((int) (options.textSizeContent * context.getResources().getDisplayMetrics().scaledDensity));
            final int index = i;
            wheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    onWheel(index, position);
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(row);
        pickerView = root;
        refreshWheels();
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isShowing() && keyBackCancelable) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    private View titleBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView cancel = new TextView(context);
        cancel.setText(options.cancelText);
        cancel.setTextColor(options.cancelColor);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = new TextView(context);
        title.setText(options.titleText);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.BLACK);
        TextView submit = new TextView(context);
        submit.setText(options.submitText);
        submit.setTextColor(options.submitColor);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(submit);
        return bar;
    }

    private void clampToRange() {
        if (options.startDate != null && current.before(options.startDate)) current.setTimeInMillis(options.startDate.getTimeInMillis());
        if (options.endDate != null && current.after(options.endDate)) current.setTimeInMillis(options.endDate.getTimeInMillis());
    }

    private int min(int i) {
        if (i == 0) return options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        if (i == 2) return 1;
        return 0;
    }

    /**
     * Only the year wheel follows startDate and endDate, and the other wheels always list their
     * full span, so a value outside the range just snaps back through clampToRange;
     * Android-PickerView instead trims the month, day and lower wheels at the ends of the range.
     */
    private int max(int i) {
        switch (i) {
            case 0: return options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
            case 1: return 11;
            case 2: return current.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3: return 23;
            default: return 59;
        }
    }

    /** Refills each wheel's items and selects the current date's value. */
    private void refreshWheels() {
        for (int i = 0; i < 6; i++) {
            WheelView wheel = wheels[i];
            if (wheel == null) continue;
            int from = min(i), to = max(i);
            List<String> items = new ArrayList<>();
            String label = options.labels != null && i < options.labels.length && options.labels[i] != null ? options.labels[i] : "";
            for (int v = from; v <= to; v++) {
                int shown = i == 1 ? v + 1 : v;
                // Each item carries its label, so every row shows it; Android-PickerView by
                // default draws the label once, beside the centred item.
                items.add((i >= 1 && shown < 10 ? "0" + shown : String.valueOf(shown)) + label);
            }
            wheelStart[i] = from;
            wheel.setData(items);
            wheel.setSelectedItemPosition(current.get(FIELDS[i]) - from);
        }
    }

    private void onWheel(int index, int position) {
        int value = wheelStart[index] + position;
        if (index == 0 || index == 1) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[index], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[index], value);
        }
        clampToRange();
        refreshWheels();
        if (options.timeSelectChangeListener != null) options.timeSelectChangeListener.onTimeSelectChanged(getDate());
    }

    private Date getDate() {
        Calendar c = (Calendar) current.clone();
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null && i >= 3) c.set(FIELDS[i], 0);
        }
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public void setDate(Calendar date) {
        if (date != null) current.setTimeInMillis(date.getTimeInMillis());
        clampToRange();
        refreshWheels();
    }

    /** Hands the selected date to the OnTimeSelectListener. */
    public void returnData(View v) {
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(getDate(), v);
    }

    public void setKeyBackCancelable(boolean cancelable) {
        this.keyBackCancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        show(true);
    }

    /**
     * withAnim is ignored here: the picker appears at once, and dismiss removes it at once, with
     * none of the enter and exit animations Android-PickerView plays.
     */
    public void show(boolean withAnim) {
        if (showing) return;
        showing = true;
        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.setCancelable(keyBackCancelable);
            dialog.setCanceledOnTouchOutside(options.outSideCancelable);
            detach(pickerView);
            dialog.setContentView(pickerView);
            dialog.setOnDismissListener(d -> showing = false);
            dialog.show();
            return;
        }
        if (options.decorView != null) {
            detach(pickerView);
            options.decorView.addView(pickerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else if (context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            FrameLayout dim = new FrameLayout(context);
            dim.setBackgroundColor(0x60000000);
            dim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (options.outSideCancelable) dismiss();
                }
            });
            detach(pickerView);
            dim.addView(pickerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            content.addView(dim, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            overlay = dim;
        }
        pickerView.requestFocus();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else if (overlay != null) {
            detach(overlay);
            overlay = null;
        } else {
            detach(pickerView);
        }
    }
}
