/*
 * A dialog offering three billing-date options, coded 0, 1 and 2. setChecked keeps the three rows
 * exclusive, shows the date row only for option 1, and updates the tip. The caller supplies a
 * callback through show(positiveAction). The confirm button passes it the chosen code and
 * currentDate, then dismisses.
 */
package com.brarato.modules.approval.ui

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ext.dp
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.databinding.DialogReceivablesDayBinding
import com.brarato.ext.format
import com.brarato.ext.setTintDrawable
import com.brarato.ext.setVisible
import java.util.Calendar
import java.util.Date

class ReceivablesDayDialog(val activity: Context) : BaseDialog(activity) {
    lateinit var binding: DialogReceivablesDayBinding
    /**
     * This stays null until a date is picked in the picker, even though customTimeTv starts out
     * showing today. It is passed for every option, not only option 1.
     */
    private var currentDate: Date? = null
    private var positiveAction: ((Int, Date?) -> Unit)? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogReceivablesDayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        (binding.container.layoutParams as FrameLayout.LayoutParams).let {
            it.leftMargin = 32.dp
            it.rightMargin = 32.dp
            binding.container.layoutParams = it
        }
        // Outside taps do not close the dialog, so only the two buttons dismiss it.
        setCanceledOnTouchOutside(false)
        binding.customTimeTv.text = Date().format()
        // The initial tip is option 2's, the same fallback the confirm button uses.
        binding.tipTxt.text = getTipText(2)
        val checkedDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.icon_choice
        )!!.setTintDrawable()
        val uncheckedDrawable = ContextCompat.getDrawable(context,R.drawable.icon_choice_not)!!
        binding.currCb.background = ResourceUtil.getSelectedDrawable(checkedDrawable, uncheckedDrawable)
        binding.nextCb.background = ResourceUtil.getSelectedDrawable(checkedDrawable, uncheckedDrawable)
        binding.customCb.background = ResourceUtil.getSelectedDrawable(checkedDrawable, uncheckedDrawable)
        binding.negativeBtn.setOnClickListener { dismiss() }
        binding.positiveBtn.setTextColor(ThemeCache.primary)
        binding.positiveBtn.setOnClickListener {
            // The code is derived from the next and custom boxes only. If neither is checked,
            // including when no row was ever tapped, 2 is reported.
            positiveAction?.invoke(if (binding.nextCb.isChecked) 0 else if (binding.customCb.isChecked) 1 else 2,
                currentDate)
            dismiss()
        }
        binding.nextRl.setOnClickListener { setChecked(0) }
        binding.customRl.setOnClickListener { setChecked(1) }
        binding.currRl.setOnClickListener { setChecked(2) }
        binding.customTimeLl.setOnClickListener { showDatePicker() }
    }

    private fun setChecked(position: Int) {
        binding.nextCb.isChecked = position == 0
        binding.customCb.isChecked = position == 1
        binding.currCb.isChecked = position == 2
        binding.customTimeLl.setVisible(position == 1)
        binding.tipTxt.text = getTipText(position)
    }

    private fun getTipText(position: Int): CharSequence {
        return when (position) {
            0 -> "自动合并到最近一期租金账单"
            1 -> "统一日期出账单"
            else -> "按现有应支付日出账单"
        }
    }

    /**
     * The callback is stored before showing. Calling the no-argument show() keeps whatever
     * callback was set earlier, or null.
     */
    fun show(positiveAction: ((Int,Date?) -> Unit)? = null) {
        this.positiveAction = positiveAction
        show()
    }

    /**
     * The picker opens on the last picked date, or today. Only the year, month and day are
     * overwritten in the same Calendar, so the time of day carries over from that starting date.
     */
    private fun showDatePicker() {
        val now = Calendar.getInstance()
        val defaultDate = currentDate ?: Date()
        now.time = defaultDate
        DatePickerDialog.newInstance(
                { _, year, monthOfYear, dayOfMonth ->
                    now[Calendar.YEAR] = year
                    // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
                    now[Calendar.MONTH] = monthOfYear
                    now[Calendar.DAY_OF_MONTH] = dayOfMonth
                    currentDate = now.time
                    binding.customTimeTv.text = now.time.format()
                },
                now[Calendar.YEAR],
                now[Calendar.MONTH],
                now[Calendar.DAY_OF_MONTH]
        ).apply {
            // Dates before today cannot be selected.
            minDate = Calendar.getInstance().apply {
                time = Date()
            }
            setAccentColor(ThemeCache.primary)
            setOkColor(ThemeCache.primary)
            setCancelColor(ThemeCache.primary)
            // This requires the dialog's context to be a FragmentActivity; otherwise the cast
            // throws.
            show((activity as FragmentActivity).supportFragmentManager, "time")
        }
    }
}
