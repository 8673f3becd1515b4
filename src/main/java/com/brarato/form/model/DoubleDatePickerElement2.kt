/*
 * Form element holding a start/end date pair, shown as two tappable date fields above a horizontal
 * list of month items. Tapping a month item marks only that item selected and fills in a date by
 * counting its months from the date that already exists. Tapping a field opens a date picker
 * bounded by the other chosen date and the configured limits, and a manual pick clears every month
 * selection. Each date change stores a new DoubleDate in value and calls reload(). The builder
 * setters only store settings, which convert and the dialog read later.
 */
package com.brarato.form.model

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.brarato.form.R
import com.brarato.form.adapter.DatePickerAdapter
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.form.model.helpers.MonthItem
import com.brarato.form.utils.DateUtils
import com.brarato.form.utils.TextViewUtil
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 *  功能：两个日期联动的按钮        选择一个日期后，联动出可供选择的时间区间，同时也可以手动选择具体日程
 */

class DoubleDatePickerElement2(tag: String,
                               val months: List<MonthItem>): Element<DoubleDate>(tag) {

    /**
     * The layout is fixed at construction, so convert can look up the start/end views and the
     * recyclerView by id.
     */
    init {
        setLayoutId(R.layout.form_double_date_element_2)
    }

    private var startTitle = "开始时间"
    private var endTitle = "结束时间"
    /**
     * Optional outer bounds for the dialog; null leaves that side unbounded. They are not applied
     * when a month item computes the range.
     */
    private var miniDate: Date? = null
    private var maxDate: Date? = null
    private var dateFormatter = "yyyy-MM-dd"
    /**
     * Passed to the dialog's setDisabledDays when non-null.
     */
    private var disableCalendars: Array<Calendar>? = null
    /**
     * A disabled field is drawn in the light font color and ignores taps.
     */
    private var startDisable: Boolean = false

    private var endDisable: Boolean = false
    /**
     * Recreated on every convert; nullable because it does not exist before the first bind.
     */
    private var adapter: DatePickerAdapter? = null

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        // A fresh adapter is built on each bind, but it shares the months list, so the isSelected
        // flags carry over between binds.
        adapter = DatePickerAdapter(context, months)


        helper.setText(R.id.start_title, startTitle)
                .setText(R.id.end_title, endTitle)
        val startValue = helper.getView<TextView>(R.id.start_value)
        val endValue = helper.getView<TextView>(R.id.end_value)
        startValue.setTextColor(ContextCompat.getColor(context, if (startDisable) R.color.fontLight else R.color.fontDark))
        endValue.setTextColor(ContextCompat.getColor(context, if (endDisable) R.color.fontLight else R.color.fontDark))

        // The start title always gets the star; the end title gets it only when rules are
        // non-empty.
        TextViewUtil.addStarOnText(helper.getView(R.id.start_title), ContextCompat.getColor(context, R.color.alert))
        // Shows the placeholder when value is null or the date is null.
        value?.startDate?.let {
            startValue.text = format(value?.startDate!!, dateFormatter)
        } ?: run { startValue.text = "请选择" }

        value?.endDate?.let {
            endValue.text = format(value?.endDate!!, dateFormatter)
        } ?: run { endValue.text = "请选择" }

        startValue.setOnClickListener {
            if (startDisable) return@setOnClickListener
            // The start picker's upper bound is the current end date if one is set, else maxDate,
            // so the start cannot be picked after the end.
            showDatePickerDialog(true, miniDate, value?.endDate ?: maxDate)
        }
        endValue.setOnClickListener {
            if (endDisable) return@setOnClickListener
            // Likewise the end picker's lower bound is the start date when set, else miniDate.
            showDatePickerDialog(false, value?.startDate ?: miniDate, maxDate)
        }
        if (rules.isNotEmpty()) {
            TextViewUtil.addStarOnText(helper.getView(R.id.end_title), ContextCompat.getColor(context, R.color.alert))
        }
        helper.getView<RecyclerView>(R.id.recyclerView)
                .apply {
                    val layoutManager = LinearLayoutManager(this@DoubleDatePickerElement2.context)
                    layoutManager.orientation = RecyclerView.HORIZONTAL
                    this.layoutManager = layoutManager
                    adapter = this@DoubleDatePickerElement2.adapter
                }
                .apply {
                    // Scrolls only when the selected item sits at index 4 or later. For example, a
                    // selected index 6 scrolls to 6, while a selected index 2 leaves the list at
                    // its start.
                    months.forEachIndexed { index, monthItem ->
                        if (monthItem.isSelected && index >= 4) {
                            this.scrollToPosition(index)
                        }
                    }
                }


        // Exactly one month item ends up selected. The list is refreshed, then the clicked item's
        // month.first is used as the month count.
        adapter?.setOnItemClickListener { _, _, position ->
            months.forEachIndexed { index, monthItem ->
                monthItem.isSelected = index == position
            }
            adapter?.notifyDataSetChanged()
            getIntervalTime(months[position].month.first)
        }
    }

    // 从开始时间-结束时间
    private fun getIntervalTime(monthCount:Int) {
        val result: Date

        if (value == null) {// 开始结束时间都为空时
            setStartValue(Date())
            result = DateUtils.getDateStrLastMonthDate(Date(), monthCount)
            setEndValue(result)
        } else if(value?.startDate == null &&
                value?.endDate != null){        //开始时间为空 结束时间不为空

            // The count is negated when working back from the end date.
            result = DateUtils.getDateStrLastMonthDate(value!!.endDate, -(monthCount))
            setStartValue(result)

        }else{      // 开始时间不为空的情况

            result = DateUtils.getDateStrLastMonthDate(value!!.startDate, monthCount)
            setEndValue(result)
        }
    }

    private fun setStartValue(startValue: Date) {
        // The existing object is updated, then the property is given a new DoubleDate copy rather
        // than the same instance.
        val value = value ?: DoubleDate()
        value.startDate = startValue
        this.value = DoubleDate(value.startDate, value.endDate)
        reload()
    }

    private fun setEndValue(endValue: Date) {
        val value = this.value ?: DoubleDate()
        value.endDate = endValue
        this.value = DoubleDate(value.startDate, value.endDate)
        reload()
    }

    private fun showDatePickerDialog(isStart: Boolean, minPickerDate: Date?, maxPickerDate: Date?) {
        // The dialog opens on the date already chosen for that side, or on now when there is none.
        val calendar = Calendar.getInstance()
        if (value != null) {
            val startDate = value!!.startDate
            val endDate = value!!.endDate
            if (isStart) {
                calendar.time = startDate ?: Date()
            } else {
                calendar.time = endDate ?: Date()
            }
        } else {
            calendar.time = Date()
        }

        // The chosen year, month and day are written into the same calendar, so the result keeps
        // the time of day of the date the dialog opened on.
        val datePickerDialog = DatePickerDialog.newInstance(
                { _, year, monthOfYear, dayOfMonth ->
                    calendar.set(Calendar.YEAR, year)
                    calendar.set(Calendar.MONTH, monthOfYear)
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    if (isStart) {
                        setStartValue(calendar.time)
                    } else {
                        setEndValue(calendar.time)
                    }

                    // After a manual pick no month item stays highlighted.
                    months.forEach { it.isSelected = false }
                    adapter?.notifyDataSetChanged()
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH))

        if (minPickerDate != null) {
            val minCalendar = Calendar.getInstance()
            minCalendar.time = minPickerDate
            datePickerDialog.minDate = minCalendar
        }
        if (maxPickerDate != null) {
            val maxCalendar = Calendar.getInstance()
            maxCalendar.time = maxPickerDate
            datePickerDialog.maxDate = maxCalendar
        }
        disableCalendars?.let { datePickerDialog.setDisabledDays(it) }
        // context must be a FragmentActivity, otherwise the cast throws ClassCastException.
        datePickerDialog.show((context as FragmentActivity).supportFragmentManager, "contract_time")
    }

    companion object {
        fun newInstance(tag: String, months: List<MonthItem>) = DoubleDatePickerElement2(tag, months)
    }

    /**
     * Setters return this for chaining after newInstance. The values are only read on the next
     * convert or dialog open.
     */
    fun setDateFormatter(dateFormatter: String): DoubleDatePickerElement2 {
        this.dateFormatter = dateFormatter
        return this
    }

    fun setStartTitle(startTitle: String): DoubleDatePickerElement2 {
        this.startTitle = startTitle
        return this
    }

    fun setEndTitle(endTitle: String): DoubleDatePickerElement2 {
        this.endTitle = endTitle
        return this
    }

    fun setMiniDate(miniDate: Date): DoubleDatePickerElement2 {
        this.miniDate = miniDate
        return this
    }

    fun setMaxDate(maxDate: Date): DoubleDatePickerElement2 {
        this.maxDate = maxDate
        return this
    }

    fun setDisableCalendars(disableCalendars: Array<Calendar>): DoubleDatePickerElement2 {
        this.disableCalendars = disableCalendars
        return this
    }

    fun setStartDisable(startDisable: Boolean): DoubleDatePickerElement2 {
        this.startDisable = startDisable
        return this
    }

    fun setEndDisable(endDisable: Boolean): DoubleDatePickerElement2 {
        this.endDisable = endDisable
        return this
    }

    /**
     * A new SimpleDateFormat is built per call using the default locale; callers pass
     * dateFormatter.
     */
    private fun format(date: Date, format: String = "yyyy-MM-dd"): String {
        return SimpleDateFormat(format, Locale.getDefault()).format(date)
    }

}
