/*
 * A form element that holds a contract's start and end dates as a DoubleDate. The user can pick
 * either date with a DateRangePicker or tap a duration label that fills in the other date a number
 * of months away. convert binds the layout and wires the taps: label taps go to onLabelClick and
 * picker results go to setStartValue or setEndValue. Both paths end in setDuration, which asks
 * ContractApi.diffDate for the gap and calls reload to rebind. labelIndex is shared by the label
 * adapter, onLabelClick and showPicker. When preCondition is given, each of the three tap handlers
 * waits for it in a coroutine and goes on only if it returns true.
 */
package com.brarato.modules.contract_tenant.element

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.dordaza.adapter.BaseAdapter
import com.dordaza.adapter.adapter
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil.createShapeDrawable
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.screenWidth
import com.brarato.ext.format
import com.brarato.ext.alert
import com.brarato.ext.dark
import com.brarato.ext.getInt
import com.brarato.ext.light
import com.brarato.ext.RichText
import com.brarato.ext.findColor
import com.brarato.ext.setVisible
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.form.rule.Rule
import com.brarato.form.utils.DateUtils
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.net.Net
import com.brarato.utils.DateRange
import com.brarato.utils.DateRangePicker
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Each entry in labels pairs a month count (first), used as the offset in onLabelClick, with the
 * text shown on the label (second).
 */
class ContractRangeElement(private val labels: List<Pair<Int, String>>, private val showTitle: Boolean = true, private val preCondition: (suspend () -> Boolean)? = null) : Element<DoubleDate>(KEY) {

    private var startTitle = "开始时间"
    private var endTitle = "结束时间"
    private var dateFormatter = "yyyy-MM-dd"

    /**
     * minDate only bounds the start picker and maxDate only bounds the end picker; see showPicker.
     */
    private var minDate: Date? = null
    private var maxDate: Date? = null
    private var startDisable = false
    private var endDisable = false
    private var disableDays: Array<Date>? = null
    private var disableRanges: ArrayList<DateRange>? = null

    init {
        layoutId = R.layout.element_contract_range
        title = "合同信息"
        // These overwrite the defaults set in the fields above, so setStartTitle and setEndTitle
        // are the only way to change the titles after construction.
        startTitle = "合同开始时间"
        endTitle = "合同结束时间"
        // Validation needs both dates, with a separate message for each missing one.
        addRule(Rule.doubleDateRule("请选择合同开始时间", "请选择合同结束时间"))
    }

    /**
     * Stays empty until both dates are set and the diffDate call succeeds.
     */
    internal var durationText = ""
    /**
     * -1 means no label is checked; setDefaultLabel also yields -1 when no label's month matches.
     */
    internal var labelIndex = -1

    private val labelAdapter: BaseAdapter<Pair<Int, String>> by lazy {
        adapter(R.layout.item_label_layout, labels) { helper, item ->
            val currentIndex = helper.absoluteAdapterPosition
            val tv = helper.containerView?.findViewById<TextView>(R.id.labelTxt) as TextView
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // For example, if screenWidth() is 1080 and getDp(16f) is 48, width is 1032, each
            // label is 216 wide and the right margin is 30.
            val width = (screenWidth() - getDp(16f)).toDouble()
            params.width = (width * 0.21).toInt()
            params.height = getDp(34)
            val top = getDp(10)
            val bottom = getDp(10)
            // A label is drawn checked only when its position equals labelIndex, so the highlight
            // changes only when the list is rebound.
            val checked = labelIndex == currentIndex
            params.setMargins(0, top, (width * 0.03).toInt(), bottom)
            tv.layoutParams = params
            tv.text = item.second
            tv.setTextColor(if (checked) ThemeCache.getPrimary() else findColor(R.color.fontDark))
            tv.background = createShapeDrawable(radius = 2f, strokeWidth = 1f, solidColor = if (checked) ThemeCache.getPrimary() else findColor(R.color.white), strokeColor = findColor(if (checked) R.color.white else R.color.background))
            helper.itemView.setOnClickListener {
                preCondition?.let {
                    GlobalScope.launch(Dispatchers.Main) {
                        if (it.invoke()) {
                            onLabelClick(currentIndex, item)
                        }
                    }
                } ?: kotlin.run {
                    onLabelClick(currentIndex, item)
                }
            }
        }
    }

