/*
 * Provides a form element that holds a start and end date as a DoubleDate, with a horizontal row
 * of month presets underneath. convert binds the titles, colours and texts, sets up the two date
 * fields and the preset row, and registers the click listeners. A preset tap derives the missing
 * date from the other one through getIntervalTime. A day picked in the dialog clears every preset
 * selection. Both paths write the pair through setStartValue or setEndValue. When disableRanges is
 * set, the nested RangeLimiter restricts the dialog and can be rebuilt from a Parcel. The chained
 * setters must run before the element is bound, because convert reads those fields.
 */
package com.brarato.modules.contract_tenant.element

import android.os.Parcel
import android.os.Parcelable
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.date.DateRangeLimiter
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.GsonType
import com.brarato.ext.format
import com.brarato.ext.toDate
import com.brarato.form.adapter.DatePickerAdapter
import com.brarato.form.model.Element
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.form.model.helpers.MonthItem
import com.brarato.form.utils.DateUtils
import com.brarato.form.utils.TextViewUtil
import com.brarato.modules.contract.service.entity.response.ShieldDatesResponse
import java.lang.reflect.Type
import java.util.Calendar
import java.util.Date

class RangeElement(tag: String, val months: List<MonthItem>) : Element<DoubleDate>(tag) {
    private var startTitle: String = "开始时间"
    private var endTitle: String = "结束时间"
    private var miniDate: Date? = null  // 开始时间可选的最小时间
    private var maxDate: Date? = null  // 结束时间可选的最大时间
    /**
     * Public, so it can be set directly or through setDisableRange; it is serialised to json only
     * when a dialog opens.
     */
    var disableRanges: List<ShieldDatesResponse>? = null
    private var disableCalendars: Array<Calendar>? = null // 禁止选择的日期
    private var startDisable = false // 是否禁用开始时间
    private var endDisable = false // 是否禁用结束时间
    private var dateFormatter = "yyyy-MM-dd" // 时间格式化字符串
    /**
     * Replaced on every convert, so listeners and notify calls always target the adapter of the
     * latest binding.
     */
    private var adapter: DatePickerAdapter? = null

    init {
        layoutId = R.layout.form_double_date_element_2
    }

    /**
     * Runs on each bind. It rebuilds the adapter, styles each date text by its disable flag and
     * shows the stored dates or a placeholder. It also wires the two pickers so that each is
     * bounded by the other date.
     */
    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        adapter = DatePickerAdapter(context, months)
        helper.setText(R.id.start_title, startTitle)
            .setText(R.id.end_title, endTitle)
        val startView = helper.getView<TextView>(R.id.start_value)
        val endView = helper.getView<TextView>(R.id.end_value)

        startView.setTextColor(
            ContextCompat.getColor(
                context,
                if (startDisable) R.color.fontLight else R.color.fontDark
            )
        )
        endView.setTextColor(
            ContextCompat.getColor(
                context,
                if (endDisable) R.color.fontLight else R.color.fontDark
            )
        )

        // 开始标题红星
        TextViewUtil.addStarOnText(
            helper.getView<TextView>(R.id.start_title),
            ContextCompat.getColor(context, R.color.alert)
        )
        //  结束标题若有验证则添加红星
        if (rules.isNotEmpty()) {
            TextViewUtil.addStarOnText(
                helper.getView<TextView>(R.id.end_title),
                ContextCompat.getColor(context, R.color.alert)
            )
        }

        startView.text = value?.startDate?.format(dateFormatter) ?: "请选择"
        endView.text = value?.endDate?.format(dateFormatter) ?: "请选择"
        // 点击事件
        startView.setOnClickListener {
            if (startDisable)
                return@setOnClickListener
            // The start picker may not go past the chosen end date, and the end picker may not go
            // before the chosen start date.
            showDatePickerDialog(true, miniDate, value?.endDate)
        }
        endView.setOnClickListener {
            if (endDisable)
                return@setOnClickListener
            showDatePickerDialog(false, value?.startDate, maxDate)
        }

