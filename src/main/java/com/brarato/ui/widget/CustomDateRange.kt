/*
 * Lets the user pick a start date and an end date from two text fields, each of which opens a
 * Material date picker dialog. A picked date is stored in startDate or endDate and shown in dark
 * text. setStartDate and setEndDate parse strings instead, and fall back to placeholder text in a
 * light color. Each picker is bounded by the other date, so the start cannot be after the end and
 * the end cannot be before the start. The view must sit in a FragmentActivity, because the picker
 * is shown through that activity's fragment manager.
 */
package com.brarato.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.brarato.R
import com.brarato.base.utils.EmptyUtils
import com.brarato.ext.findColor
import com.brarato.ext.format
import com.brarato.ext.toDate
import java.util.Calendar
import java.util.Date

/**
 * 自定义用于选择日期范围的控件
 */
@SuppressLint("RestrictedApi", "SetTextI18n")
class CustomDateRange(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private val txtStartDate: TextView
    private val txtEndDate: TextView
    /**
     * Kotlin runs initializers in declaration order, so these null initializers run before the
     * init block below. Moving init above them would reset the dates that init sets.
     */
    var startDate: Date? = null
        private set
    var endDate: Date? = null
        private set

    /**
     * @param isStart 是否是起始时间选择
     */
    private fun showDatePickerDialog(isStart: Boolean) {
        val calendar = Calendar.getInstance()
        // The picker opens on today's date when no date is stored yet.
        if (isStart) {
            calendar.time = if (startDate != null) startDate else Date()
        } else {
            calendar.time = if (endDate != null) endDate else Date()
        }
        val dialog = DatePickerDialog.newInstance(
            { view, year, monthOfYear, dayOfMonth ->
                calendar[Calendar.YEAR] = year
                // monthOfYear is zero-based like Calendar.MONTH, so it is copied without
                // adjustment.
                calendar[Calendar.MONTH] = monthOfYear
                calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
                if (isStart) {
                    startDate = calendar.time
                    txtStartDate.text = startDate?.format()
                    txtStartDate.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.fontDark
                        )
                    )
                } else {
                    endDate = calendar.time
                    txtEndDate.text = endDate?.format()
                    txtEndDate.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.fontDark
                        )
                    )
                }
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )

         // 起始时间选择，限制终止日期可选范围的上限
        if (isStart){
            // For example, with endDate on the 20th, the start picker disables every day after the
            // 20th.
            if (endDate != null) {
                val upperLimit = Calendar.getInstance()
                upperLimit.time = endDate
                dialog.maxDate = upperLimit
            }

        }else{
            // 终止期限选择，限制时间起点
            if (startDate!=null){
                val lowerLimit = Calendar.getInstance()
                lowerLimit.time = startDate
                dialog.minDate = lowerLimit
            }
        }

        // Throws ClassCastException if the context is not a FragmentActivity.
        dialog.show((context as FragmentActivity).supportFragmentManager, "date_range")
    }

    fun setStartDate(strStartDate: String?) {
        // A null string clears the date, and the field shows the placeholder.
        startDate = if (strStartDate != null) strStartDate.toDate() else null
        txtStartDate.text = strStartDate ?: "开始时间"
        txtStartDate.setTextColor(findColor(if (EmptyUtils.isNotEmpty(strStartDate)) R.color.fontDark else R.color.fontLight))
    }

    fun setEndDate(strEndDate: String?) {
        endDate = if (strEndDate != null) strEndDate.toDate() else null
        txtEndDate.text = strEndDate ?: "结束时间"
        txtEndDate.setTextColor(findColor(if (EmptyUtils.isNotEmpty(strEndDate)) R.color.fontDark else R.color.fontLight))
    }

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.custom_date_range, this, true)
        txtStartDate = root.findViewById(R.id.txt_start_date)
        txtEndDate = root.findViewById(R.id.txt_end_date)
        val array = context.obtainStyledAttributes(attrs, R.styleable.CustomDateRange)
        val strStartDate = array.getString(R.styleable.CustomDateRange_text_start_date)
        val strEndDate = array.getString(R.styleable.CustomDateRange_text_end_date)
        setStartDate(strStartDate)
        setEndDate(strEndDate)
        txtStartDate.setOnClickListener { showDatePickerDialog(true) }
        txtEndDate.setOnClickListener { showDatePickerDialog(false) }
        array.recycle()
    }
}
