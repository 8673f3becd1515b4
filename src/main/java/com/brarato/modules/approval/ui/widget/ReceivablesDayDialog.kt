/*
 * Dialog where the user chooses how receivables are billed: next period (0), a custom date (1) or
 * current due dates (2). Row clicks call setChecked, which leaves one checkbox checked, shows the
 * date row only for option 1 and swaps the tip text. showDatePicker writes the picked date into
 * currentDate and its label. The caller registers positiveAction through show(action). On confirm,
 * positiveAction gets the option code and currentDate, and then the dialog closes.
 */
package com.brarato.modules.approval.ui.widget

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.ext.format
import com.brarato.ext.setTintDrawable
import com.brarato.ext.setVisible
import kotlinx.android.synthetic.main.dialog_receivables_day.*
import java.util.Calendar
import java.util.Date

class ReceivablesDayDialog(val activity: Context) : BaseDialog(activity) {
    private var positiveAction: ((day: Int, customDate: Date?) -> Unit)? = null
    private var currentDate: Date? = null

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_receivables_day)
        setCanceledOnTouchOutside(false)
        // The label and currentDate both start at today, so choosing custom without picking
        // passes the displayed date.
        val today = Date()
        currentDate = today
        customTimeTv.text = today.format()
        // The tip starts on option 2's text, which matches the else branch used on confirm when no
        // box is checked.
        tipTxt.text = getTipText(2)


        val tintDrawable = context.getDrawable(R.drawable.icon_choice)?.setTintDrawable()
        // The same tinted drawable is the selected state of all three checkboxes.
        currCb.background = ResourceUtil.getSelectedDrawable(tintDrawable!!, context.getDrawable(R.drawable.icon_choice_not)!!)
        nextCb.background = ResourceUtil.getSelectedDrawable(tintDrawable, context.getDrawable(R.drawable.icon_choice_not)!!)
        customCb.background = ResourceUtil.getSelectedDrawable(tintDrawable, context.getDrawable(R.drawable.icon_choice_not)!!)

        negativeBtn.setOnClickListener {
            dismiss()
        }

        positiveBtn.setTextColor(ThemeCache.primary)

        positiveBtn.setOnClickListener {
            // currentDate is passed for every option, not only custom, so for options 0 and 2 the
            // callback still gets today or the last picked date.
            positiveAction?.invoke(
                when {
                    nextCb.isChecked -> 0
                    customCb.isChecked -> 1
                    else -> 2
                },
                currentDate
            )
            dismiss()
        }

        nextRl.setOnClickListener {
            setChecked(0)
        }

        customRl.setOnClickListener {
            setChecked(1)
        }

        currRl.setOnClickListener {
            setChecked(2)
        }

        customTimeLl.setOnClickListener {
            showDatePicker()
        }
    }

    private fun setChecked(position: Int) {
        nextCb.isChecked = position == 0
        customCb.isChecked = position == 1
        currCb.isChecked = position == 2

        customTimeLl.setVisible(position == 1)
        tipTxt.text = getTipText(position)
    }

    private fun getTipText(position: Int): CharSequence {
        return when (position) {
            0 -> "自动合并到最近一期租金账单"
            1 -> "统一日期出账单"
            else -> "按现有应支付日出账单"
        }
    }

    /**
     * Confirm calls positiveAction only when it is registered here; with null, confirm just
     * dismisses.
     */
    fun show(positiveAction: ((Int, Date?)-> Unit)? = null) {
        this.positiveAction = positiveAction
        show()
    }

    private fun showDatePicker() {
        val calendar = Calendar.getInstance().also {
            // The picker opens on the stored date, so reopening it shows the last choice.
            it.time = currentDate ?: Date()
        }
        val picker = DatePickerDialog.newInstance( { _, year, monthOfYear, dayOfMonth ->
            calendar[Calendar.YEAR] = year
            calendar[Calendar.MONTH] = monthOfYear
            calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
            currentDate = calendar.time
            customTimeTv.text = calendar.time.format()
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]
        ).apply {
            // minDate is now, so earlier days can't be picked. The stored date keeps its time of
            // day, because only year, month and day are overwritten.
            minDate = Calendar.getInstance().also {
                it.time = Date()
            }
            accentColor = ThemeCache.primary
            setOkColor(ThemeCache.primary)
            setCancelColor(ThemeCache.primary)
        }

        // The Context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        picker.show((activity as Activity).fragmentManager, "time")
    }
}
