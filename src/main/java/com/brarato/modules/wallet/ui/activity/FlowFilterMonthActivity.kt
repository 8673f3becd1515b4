/*
 * Shows a screen where the user narrows a bill flow list to one month or to a start and end day,
 * then returns that choice to the caller. actionStart launches it with the current filter and
 * dates, and passes the returned type, month and day strings to a callback, but only on RESULT_OK.
 * Two embedded wheel pickers write their live value into text views, and those views hold the
 * selection; placeholder texts in them mean nothing is chosen. The flags mIsMonth and mIsDayStart
 * decide which picker and fields are visible and which field gets wheel changes, and the title
 * bar's action turns the text views into the result.
 */
package com.brarato.modules.wallet.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ext.showError
import com.brarato.ui.widget.TitleBar
import com.brarato.app.enumpackage.EnumFlowFilterTime
import com.brarato.ext.calendar
import com.brarato.ext.findColor
import com.brarato.ext.format
import com.brarato.ext.minus
import com.brarato.ext.onClick
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.ext.startForResult
import com.brarato.ext.toDate
import kotlinx.android.synthetic.main.activity_flow_bill_month_filter.*
import org.jetbrains.anko.internals.AnkoInternals
import java.util.Calendar
import java.util.Date

/**
 * A single onClick dispatches by view id for every field, quick-range chip and the delete icon
 * registered in initView.
 */
class FlowFilterMonthActivity : BaseActivity(), View.OnClickListener {

    /**
     * Both stay null until the init methods in onCreate build them; later code reaches them with
     * ?., so a call made before that is skipped.
     */
    private var pvTimeMonth: TimePickerView? = null
    private var pvTimeDay: TimePickerView? = null

    /**
     * Keys match those put by actionStart; as? gives null for a missing or other-typed extra,
     * which initData treats as no case, leaving month mode.
     */
    private val filterTime: EnumFlowFilterTime? by lazy { intent.getSerializableExtra("enumTime") as? EnumFlowFilterTime }
    /**
     * In month mode only fromDate is used, parsed with the default pattern and reformatted to
     * yyyy-MM; in day mode both strings are shown as passed.
     */
    private val fromDate: String? by lazy { intent.getStringExtra("fromDate") }
    private val toDate: String? by lazy { intent.getStringExtra("toDate") }
    /**
     * True means month mode; onSelectedDown, resetTextViewDate and hideTimePicker read it to
     * decide which fields and picker they act on.
     */
    private var mIsMonth = true
    /**
     * Picks which day field the day picker writes into, which one gets highlighted on a mode
     * switch, and which end the quick ranges move the picker to; set by clicks on the start and
     * end fields.
     */
    private var mIsDayStart = true

