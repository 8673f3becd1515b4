/*
 * A filter form element offering five mutually exclusive departure choices, where the fifth
 * reveals a custom start–end date range edited through a date picker dialog. convert binds the
 * views and init wires every option and date field to onClick. A click toggles mChoicePosition,
 * then doAfterCheck restyles the options and stores a Departure value. departureStart and
 * departureEnd are shared by the picker, setChoice and every stored value, so custom dates are
 * sent even when another option is chosen. View fields stay null until convert runs, and before
 * that the UI calls do nothing.
 */
package com.brarato.modules.filtermenu.ui.form.element.other

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ext.showError
import com.brarato.ext.format
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.ext.toDate
import com.brarato.form.model.Element
import com.brarato.form.utils.DateUtils
import java.util.Calendar
import java.util.Date

/**
 * 功能:出发时间筛选.
 *
 */
class FilterDepartureElement private constructor(tag: String) :
    Element<Departure>(tag), View.OnClickListener {
    /**
     * Two-digit current month, read once when the element is created, as are the two month labels
     * derived from it.
     */
    private val dateStr = Date().format("MM")
    /**
     * Month after the current one, wrapping past December: 11 gives 12 and 12 gives 1.
     */
    private val nextDateStr = if (dateStr.toInt() > 11) dateStr.toInt() - 11 else dateStr.toInt() + 1
    /**
     * Month two ahead, wrapping: 10 gives 12, 11 gives 1 and 12 gives 2.
     */
    private val nextNextDateStr =
        if (dateStr.toInt() > 10) dateStr.toInt() - 10 else dateStr.toInt() + 2
    private val nextDate: Date by lazy { DateUtils.getDateStrLastMonthDate(Date(), 1) }
    private var departureStart: String
    private var departureEnd: String

    init {
        setLayoutId(R.layout.view_filter_departure)
        setDecoration(false)
        // Default custom range runs from today to nextDate.format(). It is shown and sent even
        // before option 5 is chosen.
        departureStart = Date().format()
        departureEnd = nextDate.format()
    }

    companion object {
        fun createInstance(tag: String) =
            FilterDepartureElement(
                tag
            )
    }

    private var title: TextView? = null
    private var llDepartureTime: LinearLayout? = null
    private var tvOne: TextView? = null
    private var tvTwo: TextView? = null
    private var tvThree: TextView? = null
    private var tvFour: TextView? = null
    private var tvFive: TextView? = null
    private var tvDepartureStart: TextView? = null
    private var tvDepartureEnd: TextView? = null
    /**
     * Null means no option is chosen, and 1 to 5 map to tvOne to tvFive. Only 5 shows the custom
     * date range.
     */
    private var mChoicePosition: Int? = null

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        title = helper.getView(R.id.title)
        llDepartureTime = helper.getView(R.id.ll_departureTime)
        tvOne = helper.getView(R.id.tv_one)
        tvTwo = helper.getView(R.id.tv_two)
        tvThree = helper.getView(R.id.tv_three)
        tvFour = helper.getView(R.id.tv_four)
        tvFive = helper.getView(R.id.tv_five)
        tvDepartureStart = helper.getView(R.id.tv_departureStart)
        tvDepartureEnd = helper.getView(R.id.tv_departureEnd)
        // Runs on every bind, so listeners and labels are set again each time the view holder is
        // reused.
        init()
    }

    private fun init() {
        title?.paint?.isFakeBoldText = true
        tvOne?.setOnClickListener(this)
        tvTwo?.setOnClickListener(this)
        tvThree?.setOnClickListener(this)
        tvFour?.setOnClickListener(this)
        tvFive?.setOnClickListener(this)
        tvDepartureStart?.setOnClickListener(this)
        tvDepartureEnd?.setOnClickListener(this)
        // Options 3 and 4 show the next two month numbers with a 月 suffix, for example "1月" and
        // "2月" in December.
        tvThree?.text = "${nextDateStr}月"
        tvFour?.text = "${nextNextDateStr}月"
        tvDepartureStart?.text = departureStart
        tvDepartureEnd?.text = departureEnd
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_one -> {
                // Clicking the option that is already chosen clears it, so choosing 1 twice leaves
                // null.
                mChoicePosition = if (mChoicePosition == 1) null else 1
                doAfterCheck()
            }
            R.id.tv_two -> {
                mChoicePosition = if (mChoicePosition == 2) null else 2
                doAfterCheck()
            }
            R.id.tv_three -> {
                mChoicePosition = if (mChoicePosition == 3) null else 3
                doAfterCheck()
            }
            R.id.tv_four -> {
                mChoicePosition = if (mChoicePosition == 4) null else 4
                doAfterCheck()
            }
            R.id.tv_five -> {
                mChoicePosition = if (mChoicePosition == 5) null else 5
                doAfterCheck()
            }
            R.id.tv_departureStart -> {
                showPicker(true)
            }
            R.id.tv_departureEnd -> {
                showPicker(false)
            }
        }
    }

    /**
     * Shows the range row only for option 5, clears the style on all five options and then marks
     * the chosen one. This keeps exactly one option, or none, highlighted.
     */
    private fun doAfterCheck() {
        llDepartureTime?.setVisible(mChoicePosition == 5)
        setTextViewUnCheck(arrayListOf(tvOne, tvTwo, tvThree, tvFour, tvFive))
        when (mChoicePosition) {
            1 -> {
                setTextViewCheck(tvOne)
            }
            2 -> {
                setTextViewCheck(tvTwo)
            }
            3 -> {
                setTextViewCheck(tvThree)
            }
            4 -> {
                setTextViewCheck(tvFour)
            }
            5 -> {
                setTextViewCheck(tvFive)
            }
        }
        // The current custom dates go into the value whatever the choice, including null.
        setValueWithOutValueChange(Departure(mChoicePosition, departureStart, departureEnd))
    }


    /**
     * Opens a date picker for the start date or the end date. An accepted pick updates the stored
     * string and its label, then stores a new value that keeps the current choice.
     */
    private fun showPicker(isStart: Boolean) {
        // 以当前已选日期作为初始日期
        val calendar = Calendar.getInstance()
        (if (isStart) departureStart else departureEnd).toDate()?.let { calendar.time = it }
        // 日期选择监听器
        val dateListener =
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                // The calendar keeps the time of day from the parsed stored date, or from now if
                // parsing failed. Only the date fields change.
                calendar.set(Calendar.MONTH, monthOfYear)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                val currentDate = calendar.time
                val selectDate = currentDate.format()
                if (isStart) {
                    // If the end date cannot be parsed it counts as 0, so any start date is
                    // rejected.
                    if (calendar.time.time > departureEnd.toDate()?.time ?: 0
                    ) {
                        // A rejected pick leaves both stored dates and the stored value unchanged.
                        showError("开始时间不可大于结束时间")
                        return@OnDateSetListener
                    }
                } else {
                    // An unparsable start counts as 0, so any end is accepted. The comparison is
                    // strict, so the end may equal the start.
                    if ((departureStart.toDate()?.time ?: 0) > (selectDate.toDate()?.time ?: 0)
                    ) {
                        showError("开始时间不可大于结束时间")
                        return@OnDateSetListener
                    }
                }
                if (isStart) {
                    departureStart = calendar.time.format()
                    tvDepartureStart?.text = departureStart
                } else {
                    departureEnd = calendar.time.format()
                    tvDepartureEnd?.text = departureEnd
                }
                // Stored after each accepted pick, even when option 5 is not chosen.
                setValueWithOutValueChange(
                    Departure(
                        mChoicePosition,
                        departureStart,
                        departureEnd
                    )
                )
            }
        val datePickerDialog = DatePickerDialog.newInstance(
            dateListener,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Today is the earliest selectable date in both pickers, so neither date can be moved into
        // the past.
        val minDate = Calendar.getInstance()
        minDate.time = Date()
        datePickerDialog.minDate = minDate
        datePickerDialog.accentColor = ThemeCache.primary
        datePickerDialog.setOkColor(ThemeCache.primary)
        datePickerDialog.setCancelColor(ThemeCache.primary)
        // The element's context must be a FragmentActivity or this cast throws.
        datePickerDialog.show((context as FragmentActivity).supportFragmentManager, "time")
    }

    private fun setTextViewUnCheck(list: ArrayList<TextView?>) {
        for (v in list) {
            v?.setTxtColor(R.color.fontNormal)
            v?.setBackgroundResource(R.drawable.bg_checkbox_uncheck)
        }
    }

    /**
     * Marks one option with the theme's primary colour and a shape background built from that
     * colour.
     */
    private fun setTextViewCheck(textView: TextView?) {
        textView?.setTextColor(ThemeCache.primary)
        textView?.background = ResourceUtil.createShapeDrawable(null, null, 2f, 1.0f, ThemeCache.primary)
    }

    /**
     * Clears only the choice. The custom start and end dates are kept and still sent.
     */
    fun resetChoice() {
        mChoicePosition = null
        llDepartureTime?.setVisible(false)
        setTextViewUnCheck(arrayListOf(tvOne, tvTwo, tvThree, tvFour, tvFive))
        setValueWithOutValueChange(Departure(null, departureStart, departureEnd))
    }

    /**
     * Restores a saved value. A null departureValue clears the choice, and a null start or end
     * keeps the current date string on screen. The argument itself is stored as given.
     */
    fun setChoice(departureValue: Departure?) {
        mChoicePosition = departureValue?.departureType
        departureValue?.departureStart?.let { departureStart = it }
        departureValue?.departureEnd?.let { departureEnd = it }
        tvDepartureStart?.text = departureStart
        tvDepartureEnd?.text = departureEnd
        llDepartureTime?.setVisible(departureValue?.departureType == 5)
        setTextViewUnCheck(arrayListOf(tvOne, tvTwo, tvThree, tvFour, tvFive))
        when (departureValue?.departureType) {
            1 -> {
                setTextViewCheck(tvOne)
            }
            2 -> {
                setTextViewCheck(tvTwo)
            }
            3 -> {
                setTextViewCheck(tvThree)
            }
            4 -> {
                setTextViewCheck(tvFour)
            }
            5 -> {
                setTextViewCheck(tvFive)
            }
        }
        setValueWithOutValueChange(departureValue)
    }
}