    /**
     * This runs again on every reload, so durationText and the date texts reflect the latest value
     * each time.
     */
    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val titleLayout = helper.getView<LinearLayout>(R.id.titleLayout)
        val titleTv = helper.getView<TextView>(R.id.titleTxt)
        val durationTv = helper.getView<TextView>(R.id.durationTxt)

        val startTitleTv = helper.getView<TextView>(R.id.start_title)
        val startValueTv = helper.getView<TextView>(R.id.start_value)
        val endTitleTv = helper.getView<TextView>(R.id.end_title)
        val endValueTv = helper.getView<TextView>(R.id.end_value)

        titleLayout.setVisible(showTitle)
        titleTv.text = getTitle()
        durationTv.text = durationText

        // A disabled side gets a light title and an enabled side a dark one; the asterisk is
        // appended in both cases.
        startTitleTv.text = RichText(if (startDisable) startTitle.light else startTitle.dark, "*".alert)
        endTitleTv.text = RichText(if (endDisable) endTitle.light else endTitle.dark, "*".alert)

        // "请选择" is shown in place of any date that is still null.
        startValueTv.text = getValue()?.startDate?.format(dateFormatter) ?: "请选择"
        endValueTv.text = getValue()?.endDate?.format(dateFormatter) ?: "请选择"

        // A disabled side ignores taps entirely, without running preCondition.
        startValueTv.setOnClickListener {
            if (!startDisable) {
                preCondition?.let {
                    GlobalScope.launch(Dispatchers.Main) {
                        if (it.invoke()) {
                            showPicker(true)
                        }
                    }
                } ?: kotlin.run {
                    showPicker(true)
                }

            }
        }

        endValueTv.setOnClickListener {
            if (!endDisable) {
                preCondition?.let {
                    GlobalScope.launch(Dispatchers.Main) {
                        if (it.invoke()) {
                            showPicker(false)
                        }
                    }
                } ?: kotlin.run {
                    showPicker(false)
                }
            }
        }