    companion object {
        fun actionStart(
            context: FragmentActivity,
            enumTime: EnumFlowFilterTime,
            fromDate: String?,
            toDate: String?,
            method: ((EnumFlowFilterTime?, String?, String?, String?) -> Unit)
        ) {
            // The callback gets null for any extra not put, so a month result carries no day
            // strings and a day result no month. The left title button finishes without setResult,
            // so the callback is not invoked then.
            context.startForResult(
                AnkoInternals.createIntent(context, FlowFilterMonthActivity::class.java,
                    arrayOf("enumTime" to enumTime, "fromDate" to fromDate, "toDate" to toDate))) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    val flowTime = data?.getSerializableExtra("type") as? EnumFlowFilterTime?
                    val month = data?.getStringExtra("month")
                    val dayStart = data?.getStringExtra("dayStart")
                    val dayEnd = data?.getStringExtra("dayEnd")
                    method.invoke(flowTime, month, dayStart, dayEnd)
                }
            }
        }
    }

    override fun buildView(): Int = R.layout.activity_flow_bill_month_filter

    /**
     * Pickers are built before initData because initData positions and shows them; initView runs
     * last because showCurrentView reads the mIsMonth that initData sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        initTimePickerMonth()
        initTimePickerDay()
        initData(filterTime, fromDate, toDate)
        initView()
    }

    private fun initData(
        enumFlowFilterTime: EnumFlowFilterTime?,
        fromDate: String?,
        toDate: String?
    ){
        // Today's values are the defaults when no dates were passed in.
        val todayMonth = Date().format("yyyy-MM")
        val today = Date().format()
        when(enumFlowFilterTime){
            // Both pickers are shown and every field is filled with today, so switching mode later
            // already finds a value in each field.
            EnumFlowFilterTime.NO_FILTER ->{
                mIsMonth = true
                showAllTimePicker()
                mTimeMonthTv.text = todayMonth
                mTimeDayStartTv.text = today
                mTimeDayEndTv.text = today
            }
            EnumFlowFilterTime.FILTER_OF_MONTH ->{
                mIsMonth = true
                showTimePicker(true)
                mTimeMonthTv.text = todayMonth
                fromDate?.let {
                    mTimeMonthTv.text = fromDate.toDate()?.format("yyyy-MM")
                    setTimePickerCheckMonthDate()
                }
            }
            EnumFlowFilterTime.FILTER_OF_DAY ->{
                mIsMonth = false
                showTimePicker(false)
                mTimeDayStartTv.text = today
                mTimeDayEndTv.text = today
                // The end date is applied before the start so the last setDate leaves the day
                // picker on the start date, matching mIsDayStart, which begins true and routes
                // wheel changes to the start field.
                toDate?.let {
                    mTimeDayEndTv.text = toDate
                    setTimePickerCheckDayEndDate()
                }
                fromDate?.let{
                    mTimeDayStartTv.text = fromDate
                    setTimePickerCheckDayStartDate()
                }
            }
            else -> {
            }
        }
        // changeTimeFormat derives the mode from this label, so it must agree with mIsMonth here.
        mTimeChangeTv.text = if (mIsMonth) "按月选择" else "按日选择"
        // The month and start fields are both highlighted; only one of them is visible per mode,
        // and the start field is the one the day picker feeds first.
        mTimeMonthTv.setBackgroundResource(R.drawable.tv_underline_selected)
        mTimeDayStartTv.setBackgroundResource(R.drawable.tv_underline_selected)
        mTimeMonthTv.setTxtColor(R.color.alert)
        mTimeDayStartTv.setTxtColor(R.color.alert)
    }

    private fun initTimePickerMonth() {
        val selectedData = Calendar.getInstance()
        // The submit and custom layout listeners are empty; the month text view is updated on
        // every wheel change instead, and the title bar action reads it from there.
        pvTimeMonth = TimePickerBuilder(context, OnTimeSelectListener { _, _ -> })
            .setLayoutRes(R.layout.pickerview_custom_time_flow, CustomListener {})
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setLabel("年", "月", "", "", "", "")
            .setTextXOffset(15, 15, 15, 15, 15, 15)
            .setDividerColor(Color.parseColor("#c7c7c7"))//设置分割线的颜色
            .setContentTextSize(20)
            .setDate(selectedData)
            .setRangDate(null, Calendar.getInstance())
            .setDecorView(mFrameLayoutMonth)
            .setOutSideCancelable(false)
            .setTimeSelectChangeListener {
                mTimeMonthTv.text = it.format("yyyy-MM")
            }
            .build()
        // With outside taps and the back key unable to cancel it, the picker only goes away
        // through hideTimePicker.
        pvTimeMonth!!.setKeyBackCancelable(false)
    }

    private fun initTimePickerDay() {
        val selectedData = Calendar.getInstance()
        pvTimeDay = TimePickerBuilder(context, OnTimeSelectListener { _, _ -> })
            .setLayoutRes(R.layout.pickerview_custom_time_flow, CustomListener {})
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年", "月", "日", "", "", "")
            .setTextXOffset(15, 15, 15, 15, 15, 15)
            .setSubmitColor(ThemeCache.primary)
            .setCancelColor(ContextCompat.getColor(this, R.color.fontDark))
            .setDividerColor(ContextCompat.getColor(this, R.color.strokeLine)) //设置分割线的颜色
            .setContentTextSize(20)
            .setDate(selectedData)
            .setRangDate(null, Calendar.getInstance())
            .setDecorView(mFrameLayoutDay)
            .setOutSideCancelable(false)
            .setTimeSelectChangeListener {
                // The same wheel serves both ends; mIsDayStart sends each change to the start or
                // the end field.
                if (mIsDayStart) {
                    mTimeDayStartTv.text = it.format()
                } else {
                    mTimeDayEndTv.text = it.format()
                }
            }
            .build()
        pvTimeDay!!.setKeyBackCancelable(false)
    }

    private fun initTitleBar() {
        title_bar.setTitle("按时间筛选")
            .setDividerHeight(0)
            .setTitleColor(ContextCompat.getColor(context, R.color.fontDark))
            .setLeftTextColor(ContextCompat.getColor(context, R.color.fontDark))
            .setActionTextColor(ContextCompat.getColor(context, R.color.fontDark))
            .setLeftText("取消")
            .setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
            .addAction(object : TitleBar.TextAction("完成") {
                override fun performAction(view: View?) {
                    onSelectedDown()
                }
            })
            .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

    /**
     * Reads the three text views and compares them to their placeholders to choose the result; a
     * placeholder means that field is unset.
     */
    private fun onSelectedDown() {
        val monthString = mTimeMonthTv.text.toString()
        val dayStartString = mTimeDayStartTv.text.toString()
        val dayEndString = mTimeDayEndTv.text.toString()
        // In day mode, exactly one unset end shows an error and keeps the screen open.
        if (!mIsMonth && dayStartString == "开始时间" && dayEndString != "结束时间") {
            showError("请选择开始时间")
        } else if (!mIsMonth && dayStartString != "开始时间" && dayEndString == "结束时间") {
            showError("请选择结束时间")
        } else if (!mIsMonth && dayStartString == "开始时间" && dayEndString == "结束时间") {
            val intent = Intent()
            intent.putExtra("type", EnumFlowFilterTime.NO_FILTER)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (!mIsMonth && dayStartString != "开始时间" && dayEndString != "结束时间") {
            // An unparseable string becomes 0L, so it sorts as the earliest time.
            val startTime = dayStartString.toDate()?.time ?: 0L
            val endTime = dayEndString.toDate()?.time ?: 0L
            // When start is later than end the two strings are swapped, so the returned dayStart
            // is never later than dayEnd.
            if (startTime > endTime){
                val intent = Intent()
                intent.putExtra("type", EnumFlowFilterTime.FILTER_OF_DAY)
                intent.putExtra("dayStart", dayEndString)
                intent.putExtra("dayEnd", dayStartString)
                setResult(Activity.RESULT_OK, intent)
            }else{
                val intent = Intent()
                intent.putExtra("type", EnumFlowFilterTime.FILTER_OF_DAY)
                intent.putExtra("dayStart", dayStartString)
                intent.putExtra("dayEnd", dayEndString)
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        } else if (mIsMonth && monthString == "选择月份") {
            val intent = Intent()
            intent.putExtra("type", EnumFlowFilterTime.NO_FILTER)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (mIsMonth && monthString != "选择月份") {
            val intent = Intent()
            intent.putExtra("type", EnumFlowFilterTime.FILTER_OF_MONTH)
            intent.putExtra("month", monthString)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun initView() {
        showCurrentView(mIsMonth)
        mTimeChangeTv.onClick(this)
        mTimeMonthTv.onClick(this)
        mTimeDayStartTv.onClick(this)
        mTimeDayEndTv.onClick(this)
        mDelIv.onClick(this)
        timeRangeToday.onClick(this)
        timeRangeYesterday.onClick(this)
        timeRangeSevenDay.onClick(this)
        timeRangThirtyDay.onClick(this)
    }

    /**
     * Quick ranges write both day fields and move the day picker, but they don't change mIsMonth,
     * so they only count on submit in day mode.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.timeRangeToday -> {
                initItemRange()
                setSelectedItem(timeRangeToday)
                mTimeDayStartTv.text = Date().format()
                mTimeDayEndTv.text = Date().format()
                pvTimeDay?.setDate(Calendar.getInstance())
            }
            R.id.timeRangeYesterday -> {
                initItemRange()
                setSelectedItem(timeRangeYesterday)
                // Start and end are the same date, a one-day range.
                val yesterday = Date().minus(1)
                mTimeDayStartTv.text = yesterday.format()
                mTimeDayEndTv.text = yesterday.format()
                pvTimeDay?.setDate(yesterday.calendar())
            }
            R.id.timeRangeSevenDay -> {
                initItemRange()
                setSelectedItem(timeRangeSevenDay)
                // Start is six steps back and end is today, so counting both ends the range holds
                // seven dates; the picker jumps to whichever end is active.
                val sevenDays = Date().minus(6)
                mTimeDayStartTv.text = sevenDays.format()
                mTimeDayEndTv.text = Date().format()
                if (mIsDayStart){
                    pvTimeDay?.setDate(sevenDays.calendar())
                }else{
                    pvTimeDay?.setDate(Calendar.getInstance())
                }
            }
            R.id.timeRangThirtyDay -> {
                initItemRange()
                setSelectedItem(timeRangThirtyDay)
                // Twenty-nine back plus today gives thirty dates counting both ends.
                val thirtyDays = Date().minus(29)
                mTimeDayStartTv.text = thirtyDays.format()
                mTimeDayEndTv.text = Date().format()
                if (mIsDayStart){
                    pvTimeDay?.setDate(thirtyDays.calendar())
                }else{
                    pvTimeDay?.setDate(Calendar.getInstance())
                }
            }
            // All highlights are cleared first because changeTimeFormat re-highlights only the
            // field for the new mode.
            R.id.mTimeChangeTv -> {
                resetTextViewBg()
                changeTimeFormat()
            }
            R.id.mTimeMonthTv -> {
                showTimePicker(true)
                resetTextViewBg()
                mTimeMonthTv.setBackgroundResource(R.drawable.tv_underline_selected)
                mTimeMonthTv.setTxtColor(R.color.alert)
                setTimePickerCheckMonthDate()
            }
            R.id.mTimeDayStartTv -> {
                showTimePicker(false)
                resetTextViewBg()
                mTimeDayStartTv.setBackgroundResource(R.drawable.tv_underline_selected)
                mTimeDayStartTv.setTxtColor(R.color.alert)
                // Syncing the picker to this field before setting the flag; on a placeholder the
                // field is first filled with today.
                setTimePickerCheckDayStartDate()
                mIsDayStart = true
            }
            R.id.mTimeDayEndTv -> {
                showTimePicker(false)
                resetTextViewBg()
                mTimeDayEndTv.setBackgroundResource(R.drawable.tv_underline_selected)
                mTimeDayEndTv.setTxtColor(R.color.alert)
                setTimePickerCheckDayEndDate()
                mIsDayStart = false
            }
            // Hides the current mode's picker and puts its fields back to placeholders, so
            // submitting next yields NO_FILTER; tapping a field again refills it with now.
            R.id.mDelIv -> {
                hideTimePicker()
                resetTextViewDate()
                resetTextViewBg()
            }
            else -> {
            }
        }
    }

    /**
     * Resets all four chips to the unchecked look so only the one passed to setSelectedItem stands
     * out.
     */
    private fun initItemRange(){
        timeRangeToday.setTextColor(findColor(R.color.fontNormal))
        timeRangeYesterday.setTextColor(findColor(R.color.fontNormal))
        timeRangeSevenDay.setTextColor(findColor(R.color.fontNormal))
        timeRangThirtyDay.setTextColor(findColor(R.color.fontNormal))
        timeRangeToday.setBackgroundResource(R.drawable.bg_checkbox_uncheck)
        timeRangeYesterday.setBackgroundResource(R.drawable.bg_checkbox_uncheck)
        timeRangeSevenDay.setBackgroundResource(R.drawable.bg_checkbox_uncheck)
        timeRangThirtyDay.setBackgroundResource(R.drawable.bg_checkbox_uncheck)
    }

    /**
     * Replaces the background with a themed outline and tints the text with the theme color.
     */
    private fun setSelectedItem(view: TextView){
        view.setTextColor(ThemeCache.primary)
        view.background = ResourceUtil.createShapeDrawable(radius = 2f, strokeWidth = 1f,
            strokeColor = ThemeCache.primary)
    }

    /**
     * Moves the month picker to the field's value. On the placeholder it uses now and writes that
     * back, so opening an empty month field selects the current yyyy-MM at once.
     */
    private fun setTimePickerCheckMonthDate() {
        val monthString = mTimeMonthTv.text.toString()
        val calendar = if (monthString == "选择月份")
            Calendar.getInstance()
        else
            monthString.toDate("yyyy-MM")?.calendar()
        pvTimeMonth?.setDate(calendar)
        if (monthString == "选择月份") {
            mTimeMonthTv.text = calendar?.time?.format("yyyy-MM")
        }
    }

    /**
     * Same as the month version for the start field: a parsed date positions the picker, while the
     * placeholder gives now, written back into the field.
     */
    private fun setTimePickerCheckDayStartDate() {
        val dateString = mTimeDayStartTv.text.toString()
        val calendar = if (dateString == "开始时间")
            Calendar.getInstance()
        else
            dateString.toDate()?.calendar()
        pvTimeDay?.setDate(calendar)
        if (dateString == "开始时间") {
            mTimeDayStartTv.text = calendar?.time?.format()
        }
    }

    /**
     * Same for the end field; the placeholder is replaced by the current date.
     */
    private fun setTimePickerCheckDayEndDate() {
        val dateString = mTimeDayEndTv.text.toString()
        val calendar = if (dateString == "结束时间")
            Calendar.getInstance()
        else
            dateString.toDate()?.calendar()
        pvTimeDay?.setDate(calendar)
        if (dateString == "结束时间") {
            mTimeDayEndTv.text = calendar?.time?.format()
        }
    }

    /**
     * Only the current mode's fields go back to placeholders; the other mode keeps its values.
     */
    private fun resetTextViewDate() {
        if (mIsMonth) {
            mTimeMonthTv.text = "选择月份"
        } else {
            mTimeDayStartTv.text = "开始时间"
            mTimeDayEndTv.text = "结束时间"
        }
    }

    /**
     * Clears the highlight from all three fields; callers then highlight the one in use.
     */
    private fun resetTextViewBg() {
        mTimeMonthTv.setBackgroundResource(R.drawable.tv_underline_unselected)
        mTimeDayStartTv.setBackgroundResource(R.drawable.tv_underline_unselected)
        mTimeDayEndTv.setBackgroundResource(R.drawable.tv_underline_unselected)
        mTimeMonthTv.setTxtColor(R.color.fontLight)
        mTimeDayStartTv.setTxtColor(R.color.fontLight)
        mTimeDayEndTv.setTxtColor(R.color.fontLight)
    }

    /**
     * The isShowing check avoids a second show on a picker that is already attached.
     */
    private fun showTimePicker(isMonth: Boolean) {
        if (isMonth) {
            pvTimeMonth?.run {
                if (!isShowing) {
                    show(false)
                }
            }
        } else {
            pvTimeDay?.run {
                if (!isShowing) {
                    show(false)
                }
            }
        }
    }

    /**
     * Used only for the NO_FILTER start so either frame already holds a shown picker when it
     * becomes visible.
     */
    private fun showAllTimePicker(){
        pvTimeMonth?.run {
            if (!isShowing) {
                show(false)
            }
        }
        pvTimeDay?.run {
            if (!isShowing) {
                show(false)
            }
        }
    }

    /**
     * Only the current mode's picker is dismissed, and only if it is showing.
     */
    private fun hideTimePicker() {
        if (mIsMonth) {
            pvTimeMonth?.run {
                if (isShowing) {
                    dismiss()
                }
            }
        } else {
            pvTimeDay?.run {
                if (isShowing) {
                    dismiss()
                }
            }
        }
    }

    /**
     * Toggles the mode, swaps the visible frame and fields, shows the matching picker and
     * highlights its field, using mIsDayStart to choose between start and end.
     */
    private fun changeTimeFormat() {
        // The label shows the current mode, so a click toggles it
        mIsMonth = mTimeChangeTv.text != "按月选择"
        mTimeChangeTv.text = if (mIsMonth) "按月选择" else "按日选择"
        showCurrentView(mIsMonth)
        showTimePicker(mIsMonth)
        if (mIsMonth) {
            mTimeMonthTv.setBackgroundResource(R.drawable.tv_underline_selected)
            mTimeMonthTv.setTxtColor(R.color.alert)
        } else if (mIsDayStart) {
            mTimeDayStartTv.setBackgroundResource(R.drawable.tv_underline_selected)
            mTimeDayStartTv.setTxtColor(R.color.alert)
        } else {
            mTimeDayEndTv.setBackgroundResource(R.drawable.tv_underline_selected)
            mTimeDayEndTv.setTxtColor(R.color.alert)
        }
    }

    /**
     * Month mode shows the month frame and month field; day mode shows the day frame and the start
     * and end row.
     */
    private fun showCurrentView(isMonth: Boolean) {
        mFrameLayoutMonth.setVisible(isMonth)
        mFrameLayoutDay.setVisible(!isMonth)
        mTimeMonthTv.setVisible(isMonth)
        mTimeDayLl.setVisible(!isMonth)
    }
}