        // items recyclerview
        val recyclerView = helper.getView<RecyclerView>(R.id.items_rv)
        recyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL

        }
        recyclerView.adapter = adapter
        // Only a selected preset at index 4 or later is scrolled to; earlier ones are taken to be
        // already visible. If several are selected, the last one wins.
        for ((index, item) in months.withIndex()) {
            if (item.isSelected && index >= 4) {
                recyclerView.scrollToPosition(index)
            }
        }
        // Marks exactly one preset as selected, then passes the first element of its month pair as
        // the interval.
        adapter?.setOnItemClickListener { _, _, position ->
            months.forEachIndexed { index, monthItem ->
                monthItem.isSelected = index == position
            }
            adapter?.notifyDataSetChanged()
            // 设置开始和结束日期的 value
            getIntervalTime(months[position].month.first)

        }

    }

    /**
     * Fills a date from the preset interval. With no value at all, start becomes now and end is
     * derived from now. With only an end date, start is derived from the end using the negated
     * interval. Otherwise end is derived from start, so an existing end date is overwritten.
     */
    private fun getIntervalTime(interval: Int) {
        val v = value
        when {
            v == null -> {
                setStartValue(Date())
                val newDate = DateUtils.getDateStrLastMonthDate(Date(), interval)
                setEndValue(newDate)
            }

            v.startDate == null && v.endDate != null -> {
                val newDate =
                    DateUtils.getDateStrLastMonthDate(v.endDate, -interval)
                setStartValue(newDate)
            }
            else -> {
                val newDate =
                    DateUtils.getDateStrLastMonthDate(v.startDate, interval)
                setEndValue(newDate)
            }
        }

    }

    /**
     * Writes the start date onto the current pair, or onto a new DoubleDate when there is none. It
     * then assigns a fresh DoubleDate holding both dates to value, leaving the end date as it was.
     */
    private fun setStartValue(startDate: Date) {
        var v = value
        if (v == null) {
            v = DoubleDate()
        }
        v.startDate = startDate
        value = DoubleDate(
            v.startDate,
            v.endDate
        )
        reload()
    }

    /**
     * Mirrors setStartValue for the end date and keeps the existing start date.
     */
    private fun setEndValue(endDate: Date) {
        var v = value
        if (v == null) {
            v = DoubleDate()
        }
        v.endDate = endDate
        value = DoubleDate(
            v.startDate,
            v.endDate
        )
        reload()
    }

    private fun showDatePickerDialog(
        isStart: Boolean,
        minPickerDate: Date?,
        maxPickerDate: Date?
    ) {
        // The calendar opens on the stored date for the side being edited, or on now when that
        // side is empty. The callback reuses the same calendar, so the picked day keeps that
        // date's time of day.
        val calendar = Calendar.getInstance()
        var shownDate = Date()
        if (value != null) {
            val startTime = value!!.startDate
            val endTime = value!!.endDate
            if (isStart) {
                shownDate = startTime ?: shownDate
            } else {
                shownDate = endTime ?: shownDate
            }
        }
        calendar.time = shownDate
        val dialog = DatePickerDialog.newInstance(
            { _, year, monthOfYear, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, monthOfYear)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                if (isStart) {
                    setStartValue(calendar.time)
                } else {
                    setEndValue(calendar.time)
                }
                // A manually picked day no longer matches any preset, so every preset is
                // deselected.
                months.forEach {
                    it.isSelected = false
                }
                adapter?.notifyDataSetChanged()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        if (minPickerDate != null) {
            val c = Calendar.getInstance()
            c.time = minPickerDate
            dialog.minDate = c
        }

        if (maxPickerDate != null) {
            val c = Calendar.getInstance()
            c.time = maxPickerDate
            dialog.maxDate = c
        }

        // These limits go straight to the dialog. If disableRanges is set, the limiter installed
        // below carries the same limits.
        if (disableCalendars != null) {
            dialog.disabledDays = disableCalendars
        }

        if (disableRanges != null) {
            // The ranges are handed to the limiter as a json string, and the limiter also carries
            // the bounds and disabled days, since it replaces the dialog's own limiter.
            val json = Gson().toJson(disableRanges)
            val rangeLimiter =
                RangeLimiter(
                    json
                )
            rangeLimiter.minDate = minPickerDate?.let { Calendar.getInstance().apply { time = it } }
            rangeLimiter.maxDate = maxPickerDate?.let { Calendar.getInstance().apply { time = it } }
            rangeLimiter.disabledDays = disableCalendars
            dialog.setDateRangeLimiter(rangeLimiter)
        }
        dialog.accentColor = ThemeCache.primary
        dialog.setOkColor(ThemeCache.primary)
        dialog.setCancelColor(ThemeCache.primary)
        // The cast throws ClassCastException unless the element's context is a FragmentActivity.
        dialog.show((context as FragmentActivity).supportFragmentManager, "contract_time")
    }

    /**
     * This and the following setters return the element so calls can be chained while building the
     * form.
     */
    fun setDateFormatter(dateFormatter: String): RangeElement {
        this.dateFormatter = dateFormatter
        return this
    }

    fun setStartTitle(startTitle: String): RangeElement {
        this.startTitle = startTitle
        return this
    }

    fun setEndTitle(endTitle: String): RangeElement {
        this.endTitle = endTitle
        return this
    }

    fun setMiniDate(miniDate: Date): RangeElement {
        this.miniDate = miniDate
        return this
    }

    fun setMaxDate(maxDate: Date): RangeElement {
        this.maxDate = maxDate
        return this
    }

    fun setDisableCalendars(disableCalendars: Array<Calendar>): RangeElement {
        this.disableCalendars = disableCalendars
        return this
    }

    fun setStartDisable(disable: Boolean): RangeElement {
        this.startDisable = disable
        return this
    }

    fun setEndDisable(disable: Boolean): RangeElement {
        this.endDisable = disable
        return this
    }

    fun setDisableRange(list: List<ShieldDatesResponse>?): RangeElement {
        this.disableRanges = list
        return this
    }

    /**
     * @param json  ShieldDatesResponse的数组
     */
    class RangeLimiter(val json: String?) : DateRangeLimiter {
        var minDate: Calendar? = null
        var maxDate: Calendar? = null
        var disabledDays: Array<Calendar>? = null

        /**
         * Rebuilds the limiter from the json, bounds and disabled days that writeToParcel stores.
         */
        constructor(parcelIn: Parcel) : this(parcelIn.readString()) {
            // The reads must follow the order used in writeToParcel: json, min, max, then the
            // disabled days as an ArrayList. Elements that are not Calendar instances are dropped.
            minDate = parcelIn.readSerializable() as? Calendar
            maxDate = parcelIn.readSerializable() as? Calendar
            disabledDays = (parcelIn.readSerializable() as? ArrayList<*>)
                ?.filterIsInstance<Calendar>()?.toTypedArray()
        }

        /**
         * Without bounds the limiter spans 100 years either side of the current year; days are
         * blocked through isOutOfRange.
         */
        override fun getEndDate(): Calendar {
            // Returns a clone so that changes the dialog makes to the result cannot alter maxDate.
            maxDate?.let { return it.clone() as Calendar }
            val endDate = Calendar.getInstance()
            endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) + 100)
            return endDate
        }

        override fun getMaxYear(): Int {
            // Without a bound, the year range is the current year plus 100, matching the fallback
            // in getEndDate.
            return maxDate?.get(Calendar.YEAR) ?: (Calendar.getInstance().get(Calendar.YEAR) + 100)
        }

        override fun getStartDate(): Calendar {
            // Returns a clone for the same reason as getEndDate. The fallback lies 100 years
            // before now.
            minDate?.let { return it.clone() as Calendar }
            val startDate = Calendar.getInstance()
            startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 100)
            return startDate
        }

        override fun getMinYear(): Int {
            return minDate?.get(Calendar.YEAR) ?: (Calendar.getInstance().get(Calendar.YEAR) - 100)
        }

        /**
         * A day outside the bounds or among the disabled days is out of range. Beyond that, a null
         * json disables nothing and an empty json string gives an empty list; otherwise the
         * json is parsed again on every call, and the day counts as out of range if any one
         * shielded range contains it.
         */
        override fun isOutOfRange(year: Int, month: Int, day: Int): Boolean {
            val current = Calendar.getInstance()
            // The month is zero-based as in Calendar, and the time of day stays at now.
            current.set(year, month, day)
            if (isOutsideBounds(current)) {
                return true
            }
            if (json == null) {
                return false
            }
            val gson = Gson()
            val list = if (json.isEmpty()) {
                ArrayList<ShieldDatesResponse>()
            } else {
                gson.fromJson<List<ShieldDatesResponse>>(
                    json,
                    GsonType(ArrayList::class.java, arrayOf<Type>(ShieldDatesResponse::class.java))
                )
            }
            // True as soon as at least one shielded range contains the day.
            return list.map { compare(current, it) }.contains(true)
        }

        /**
         * Compares whole days through dayKey, so a bound's time of day does not affect the check.
         */
        private fun isOutsideBounds(current: Calendar): Boolean {
            val day = dayKey(current)
            val min = minDate
            val max = maxDate
            return (min != null && day < dayKey(min)) ||
                (max != null && day > dayKey(max)) ||
                disabledDays?.any { dayKey(it) == day } == true
        }

        /**
         * Day of year is at most 366, so year times 1000 plus day keeps keys in date order. For
         * example, year 10, day 45 gives 10045, which sorts below 10046 and below any key of year
         * 11.
         */
        private fun dayKey(c: Calendar): Int =
            c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR)

        // 当前日期落在屏蔽区间内时返回 true
        private fun compare(current: Calendar, response: ShieldDatesResponse): Boolean {
            val start = response.startDate?.toCalendar()
            val end = response.endDate?.toCalendar()
            // Moving the end one day later lets the strict less-than below still accept days on
            // the end date itself.
            end?.add(Calendar.DAY_OF_MONTH, 1)
            // Calendar is Comparable, so these operators use compareTo on the exact instants.
            if (start != null && end != null) {
                return current > start && current < end
            }
            // With only one side known, the range is open-ended: after the start, or before the
            // extended end.
            return (start != null && current > start) || (end != null && current < end)
        }

        /**
         * If parsing yields null, the calendar stays at the current moment.
         */
        private fun String.toCalendar(): Calendar {
            val calendar = Calendar.getInstance()
            val date = this.toDate("yyyy-MM-dd")
            if (date != null) {
                calendar.time = date
            }
            return calendar
        }

        override fun setToNearestDate(day: Calendar): Calendar {
            // The day is returned unchanged; the limiter adjusts nothing.
            return day
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Calendar is Serializable. The array is wrapped in an ArrayList so the parcel constructor
         * can read it back with readSerializable.
         */
        override fun writeToParcel(parcel: Parcel?, flags: Int) {
            parcel?.writeString(json)
            parcel?.writeSerializable(minDate)
            parcel?.writeSerializable(maxDate)
            parcel?.writeSerializable(disabledDays?.let { ArrayList(it.asList()) })
        }

        /**
         * Named CREATOR, as Parcelable requires; every instance is built through the Parcel
         * constructor.
         */
        companion object CREATOR : Parcelable.Creator<RangeLimiter> {
            override fun createFromParcel(parcel: Parcel): RangeLimiter {
                return RangeLimiter(
                    parcel
                )
            }

            override fun newArray(size: Int): Array<RangeLimiter?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * Equivalent to calling the constructor; the setters are then chained onto the result.
         */
        fun newInstance(tag: String, months: List<MonthItem>): RangeElement {
            return RangeElement(tag, months)
        }
    }
}
