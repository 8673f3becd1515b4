/*
 * Builds a filter form row where the user picks one contract date type from a grid and, for any
 * type other than id 0, a start and end date. convert binds the views and wires the grid clicks,
 * which set dateType on the ContractSource value without going through the normal value setter.
 * The date labels open a picker whose result writes startDate or endDate into value and keeps the
 * start no later than the end. resetChoice and setChoice drive the same views and value from
 * outside, so they only touch the UI after convert has stored the view references.
 */
package com.brarato.modules.filtermenu.ui.form.element.other

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.calendar
import com.brarato.ext.format
import com.brarato.ext.onClick
import com.brarato.ext.setVisible
import com.brarato.ext.toDate
import com.brarato.filter.models.ListEntity
import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.data.bean.ContractSource
import com.brarato.modules.filtermenu.ui.adapter.FilterMultiAdapter
import com.brarato.service.entity.bean.BaseBean
import org.jetbrains.anko.dip
import java.util.Calendar
import java.util.Date

class FilterContractTimeRangeElement private constructor(tag: String)
    : Element<ContractSource>(tag, 846032726) {
    private var tvStartTime: TextView? = null
    private var tvEndTime: TextView? = null
    private var llTime: LinearLayout? = null
    /**
     * Column count of the option grid; with six options and 4 columns it lays out as a row of
     * four, then a row of two.
     */
    private var mCount: Int = 4
    private var myAdapter: FilterMultiAdapter<BaseBean>? = null
    /**
     * Option ids are not in list order (id 6 sits at index 3), so a click position is mapped to
     * its id through data.id rather than used directly.
     */
    private val options = arrayListOf(
            ListEntity(data= BaseBean(0, "不限")),
            ListEntity(data= BaseBean(1, "起租日期")),
            ListEntity(data= BaseBean(2, "退租日期")),
            ListEntity(data= BaseBean(6, "实退日期")),
            ListEntity(data= BaseBean(3, "录入日期")),
            ListEntity(data= BaseBean(4, "签约日期"))
    )

    init {
        setLayoutId(R.layout.view_filter_contract_time_range)
        setDecoration(false)
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        tvTitle.paint.isFakeBoldText = true
        llTime = helper.getView(R.id.ll_time)
        tvStartTime = helper.getView(R.id.tv_start_time)
        tvEndTime = helper.getView(R.id.tv_end_time)
        val rv = helper.getView<RecyclerView>(R.id.rv)
        // The current label text is passed so the picker opens on the date already shown, or on
        // today when the label is empty or cannot be parsed.
        tvStartTime?.let { it.onClick { showDatePicker(it.text.toString(), true) } }
        tvEndTime?.let { it.onClick { showDatePicker(it.text.toString(), false) } }

        rv.layoutManager = GridLayoutManager(rv.context, mCount)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.setMargins(0, 0, 0, rv.context.dip(20))
        rv.layoutParams = params
        val contractSourceAdapter = FilterMultiAdapter(options)
        contractSourceAdapter.bindToRecyclerView(rv);
        // Reuses the existing value so chosen dates survive a type change; choosing index 0 (id 0)
        // hides the date row but leaves startDate and endDate in value.
        contractSourceAdapter.setOnItemClickListener { _, _, position ->
            val value1 = value ?: ContractSource()
            value1.dateType = options[position].data?.id ?: 0
            setValueWithOutValueChange(value1)
            llTime!!.setVisible(position != 0)
            // Single choice: only the clicked index ends up checked, e.g. clicking position 3 sets
            // dateType to 6 and unchecks all the others.
            options.forEachIndexed { index, _ ->
                contractSourceAdapter.data[index].isChecked = (position == index)
            }
            contractSourceAdapter.notifyDataSetChanged()
        }
        // Stored so resetChoice and setChoice can refresh the grid later.
        myAdapter = contractSourceAdapter
    }

    //重置日期类型选中状态
    fun resetChoice() {
        for (entity in options) {
            entity.isChecked = false
        }
        myAdapter?.notifyDataSetChanged()
        llTime?.setVisible(false)
        tvStartTime?.text = ""
        tvEndTime?.text = ""
        // Clearing value drops dateType and both dates together.
        value = null
    }

    //设置日期类型选中样式 0不限 1起租日期 2退租日期 6实退日期 3录入日期 4签约日期
    fun setChoice(dateType: Int?, startDate: String?, endDate: String?) {
        for (entity in options) {
            // A null dateType, or one not in the list, leaves nothing checked.
            entity.isChecked = (dateType != null && dateType == entity.data?.id)
        }
        myAdapter?.notifyDataSetChanged()
        llTime?.setVisible((dateType?:0) != 0)
        tvStartTime?.text = startDate?:""
        tvEndTime?.text = endDate?:""
        // A null dateType clears value even when dates are passed; otherwise a new ContractSource
        // replaces the old one.
        setValueWithOutValueChange(dateType?.let { ContractSource(it, startDate, endDate) })
    }

    /**
     * 展示日期选择器,设置起始时间,结束时间
     */
    private fun showDatePicker(data: String?, isStart: Boolean) {
        // Falls back to the current date when there is no text or when toDate or calendar gives
        // null.
        var cal = data?.toDate()?.calendar()
        if (cal == null) {
            cal = Calendar.getInstance()
            cal.time = Date()
        }
        val year = cal!!.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)
        //展示日期选择器
        val builder = DatePickerDialog.newInstance(DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            val calendar = Calendar.getInstance()
            // The month is zero-based in both the picker and Calendar, so it needs no offset; the
            // time of day stays at the current time.
            calendar.set(year, monthOfYear, dayOfMonth)
            val date = calendar.time
            //设置文字
            val targetTime = date.format()
            if (isStart) {
                //设置起始时间
                tvStartTime?.text = targetTime
                val value1 = value ?: ContractSource()
                value1.startDate = targetTime
                // Unlike the grid click, this assignment goes through the normal value setter.
                value = value1
                val endTime = value?.endDate?.toDate()?.calendar()
                // Keeps the range ordered: a start picked after the stored end moves the end to
                // the same day, e.g. start the 10th with end the 5th makes both the 10th.
                if (endTime != null && calendar.after(endTime)) {
                    //设置结束时间
                    tvEndTime?.text = targetTime
                    val value2 = value ?: ContractSource()
                    value2.endDate = targetTime
                    value = value2
                }
            } else {
                tvEndTime?.text = targetTime
                val value1 = value ?: ContractSource()
                value1.endDate = targetTime
                value = value1
                val startTime = value?.startDate?.toDate()?.calendar()
                // Mirror of the start case: an end picked before the stored start pulls the start
                // to the same day.
                if (startTime != null && calendar.before(startTime)) {
                    //设置起始时间
                    tvStartTime?.text = targetTime
                    val value2 = value ?: ContractSource()
                    value2.startDate = targetTime
                    value = value2
                }
            }
        }, year, month, day)
        // The dialog's accent, OK and cancel colours follow the theme's primary colour.
        builder.setAccentColor(ThemeCache.primary)
        builder.setOkColor(ThemeCache.primary)
        builder.setCancelColor(ThemeCache.primary)
        // Requires the element's context to be a FragmentActivity; any other context throws
        // ClassCastException.
        builder.show((context as androidx.fragment.app.FragmentActivity).supportFragmentManager, "time")
    }

    companion object {
        /**
         * The constructor is private, so instances come only through this factory.
         */
        fun createInstance(tag: String): FilterContractTimeRangeElement {
            return FilterContractTimeRangeElement(tag)
        }
    }
}
