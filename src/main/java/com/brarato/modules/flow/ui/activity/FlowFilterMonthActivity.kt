/*
 * Lets the user pick a flow-bill time filter, either one month or a start-to-end day range, and
 * posts the choice on the Bus before closing. Two wheel pickers are embedded in the month and day
 * frame layouts. As a wheel turns, its change listener writes the date into the matching text
 * view, and those text views are the only record of the choice; a placeholder label in a field
 * means nothing is chosen there. mIsMonth decides which views and which picker are active, and
 * mIsDayStart decides whether the day picker edits the start or the end field. When 完成 is tapped,
 * onSelectedDown reads the text views, sends a month, day or default-time event, and finishes.
 */
package com.brarato.modules.flow.ui.activity

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import com.eightbitlab.rxbus.Bus
import com.brarato.R
import com.brarato.app.enumpackage.EnumFlowFilterTime
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setNormalColor
import com.brarato.app.ext.setTextColorResId
import com.brarato.app.ext.setVisible
import com.brarato.service.entity.event.FlowFilterDayEvent
import com.brarato.service.entity.event.FlowFilterDefaultTimeEvent
import com.brarato.service.entity.event.FlowFilterMonthEvent
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_flow_bill_month_filter.*
import org.jetbrains.anko.startActivity
import java.util.Calendar
import java.util.Date

/**
 * Started through actionStart, which passes the current filter kind and the request map as extras.
 */
class FlowFilterMonthActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built during viewDidCreated; each later use goes through ?. so a call on an unbuilt picker
     * does nothing.
     */
    private var pvTimeMonth: TimePickerView? = null
    private var pvTimeDay: TimePickerView? = null
    /**
     * True while choosing by month; set by initData and changeTimeFormat, and read when finishing,
     * clearing and highlighting.
     */
    private var mIsMonth: Boolean = true
    /**
     * Chooses the field the day picker's change listener writes to: the start field when true, the
     * end field when false.
     */
    private var mIsDayStart: Boolean = true

    override fun buildView() = R.layout.activity_flow_bill_month_filter

    /**
     * Pickers are built before initBundle because initData shows them and sets their dates;
     * initBundle must run before initView because initView lays out the views from the mIsMonth
     * value that initData sets.
     */
    override fun viewDidCreated() {
        initTitleBar()
        initTimePickerMonth()
        initTimePickerDay()
        initBundle()
        initView()
    }

    private fun initBundle() {
        // Keys match the ones actionStart writes; a missing or wrong-typed extra becomes null, and
        // a null kind leaves the fields as the layout gives them.
        val time = intent.getSerializableExtra(ENUM_TIME) as? EnumFlowFilterTime
        val requestMap = intent.getSerializableExtra(REQUESTMAP) as? HashMap<String, Any>
        initData(time, requestMap)
    }

    /**
     * Seeds the fields with today, then overrides them with fromDate/toDate from the request map,
     * which are read as yyyy-MM-dd strings.
     */
    private fun initData(filterTime: EnumFlowFilterTime?, requestMap: HashMap<String, Any>?) {
        val currentMonth = DateConvertUtils.dateToString(Date(), "yyyy-MM")
        val currentDay = DateConvertUtils.dateToString(Date(), "yyyy-MM-dd")
        when (filterTime) {
            EnumFlowFilterTime.FILTER_OF_MONTH -> {
                mIsMonth = true
                showTimePicker(true)//显示选择月份窗口
                mTimeMonthTv.text = currentMonth
                requestMap?.get("fromDate")?.let {
                    // A yyyy-MM-dd fromDate is parsed and shown as its yyyy-MM month, then the
                    // month picker is moved to that month.
                    val otherTime = DateConvertUtils.stringToDate(it as String, "yyyy-MM-dd")
                    val otherTimeStr = DateConvertUtils.dateToString(otherTime, "yyyy-MM")
                    mTimeMonthTv.text = otherTimeStr
                    setTimePickerCheckMonthDate()
                }
            }
            EnumFlowFilterTime.FILTER_OF_DAY -> {
                mIsMonth = false
                showTimePicker(false)//显示选择日期窗口
                mTimeDayStartTv.text = currentDay
                mTimeDayEndTv.text = currentDay
                // toDate is applied before fromDate, so the day picker ends up on the start date,
                // which matches mIsDayStart starting out true.
                requestMap?.get("toDate")?.let {
                    mTimeDayEndTv.text = it as String
                    setTimePickerCheckDayEndDate()
                }
                requestMap?.get("fromDate")?.let {
                    mTimeDayStartTv.text = it as String
                    setTimePickerCheckDayStartDate()
                }
            }
            EnumFlowFilterTime.NO_FILTER -> {
                mIsMonth = true
                // Both pickers are shown here, but initView then hides the day frame because
                // mIsMonth is true.
                showAllTimePicker()
                mTimeMonthTv.text = currentMonth
                mTimeDayStartTv.text = currentDay
                mTimeDayEndTv.text = currentDay
            }
            null -> {}
        }
        // The label names the active mode, and changeTimeFormat reads it back to toggle. Both the
        // month field and the start field are highlighted, but only one of them is visible in each
        // mode.
        mTimeChangeTv.text = if (mIsMonth) "按月选择" else "按日选择"
        mTimeMonthTv.setBackgroundResource(R.drawable.tv_underline_selected)
        mTimeDayStartTv.setBackgroundResource(R.drawable.tv_underline_selected)
        mTimeMonthTv.setTextColorResId(this, R.color.flowMonthSelectColor)
        mTimeDayStartTv.setTextColorResId(this, R.color.flowMonthSelectColor)
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar.setTitle("选择时间")              //设置标题
                .setLeftText("取消")                 //设置左侧文字
                .setLeftClickListener(View.OnClickListener {
                onBackPressed()
        })       //设置左侧文字点击事件
                .addAction(object : TitleBar.TextAction("完成") {
                    override fun performAction(view: View?) {
                        onSelectedDown()
                    }
                })    //添加右侧功能建
    }

    /***
     * 完成选择，发送筛选事件
     */
    private fun onSelectedDown() {
        // Placeholder text in these fields stands for an unset value.
        val currentMonth = mTimeMonthTv.text.toString()
        val currentDayStart = mTimeDayStartTv.text.toString()
        val currentDayEnd = mTimeDayEndTv.text.toString()
        when {
            // In day mode, if only one end of the range is set, a toast is shown and the screen
            // stays open.
            !mIsMonth && currentDayStart == "开始时间" && currentDayEnd != "结束时间" -> ToastUtils.showShort(this, "请选择开始时间")
            !mIsMonth && currentDayStart != "开始时间" && currentDayEnd == "结束时间" -> ToastUtils.showShort(this, "请选择结束时间")
            // If neither day is set, the filter goes back to the default time.
            !mIsMonth && currentDayStart == "开始时间" && currentDayEnd == "结束时间" -> {
                Bus.send(FlowFilterDefaultTimeEvent())
                finish()
            }
            !mIsMonth && currentDayStart != "开始时间" && currentDayEnd != "结束时间" -> {
                val startDate = DateConvertUtils.dateToTimeStamp(currentDayStart, "yyyy-MM-dd")
                val endDate = DateConvertUtils.dateToTimeStamp(currentDayEnd, "yyyy-MM-dd")
                // Days are ordered before sending, so a start on the 10th and an end on the 1st of
                // one month go out as (1st, 10th).
                if (startDate > endDate) {
                    Bus.send(FlowFilterDayEvent(currentDayEnd, currentDayStart))
                } else {
                    Bus.send(FlowFilterDayEvent(currentDayStart, currentDayEnd))
                }
                finish()
            }
            // An unset month also falls back to the default time filter.
            mIsMonth && currentMonth == "选择月份" -> {
                Bus.send(FlowFilterDefaultTimeEvent())
                finish()
            }
            mIsMonth && currentMonth != "选择月份" -> {
                Bus.send(FlowFilterMonthEvent(currentMonth))
                finish()
            }
        }
    }

    private fun initView() {

        showCurrentView(mIsMonth)
        mTimeChangeTv.onClick(this)
        mTimeMonthTv.onClick(this)
        mTimeDayStartTv.onClick(this)
        mTimeDayEndTv.onClick(this)
        mDelIv.onClick(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // resetTextViewBg runs first so that changeTimeFormat only has to highlight the field
            // of the new mode.
            R.id.mTimeChangeTv -> {
                resetTextViewBg()
                changeTimeFormat()
            }
            R.id.mTimeMonthTv -> {
                showTimePicker(true)
                resetTextViewBg()
                mTimeMonthTv.setBackgroundResource(R.drawable.tv_underline_selected)
                mTimeMonthTv.setTextColorResId(this, R.color.flowMonthSelectColor)
                setTimePickerCheckMonthDate()
            }
            R.id.mTimeDayStartTv -> {
                showTimePicker(false)
                resetTextViewBg()
                mTimeDayStartTv.setBackgroundResource(R.drawable.tv_underline_selected)
                mTimeDayStartTv.setTextColorResId(this, R.color.flowMonthSelectColor)
                setTimePickerCheckDayStartDate()
                // From here on, turning the day wheels writes to the start field.
                mIsDayStart = true
            }
            R.id.mTimeDayEndTv -> {
                showTimePicker(false)
                resetTextViewBg()
                mTimeDayEndTv.setBackgroundResource(R.drawable.tv_underline_selected)
                mTimeDayEndTv.setTextColorResId(this, R.color.flowMonthSelectColor)
                setTimePickerCheckDayEndDate()
                // From here on, turning the day wheels writes to the end field.
                mIsDayStart = false
            }
            R.id.mDelIv -> {
                // Only the current mode's picker is closed and its fields set back to
                // placeholders; the other mode's values stay as they are.
                hideTimePicker()
                resetTextViewDate()
                resetTextViewBg()
            }
        }
    }

    /**
     * 按月搜索时设置默认数据
     */
    private fun setTimePickerCheckMonthDate() {
        // A placeholder month becomes the current month in both the picker and the text view, so a
        // tapped field is never left unset.
        val dateStr = mTimeMonthTv.text.toString()
        val calendar: Calendar? = if (dateStr == "选择月份") {
            Calendar.getInstance()
        } else {
            DateConvertUtils.stringToCalendar(dateStr, "yyyy-MM")
        }
        if (pvTimeMonth != null) {
            pvTimeMonth?.setDate(calendar)
        }
        if (dateStr == "选择月份") {
            // The !! is non-null here because this branch took the calendar from
            // Calendar.getInstance.
            val calendarStr = DateConvertUtils.calendarToString(calendar!!, "yyyy-MM")
            mTimeMonthTv.text = calendarStr
        }
    }

    /**
     * 按日搜索时设置默认数据
     */
    private fun setTimePickerCheckDayStartDate() {
        // Same as the month case, with yyyy-MM-dd and the start field: a placeholder becomes
        // today.
        val dateStr = mTimeDayStartTv.text.toString()
        var calendar: Calendar? = null
        calendar = if (dateStr == "开始时间") {
            Calendar.getInstance()
        } else {
            DateConvertUtils.stringToCalendar(dateStr, "yyyy-MM-dd")
        }
        if (pvTimeDay != null) {
            pvTimeDay?.setDate(calendar)
        }
        if (dateStr == "开始时间") {
            mTimeDayStartTv.text = DateConvertUtils.calendarToString(calendar!!, "yyyy-MM-dd")
        }
    }

    /**
     * 按日搜索时设置默认数据
     */
    private fun setTimePickerCheckDayEndDate() {
        // Same as the start field, for the end of the range.
        val dateStr = mTimeDayEndTv.text.toString()
        var calendar: Calendar? = null
        calendar = if (dateStr == "结束时间") {
            Calendar.getInstance()
        } else {
            DateConvertUtils.stringToCalendar(dateStr, "yyyy-MM-dd")
        }
        if (pvTimeDay != null) {
            pvTimeDay?.setDate(calendar)
        }
        if (dateStr == "结束时间") {
            mTimeDayEndTv.text = DateConvertUtils.calendarToString(calendar!!, "yyyy-MM-dd")
        }
    }

    /**
     * 重置时间TextView内容
     */
    private fun resetTextViewDate() {
        // Only the fields of the current mode go back to their placeholders.
        if (mIsMonth) {
            mTimeMonthTv.text = "选择月份"
        } else {
            mTimeDayStartTv.text = "开始时间"
            mTimeDayEndTv.text = "结束时间"
        }
    }

    /**
     * 重置背景
     */
    private fun resetTextViewBg() {
        mTimeMonthTv.setBackgroundResource(R.drawable.tv_underline_unselected)
        mTimeDayStartTv.setBackgroundResource(R.drawable.tv_underline_unselected)
        mTimeDayEndTv.setBackgroundResource(R.drawable.tv_underline_unselected)
        mTimeMonthTv.setTextColorResId(this, R.color.flowMonthUnSelectColor)
        mTimeDayStartTv.setTextColorResId(this, R.color.flowMonthUnSelectColor)
        mTimeDayEndTv.setTextColorResId(this, R.color.flowMonthUnSelectColor)
    }

    /**
     * 显示时间选择器
     */
    private fun showTimePicker(isShowMonth: Boolean) {
        if (isShowMonth) {
            // takeUnless skips show when the picker is already up.
            pvTimeMonth?.takeUnless { it.isShowing }?.show(false)
        } else {
            pvTimeDay?.takeUnless { it.isShowing }?.show(false)
        }
    }

    /**
     * 显示所有时间选择器
     */
    private fun showAllTimePicker() {
        pvTimeMonth?.takeUnless { it.isShowing }?.show(false)
        pvTimeDay?.takeUnless { it.isShowing }?.show(false)
    }

    /**
     * 隐藏时间选择器
     */
    private fun hideTimePicker() {
        // Only the current mode's picker is dismissed, and only if it is showing.
        if (mIsMonth) pvTimeMonth?.takeIf { it.isShowing }?.dismiss()
        else pvTimeDay?.takeIf { it.isShowing }?.dismiss()

    }

    /**
     * 转换时间格式
     */
    private fun changeTimeFormat() {
        // The old label decides the new mode: 按月选择 means month mode was active, so mIsMonth flips
        // to false and the label becomes 按日选择, and the reverse.
        mIsMonth = mTimeChangeTv.text != "按月选择"
        mTimeChangeTv.text = if (mIsMonth) "按月选择" else "按日选择"
        showCurrentView(mIsMonth)
        showTimePicker(mIsMonth)
        if (mIsMonth) {
            mTimeMonthTv.setBackgroundResource(R.drawable.tv_underline_selected)
            mTimeMonthTv.setTextColorResId(this, R.color.flowMonthSelectColor)
        } else {
            // In day mode, the field last tapped, as recorded by mIsDayStart, gets the highlight.
            if (mIsDayStart) {
                mTimeDayStartTv.setBackgroundResource(R.drawable.tv_underline_selected)
                mTimeDayStartTv.setTextColorResId(this, R.color.flowMonthSelectColor)
            } else {
                mTimeDayEndTv.setBackgroundResource(R.drawable.tv_underline_selected)
                mTimeDayEndTv.setTextColorResId(this, R.color.flowMonthSelectColor)
            }
        }
    }

    /**
     * The month frame and field are shown exactly when the day frame and row are hidden, and the
     * other way round.
     */
    private fun showCurrentView(isMonth: Boolean) {
        mFrameLayoutMonth.setVisible(isMonth)
        mFrameLayoutDay.setVisible(!isMonth)
        mTimeMonthTv.setVisible(isMonth)
        mTimeDayRl.setVisible(!isMonth)
    }

    /**
     * 日期选择器
     */
    private fun initTimePickerDay() {
        // The submit callback and the custom layout listener are empty, so a choice reaches the
        // fields only through the change listener as the wheels move. The type array shows year,
        // month and day and hides hour, minute and second. The range has no lower bound and ends
        // now, and the picker is drawn inside mFrameLayoutDay.
        pvTimeDay = TimePickerBuilder(context) { _, _ ->
        }.setLayoutRes(R.layout.pickerview_custom_time_flow, CustomListener {
        }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("年", "月", "日", "", "", "").setTextXOffset(15, 15, 15, 15, 15, 15).setDividerColor(Color.parseColor("#c7c7c7"))
                .setContentTextSize(20)
                .setDate(Calendar.getInstance())
                .setRangDate(null, Calendar.getInstance())
                .setDecorView(findViewById<View>(R.id.mFrameLayoutDay) as FrameLayout)
                .setOutSideCancelable(false)
                .setTimeSelectChangeListener { date ->
                    if (mIsDayStart) {
                        // mIsDayStart routes the turned date to the start or the end field.
                        mTimeDayStartTv.text = DateConvertUtils.dateToString(date, "yyyy-MM-dd")
                    } else {
                        mTimeDayEndTv.text = DateConvertUtils.dateToString(date, "yyyy-MM-dd")
                    }
                }
                .build()
        // Neither an outside tap nor the back key dismisses the embedded picker; in this class
        // only hideTimePicker does.
        pvTimeDay!!.setKeyBackCancelable(false)

    }

    /**
     * 月份选择器
     */
    private fun initTimePickerMonth() {
        // Built like the day picker, but with only the year and month wheels, drawn inside
        // mFrameLayoutMonth, and writing the turned value as yyyy-MM.
        pvTimeMonth = TimePickerBuilder(context) { _, _ ->
        }.setLayoutRes(R.layout.pickerview_custom_time_flow, CustomListener {
        }).setType(booleanArrayOf(true, true, false, false, false, false))
                .setLabel("年", "月", "", "", "", "").setTextXOffset(15, 15, 15, 15, 15, 15).setDividerColor(Color.parseColor("#c7c7c7"))
                .setContentTextSize(20)
                .setDate(Calendar.getInstance())
                .setRangDate(null, Calendar.getInstance())
                .setDecorView(findViewById<View>(R.id.mFrameLayoutMonth) as FrameLayout)
                .setOutSideCancelable(false)
                .setTimeSelectChangeListener { date ->
                    mTimeMonthTv.text = DateConvertUtils.dateToString(date, "yyyy-MM")
                }
                .build()
        // As with the day picker, the back key does not dismiss it.
        pvTimeMonth!!.setKeyBackCancelable(false)
    }

    companion object {
        private const val ENUM_TIME = "enumTime"
        private const val REQUESTMAP = "requestMap"
        /**
         * The extras are read back under the same keys by initBundle; requestMap may carry
         * fromDate and toDate strings.
         */
        fun actionStart(context: Context, enumTime: EnumFlowFilterTime, requestMap: HashMap<String, Any>) {
            context.startActivity<FlowFilterMonthActivity>(
                    ENUM_TIME to enumTime,
                    REQUESTMAP to requestMap)
        }
    }

}
