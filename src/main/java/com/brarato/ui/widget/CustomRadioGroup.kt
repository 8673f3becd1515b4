/*
 * Shows a list of Radio options as a four-column grid with at most one option checked, tracking
 * the checked position in currentIndex, where -1 means none. Options come from a text array
 * attribute or from setDate, and the adapter is refreshed from each Radio's isChecked flag after
 * every change. Taps toggle the selection and report the new index to the registered callback,
 * while setCurrentIndex and reset change it without any callback.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.screenWidth
import com.brarato.ui.adapter.CustomRadioAdapter

class CustomRadioGroup(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val data: ArrayList<Radio> = arrayListOf()
    private lateinit var adapter: CustomRadioAdapter
    private var currentIndex = -1

    init {
        val recyclerView = RecyclerView(context)
        val manager = GridLayoutManager(context, 4)
        // free width left by four 74dp items inside 20dp side margins, split into 12 gaps
        val spaceWidth = (screenWidth() - getDp(20) * 2 - getDp(74) * 4) / 12
        recyclerView.layoutManager = manager
        // For example, if screenWidth() is 1000 and getDp gives 40 and 148, each gap is (1000 - 80
        // - 592) / 12 = 27 after integer division.
        recyclerView.addItemDecoration(SpaceItemDecoration(spaceWidth, manager.spanCount))
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER

        val array = context.obtainStyledAttributes(attrs, R.styleable.CustomRadioGroup)
        val titles = array.getTextArray(1)
        // Index 0 holds the position checked at start; a value matching no title leaves every
        // Radio unchecked while currentIndex still holds it.
        currentIndex = array.getInt(0, -1)

        val checkedIndex = currentIndex
        titles?.forEachIndexed { index, text ->
            data.add(Radio(text.toString(), checkedIndex == index))
        }
        adapter = CustomRadioAdapter(data)
        recyclerView.adapter = adapter
        array.recycle()

        // clicking the selected item again clears the selection
        adapter.setOnItemClickListener { _, _, position ->
            data.forEachIndexed { index, _ ->
                if (index != position) {
                    data[index].isChecked = false
                }
            }
            // This reads currentIndex before the assignment below updates it, so the order
            // matters: with currentIndex 2, tapping 2 unchecks it and reports -1, while tapping 3
            // checks 3 and reports 3.
            data[position].isChecked = currentIndex != position

            currentIndex = if (currentIndex == position) {
                -1
            } else {
                position
            }

            onSelectedCallback?.onSelected(currentIndex)
            adapter.notifyDataSetChanged()
        }

        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(recyclerView, params)
    }

    /**
     * This property is initialized after init has run, but the click listener reads it only when a
     * tap happens; with no callback set, taps change state without notifying anyone.
     */
    private var onSelectedCallback: RadioSelectCallBack? = null

    fun getData() = data

    fun setSelectedCallback(selectCallBack: RadioSelectCallBack) {
        onSelectedCallback = selectCallBack
    }

    fun getCurrentIndex() = this.currentIndex

    /**
     * position must be -1 or a valid index into data, otherwise data[position] throws after the
     * other items were already unchecked and currentIndex reassigned.
     */
    fun setCurrentIndex(position: Int) {
        if (position == -1) {
            reset()
        } else {
            data.forEachIndexed { index, _ ->
                if (index != position) {
                    data[index].isChecked = false
                }
            }
            currentIndex = position
            data[position].isChecked = true
            adapter.notifyDataSetChanged()
        }
    }

    fun reset() {
        currentIndex = -1
        data.forEach { it.isChecked = false }
        adapter.notifyDataSetChanged()
    }

    companion object {
        fun createCustomListItem(context: Context, options: List<Radio>, type: Int): CustomRadioGroup {
            val group = CustomRadioGroup(context, null)
            group.setType(type)
            group.setDate(options)
            return group
        }
    }

    /**
     * Clears and refills the same list instance the adapter was built with; currentIndex is kept,
     * so checked state comes only from the isChecked flags of the new Radio objects.
     */
    fun setDate(options: List<Radio>): CustomRadioGroup {
        data.clear()
        data.addAll(options)
        adapter.notifyDataSetChanged()
        return this
    }

    fun setType(type: Int): CustomRadioGroup {
        adapter.setType(type)
        return this
    }


}