        val recyclerView = helper.getView<RecyclerView>(R.id.labelRv)
        // The same lazily built adapter is attached on every bind, so labelIndex persists across
        // rebinds.
        recyclerView.adapter = labelAdapter
        // Only indexes above 4 scroll the list; -1 and 0 to 4 leave the list where it is.
        if (labelIndex > 4) {
            recyclerView.scrollToPosition(labelIndex)
        }
    }

    /**
     * Tapping the already checked label does nothing. With no dates set, the start becomes today
     * and the end is today offset by the label's count. With only an end set, the start is the end
     * offset by -count. Otherwise the start is kept and the end is recomputed from it, replacing
     * any existing end. For example, with count 12 and only an end set, the start becomes
     * getDateStrLastMonthDate(end, -12).
     */
    internal fun onLabelClick(position: Int, item: Pair<Int, String>) {
        if (labelIndex == position) return
        labelIndex = position
        val count = item.first
        val startDate = value?.startDate
        val endDate = value?.endDate
        when {
            startDate == null && endDate == null -> {
                // setValue does not go through setStartValue or setEndValue, so setDuration has to
                // be called here explicitly.
                setValue(DoubleDate(Date(), DateUtils.getDateStrLastMonthDate(Date(), count)))
                setDuration()
            }
            startDate == null && endDate != null -> {
                val start = DateUtils.getDateStrLastMonthDate(endDate, -count)
                setStartValue(start)
            }
            else -> {
                // The earlier branches leave the start non-null here, so the !! cannot fail.
                val end = DateUtils.getDateStrLastMonthDate(startDate!!, count)
                setEndValue(end)
            }
        }
    }

    /**
     * The start picker is bounded by minDate and the current end, and the end picker by the
     * current start and maxDate, so the start cannot be picked after the end. The picker opens on
     * the current date for that side, or on today if it is unset.
     */
    internal fun showPicker(isStart: Boolean) {
        val date = if (isStart) value?.startDate else value?.endDate
        val miniDate = if (isStart) minDate else value?.startDate
        val maxDate = if (isStart) value?.endDate else this.maxDate
        DateRangePicker(context, date ?: Date()).setRange(miniDate, maxDate).setDisableRange(disableRanges).setDisabledDays(disableDays).show {
            if (isStart) setStartValue(it) else setEndValue(it)
            // A hand-picked date no longer matches any label, so the label selection is cleared.
            labelIndex = -1
        }
    }

    internal fun setStartValue(startDate: Date) {
        value = DoubleDate(startDate, value?.endDate)
        setDuration()
    }

    internal fun setEndValue(endDate: Date) {
        value = DoubleDate(value?.startDate, endDate)
        setDuration()
    }

    /**
     * This returns early unless both dates are set. If the request throws, the coroutine ends and
     * durationText keeps its old text. Missing fields count as 0. For example, year 1, month 0,
     * day 3 gives "1年3天", and all zeros give an empty string.
     */
    private fun setDuration() {
        val start = value?.startDate
        val end = value?.endDate
        if (start == null || end == null) return
        MainScope().launch {
            val api = Net.jsonRetrofit.create(ContractApi::class.java)
            val data = try { api.diffDate(start.format(), end.format()) } catch (e: Exception) { return@launch }
            val year = data.getInt("year") ?: 0
            val month = data.getInt("month") ?: 0
            val day = data.getInt("day") ?: 0
            val builder = StringBuilder()
            if (year > 0) builder.append(year.toString()).append("年")
            if (month > 0) builder.append(month.toString()).append("个月")
            if (day > 0) builder.append(day.toString()).append("天")
            durationText = builder.toString()
            // The rebind shows the new duration and the current label highlight.
            reload()
        }
    }

    /**
     * This override only delegates to the superclass.
     */
    override fun valueChange(c: Consumer<in Element<DoubleDate>>): Element<DoubleDate> {
        return super.valueChange(c)
    }

    fun setDateFormatter(dateFormatter: String): ContractRangeElement {
        this.dateFormatter = dateFormatter
        return this
    }

    fun setStartTitle(startTitle: String): ContractRangeElement {
        this.startTitle = startTitle
        return this
    }

    fun setEndTitle(endTitle: String): ContractRangeElement {
        this.endTitle = endTitle
        return this
    }

    fun setMiniDate(miniDate: Date): ContractRangeElement {
        this.minDate = miniDate
        return this
    }

    fun setMaxDate(maxDate: Date): ContractRangeElement {
        this.maxDate = maxDate
        return this
    }

    fun setDisableDays(disableDays: Array<Date>): ContractRangeElement {
        this.disableDays = disableDays
        return this
    }

    fun setStartDisable(startDisable: Boolean): ContractRangeElement {
        this.startDisable = startDisable
        return this
    }

    fun setEndDisable(endDisable: Boolean): ContractRangeElement {
        this.endDisable = endDisable
        return this
    }

    fun setDisableRange(disableRanges: ArrayList<DateRange>?): ContractRangeElement {
        this.disableRanges = disableRanges
        return this
    }

    /**
     * This marks a label as checked without setting any dates; the month is matched against each
     * label's first value.
     */
    fun setDefaultLabel(month: Int): ContractRangeElement {
        this.labelIndex = labels.indexOfFirst { it.first == month }
        return this
    }

    companion object {
        const val KEY = "rentDuration"

        /**
         * This returns null when form is null or when the element tagged KEY is not a
         * ContractRangeElement.
         */
        fun get(form: Form?): ContractRangeElement? = form?.getElementByTag(KEY) as? ContractRangeElement
    }
}
