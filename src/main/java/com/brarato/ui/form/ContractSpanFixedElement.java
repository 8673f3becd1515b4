/*
 * Form element holding a DoubleDate span, shown as start and end values that read 请选择 while unset.
 * Tapping the start value opens a calendar picker bounded by miniDate and by the earlier of
 * maxDate and the current end date, and picking a start clears any end date. Tapping the end value
 * lists the months options instead, and the chosen option's ID shifts a base date through
 * DateUtils to fill the missing side. Every change goes through setStartValue or setEndValue,
 * which store the DoubleDate and reload the element so convert redraws it.
 */
package com.brarato.ui.form;

import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.brarato.R;
import com.brarato.form.model.Element;
import com.brarato.form.model.helpers.DoubleDate;
import com.brarato.form.utils.DateUtils;
import com.brarato.service.entity.litepal.IdentifiableModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ContractSpanFixedElement extends Element<DoubleDate> {

    /**
     * Default titles, replaced through setStartTitle and setEndTitle; endTitle is also the title
     * of the end options dialog.
     */
    private String startTitle = "开始时间";
    private String endTitle = "结束时间";
    /**
     * Pattern handed to SimpleDateFormat for both shown dates, so it must be a valid pattern.
     */
    private String dateFormatter = "yyyy-MM-dd";
    /**
     * Options for the end side: each description becomes a list item and each ID the interval
     * passed to getIntervalTime. showEndTimePicker iterates this list, so it must be set before
     * the end value is tapped.
     */
    private List<IdentifiableModel> months;
    /**
     * Bounds for the start picker only; the end date can tighten maxDate further when the start
     * picker opens.
     */
    private Date miniDate;
    private Date maxDate;
    /**
     * Days handed to the picker as disabled so they can't be chosen; null disables none.
     */
    private Calendar[] disableCalendars;

    private ContractSpanFixedElement(String tag) {
        super(tag);
        // Instances come only from newInstance, and all use this two-value layout.
        setLayoutId(R.layout.form_double_date_element3);
    }

    public static ContractSpanFixedElement newInstance(String tag) {
        return new ContractSpanFixedElement(tag);
    }

    @Override
    public void convert(BaseViewHolder viewHolder) {
        super.convert(viewHolder);
        viewHolder.setText(R.id.start_title, startTitle)
                .setText(R.id.end_title, endTitle);

        TextView startView = viewHolder.getView(R.id.start_value);
        TextView endView = viewHolder.getView(R.id.end_value);
        // Read once per bind; the start listener below closes over this snapshot, not any value
        // set later.
        DoubleDate dates = getValue();
        if (dates != null) {
            Date startDate = dates.getStartDate();
            Date endDate = dates.getEndDate();
            startView.setText(null == startDate ? "请选择" : dateToString(startDate, dateFormatter));
            endView.setText(null == endDate ? "请选择" : dateToString(endDate, dateFormatter));
        } else {
            startView.setText("请选择");
            endView.setText("请选择");
        }

        AppCompatTextView startTextView = viewHolder.getView(R.id.start_value);
        AppCompatTextView endTextView = viewHolder.getView(R.id.end_value);
        startTextView.setOnClickListener(index -> {
            Date endDate = maxDate;
            if (dates != null && dates.getEndDate() != null
                    && (endDate == null || dates.getEndDate().before(endDate))) {
                endDate = dates.getEndDate();
            }
            // The earlier of the current end date and the configured maximum caps the start
            // picker, so a start date after it can't be chosen.
            showDatePickerDialog(miniDate, endDate);
        });
        // The end side is never typed or picked from a calendar; it always comes from a months
        // option.
        endTextView.setOnClickListener(index -> showEndTimePicker());
    }

    /**
     * 显示选择结束日期的对话框
     */
    private void showEndTimePicker() {
        // Items are built in months order, so the position the dialog reports indexes straight
        // back into months.
        List<String> items = new ArrayList<>();
        for (IdentifiableModel m : months) {
            items.add(m.getDescription());
        }
        new MaterialDialog.Builder(getContext())
                .title(endTitle)
                .titleGravity(GravityEnum.CENTER)
                .itemsGravity(GravityEnum.CENTER)
                .itemsColor(Color.parseColor("#4d4d4d"))
                .items(items)
                .itemsCallback((dialog, view, position, text) -> {
                    int id = months.get(position).getID();
                    getIntervalTime(id);
                })
                .build()
                .show();
    }

    /**
     * 根据选择的时间间隔选择结束日期
     */
    private void getIntervalTime(int id) {
        // Which side is computed depends on what is set. With no value, start becomes today and
        // end is today shifted by id. With only an end, start is the end shifted by -id. Otherwise
        // end is the start shifted by id. For id 12, a span holding only an end gets its start
        // from getDateStrLastMonthDate(end, -12).
        DoubleDate dates = getValue();
        if (null == dates) {
            setStartValue(new Date());
            setEndValue(DateUtils.getDateStrLastMonthDate(new Date(), id));
        } else if (dates.getStartDate() == null && dates.getEndDate() != null) {
            setStartValue(DateUtils.getDateStrLastMonthDate(dates.getEndDate(), -id));
        } else {
            setEndValue(DateUtils.getDateStrLastMonthDate(dates.getStartDate(), id));
        }
    }

    /**
     * 设置开始日期
     */
    private void setStartValue(Date date) {
        // Creates the DoubleDate on first use so either side can be set alone; reload then redraws
        // the element with the new value.
        DoubleDate dates = getValue();
        if (null == dates) {
            dates = new DoubleDate();
        }
        dates.setStartDate(date);
        setValue(dates);
        reload();
    }

    /**
     * 设置结束日期
     */
    private void setEndValue(Date date) {
        // Mirror of setStartValue; a null date clears the end, which convert then shows as 请选择.
        DoubleDate dates = getValue();
        if (null == dates) {
            dates = new DoubleDate();
        }
        dates.setEndDate(date);
        setValue(dates);
        reload();
    }

    /**
     * 展示选择日期的对话框
     *
     * @param miniDate 最小时间（开始时间）
     * @param maxDate  最大时间（结束日期）
     */
    private void showDatePickerDialog(Date miniDate, Date maxDate) {
        // The picker opens on the current start date, or on today when none is set. The chosen day
        // then overwrites this same Calendar, which keeps its time of day.
        Calendar calendar = Calendar.getInstance();
        if (getValue() != null) {
            Date startDate = getValue().getStartDate();
            calendar.setTime(null == startDate ? new Date() : startDate);
        } else {
            calendar.setTime(new Date());
        }
        DatePickerDialog datePickerDialog;
        datePickerDialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Start is stored first, so the getValue call below reads the DoubleDate that
            // setStartValue just filled.
            setStartValue(calendar.getTime());
            //切换开始日期的时候需要重置结束时间
            if (null != getValue().getEndDate()) {
                setEndValue(null);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // Each bound becomes a Calendar only when it is given; a null bound leaves the picker open
        // on that side.
        if (miniDate != null) {
            Calendar minC = Calendar.getInstance();
            minC.setTime(miniDate);
            datePickerDialog.setMinDate(minC);
        }
        if (maxDate != null) {
            Calendar maxC = Calendar.getInstance();
            maxC.setTime(maxDate);
            datePickerDialog.setMaxDate(maxC);
        }

        if (null != disableCalendars) {
            datePickerDialog.setDisabledDays(disableCalendars);
        }

        // getContext must be a FragmentActivity, because the dialog is shown through its support
        // fragment manager under the tag contract_time.
        datePickerDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "contract_time");
    }

    /**
     * 设置时间的格式
     */
    public ContractSpanFixedElement setDateFormatter(String dateFormatter) {
        this.dateFormatter = dateFormatter;
        return this;
    }

    /**
     * 时间区域左边名称
     */
    public ContractSpanFixedElement setStartTitle(String startTitle) {
        this.startTitle = startTitle;
        return this;
    }

    /**
     * 时间区域右边名称
     */
    public ContractSpanFixedElement setEndTitle(String endTitle) {
        this.endTitle = endTitle;
        return this;
    }

    /**
     * 设置时间间隔数据
     */
    public ContractSpanFixedElement setMonths(List<IdentifiableModel> months) {
        this.months = months;
        return this;
    }

    /**
     * 时间区域日期选择的对话框中日期选择最小日期
     */
    public ContractSpanFixedElement setMiniDate(Date miniDate) {
        this.miniDate = miniDate;
        return this;
    }

    /**
     * 时间区域日期选择的对话框中日期选择最大日期
     */
    public ContractSpanFixedElement setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        return this;
    }

    /**
     * 设置禁用的时间集合，将不能选中
     */
    public ContractSpanFixedElement setDisableCalendars(Calendar[] disableCalendars) {
        this.disableCalendars = disableCalendars;
        return this;
    }

    /**
     * 将Date转换成String
     *
     * @param date          日期
     * @param dateFormatter 日期格式
     */
    private String dateToString(Date date, String dateFormatter) {
        // A new SimpleDateFormat is built on each call in the default locale. With the default
        // pattern, a date renders as a four-digit year, then a two-digit month and a two-digit
        // day, joined by hyphens.
        return new SimpleDateFormat(dateFormatter, Locale.getDefault()).format(date);
    }
}
