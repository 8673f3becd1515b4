/*
 * Shows four filter chips in a horizontal list and reports the combined filter state through a
 * callback. Chips 0 and 1 share the code existCurrentMonth, and chips 2 and 3 share the code
 * deliveryStatus, so each pair acts like a radio group that can also be cleared. On each tap the
 * handler updates one code, rebuilds every checked flag from both codes, refreshes the list and
 * passes both codes to the callback. setMoRecordSum only relabels the first chip.
 */
package com.brarato.modules.meter.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.base.utils.ext.getDp
import com.brarato.ui.adapter.CustomRadioAdapter
import com.brarato.ui.widget.Radio

class MeterRadioGroupHorList(context: Context, attrs: AttributeSet?) : RelativeLayout(context,
    attrs
) {
    /**
     * The order matters because the click handler and setMoRecordSum address these items by index
     * 0 to 3.
     */
    private val data = listOf(
        Radio("本月未抄", false),
        Radio("本月已抄", false),
        Radio("已交割", false),
        Radio("待交割", false)
    )

    private var existCurrentMonth = 0// 本月抄表 0为不限 1为未抄 2为已抄
    private var deliveryStatus = 0// 是否交割 0为不限，1为已交割，2为待交割

    private val adapter: CustomRadioAdapter
    private var onSelectedCallback: MeterSelectCallBack? = null

    fun setSelectedCallback(selectCallBack: MeterSelectCallBack) {
        onSelectedCallback = selectCallBack
    }

    init {
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.addItemDecoration(HorListSpaceItemDecoration(getDp(10)))
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        (recyclerView.itemAnimator as? DefaultItemAnimator)?.let {
            it.supportsChangeAnimations = false
        }
        adapter = CustomRadioAdapter(data).apply {
            type = 2

            bindToRecyclerView(recyclerView)

            setOnItemClickListener { _, _, position ->
                when (position) {
                    0 -> {
                        // Tapping chip 0 while the code already holds 1 clears it to 0; otherwise
                        // the code becomes 1, which also drops chip 1 if it held 2.
                        existCurrentMonth = if (existCurrentMonth == 1) 0 else 1
                    }
                    1 -> {
                        existCurrentMonth = if (existCurrentMonth == 2) 0 else 2
                    }
                    2 -> {
                        deliveryStatus = if (deliveryStatus == 1) 0 else 1
                    }
                    3 -> {
                        deliveryStatus = if (deliveryStatus == 2) 0 else 2
                    }
                }
                // The flags are derived from the codes rather than toggled, so the two chips of a
                // pair can never both be checked.
                data[0].isChecked = existCurrentMonth == 1
                data[1].isChecked = existCurrentMonth == 2
                data[2].isChecked = deliveryStatus == 1
                data[3].isChecked = deliveryStatus == 2
                notifyDataSetChanged()

                // This fires on every tap, including a tap that clears a pair back to 0, for
                // example (0, 0) after deselecting the only checked chip.
                onSelectedCallback?.onSelected(existCurrentMonth, deliveryStatus)
            }
        }

        // The values -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(recyclerView, LayoutParams(-1, -2))
    }

    fun setMoRecordSum(noRecordSum: Int) {
        // The whole label is rebuilt each time, so repeated calls replace the count instead of
        // stacking it; the checked state is untouched and only item 0 is redrawn.
        data[0].name = "本月未抄($noRecordSum)"
        adapter.notifyItemChanged(0)
    }

    companion object {
        fun createCustomListItem(context: Context): MeterRadioGroupHorList {
            return MeterRadioGroupHorList(context, null)
        }
    }
}
