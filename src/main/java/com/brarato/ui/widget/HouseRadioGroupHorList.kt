/*
 * Shows a horizontally scrolling row of eight toggleable items, split into two independent
 * single-choice groups: positions 0 and 4 form one group, and all other positions form the other.
 * Each group's choice is kept in a list that holds zero or one index. A tap updates that list and
 * the checked flags in the shared data list, reports both indices to the callback (using -1 when a
 * group has no selection), and then redraws. The setCurrentIndex1 and setCurrentIndex2 methods set
 * a group's choice from outside the view, rebuild every flag from both lists, and scroll to the
 * chosen item.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.base.utils.ext.getDp
import com.brarato.modules.meter.ui.widget.HorListSpaceItemDecoration
import com.brarato.ui.adapter.CustomRadioAdapter

//单选RadioGroup封装
class HouseRadioGroupHorList : RelativeLayout {

    /**
     * Assigned in the constructor before anything else touches it, so it is ready by the time any
     * public method runs.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CustomRadioAdapter
    /**
     * Stays null until setSelectedCallback is called; taps still change the selection without it,
     * and only the report is skipped.
     */
    private var onSelectedCallback: HouseSelectCallBack? = null

    /**
     * The fixed list handed to the adapter; each item's checked flag is what the row shows, and
     * getData returns this same list.
     */
    private val data: ArrayList<Radio> = arrayListOf()
    /**
     * Selection of the group made of every position except 0 and 4; it holds zero or one entry.
     */
    private var currentIndex1 = ArrayList<Int>()
    /**
     * Selection of the group made of positions 0 and 4; it holds zero or one entry.
     */
    private var currentIndex2 = ArrayList<Int>()

    /**
     * The only constructor; attrs may be null, which lets code build the view directly, as the
     * companion factory does.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Adds a 10 dp gap between items by means of the item decoration.
        recyclerView.addItemDecoration(HorListSpaceItemDecoration(getDp(10)))
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER


        data.addAll(listOf(
                Radio("空房可租", false),
                Radio("即将离店", false),
                Radio("租客签约中", false),
                Radio("有欠款", false),
                Radio("维修房", false),
                Radio("待收款", false),
                Radio("已预定", false),
                Radio("逾期未退房", false)
        ))

        adapter = CustomRadioAdapter(data)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // positions 0 and 4 form their own selection group
                if (position == 0 || position == 4) {
                    // Three cases: if nothing is chosen, select the tapped item; if another item
                    // is chosen, move the selection there; if the same item is tapped again, clear
                    // it. For example, with 0 chosen, tapping 4 unchecks 0 and leaves [4]; tapping
                    // 4 again leaves the list empty.
                    when (currentIndex2.size) {
                        0 -> {
                            currentIndex2.add(position)
                            adapter.data[position].checked = true
                        }
                        1 -> if (currentIndex2[0] != position) {
                            adapter.data[currentIndex2[0]].checked = false
                            adapter.data[position].checked = true
                            currentIndex2.clear()
                            currentIndex2.add(position)
                        } else {
                            currentIndex2.clear()
                            adapter.data[position].checked = false
                        }
                    }
                } else {
                    // Same three cases for the other group, which leaves positions 0 and 4
                    // untouched. For example, tapping 2 while 5 is chosen unchecks 5 and leaves
                    // [2].
                    when (currentIndex1.size) {
                        0 ->{
                            currentIndex1.add(position)
                            adapter.data[position].checked = true
                        }
                        1 ->
                            if (currentIndex1[0] != position) {
                                adapter.data[currentIndex1[0]].checked = false
                                adapter.data[position].checked = true
                                currentIndex1.clear()
                                currentIndex1.add(position)
                            } else {
                                currentIndex1.clear()
                                adapter.data[position].checked = false
                            }

                    }
                }
                // An empty group reports -1; with only 3 chosen, the callback gets onSelected(3,
                // -1).
                val index1 = if (currentIndex1.size == 0) -1 else currentIndex1[0]
                val index2 = if (currentIndex2.size == 0) -1 else currentIndex2[0]
                onSelectedCallback?.onSelected(index1, index2)
                // The callback runs before the redraw, but the flags have already been updated by
                // then.
                adapter.notifyDataSetChanged()
            }
        })

        addView(recyclerView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

    }

    companion object {
        /**
         * Builds the view without XML attributes and sets the adapter type to 1.
         */
        fun createCustomListItem(context: Context): HouseRadioGroupHorList {
            var item = HouseRadioGroupHorList(context, null)
            item.setType(1)
            return item
        }
    }

    fun getData(): ArrayList<Radio> {
        return data
    }

    fun setSelectedCallback(selectCallBack: HouseSelectCallBack) {
        this.onSelectedCallback = selectCallBack
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setType(type: Int): HouseRadioGroupHorList {
        this.adapter.type = type
        return this
    }

    /**
     * Replaces this group's choice, and null clears it. The flags are rebuilt from both lists, so
     * the other group's item stays checked. The view scrolls only when a position is given.
     */
    fun setCurrentIndex1(position: Int?) {
        this.currentIndex1.clear()
        position?.let {
            this.currentIndex1.add(it)
        }
        notifySelectedData()
        position?.let {
            recyclerView.scrollToPosition(it)
        }
    }

    fun setCurrentIndex2(position: Int?) {
        this.currentIndex2.clear()
        position?.let {
            this.currentIndex2.add(it)
        }
        notifySelectedData()
        position?.let {
            recyclerView.scrollToPosition(it)
        }
    }

    /**
     * Recomputes every item's flag from both lists instead of toggling single items, so flags left
     * over from earlier taps are reset.
     */
    private fun notifySelectedData() {
        data.forEachIndexed { index, radio ->
            radio.checked = currentIndex1.contains(index) || currentIndex2.contains(index)
        }
        adapter.notifyDataSetChanged()
    }

}
