/*
 * Builder-style filter view. Chained setters store the options, the "不限" flag and the label
 * converter, and build() reads them once to make ListEntity rows, bind FilterListAdapter and wire
 * taps, so the setters must come first. A tap updates the value and notifies valueChangeSubject.
 * onOpen re-syncs the checks each time the view opens.
 */
package com.brarato.filter.elements

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.filter.R
import com.brarato.filter.adapter.FilterListAdapter
import com.brarato.filter.models.Convert
import com.brarato.filter.models.ListEntity

/**
 * Single-choice list of options, optionally headed by a "不限" row that clears the value.
 */
class ListFilterView<T> private constructor(context: Context, filterTag: Int) :
    FilterView<T>(context, R.layout.filter_list_layout, filterTag) {
    private lateinit var adapter: FilterListAdapter<T>
    private var options: List<T> = emptyList()
    private var optionToString: Convert<T, String>? = null
    private var isNeedAll = false

    companion object {
        fun <T> createInstance(context: Context, filterTag: Int = 0): ListFilterView<T> {
            return ListFilterView(context, filterTag)
        }
    }

    fun setOptions(data: List<T>): ListFilterView<T> {
        this.options = data
        return this
    }

    fun setNeedAll(needAll: Boolean): ListFilterView<T> {
        this.isNeedAll = needAll
        return this
    }

    fun setOptionToString(optionToString: Convert<T, String>): ListFilterView<T> {
        this.optionToString = optionToString
        return this
    }

    fun setOptionToString(action: (T) -> String): ListFilterView<T> {
        this.optionToString = Convert { action(it) }
        return this
    }

    override fun build(): ListFilterView<T> {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        val list = ArrayList<ListEntity<T>>()
        // The "不限" row carries null data and starts checked exactly when no value is set.
        if (isNeedAll) list.add(ListEntity(getValue() == null, null))
        // While the value is null, no option row is checked, even a null option.
        options.forEach { list.add(ListEntity(getValue() != null && getValue() == it, it)) }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // adapter is lateinit, so calling onOpen before build() throws.
        adapter = FilterListAdapter(list, optionToString, isNeedAll).apply { bindToRecyclerView(recyclerView) }
        // A tap checks only that row; the "不限" row sets no value. Picking the current value
        // again emits nothing.
        adapter.setOnItemClickListener { _, _, position ->
            val picked = list[position].data
            // Checks are set by row index, so with duplicate options only the tapped row is
            // checked, while onOpen would check all equal rows.
            list.forEachIndexed { index, entity -> entity.isChecked = index == position }
            adapter.notifyDataSetChanged()
            if (isValueChange(getValue(), picked)) {
                setValue(picked)
                valueChangeSubject.onNext(this)
            }
            helper?.hide(picked == null)
        }
        return this
    }

    /**
     * Re-syncs the checks with the current value, which may have been set from outside.
     */
    override fun onOpen(): FilterView<T> {
        adapter.data.forEach {
            // A null-data row counts as "不限" only when isNeedAll is set. With value "A", for
            // example, only the "A" row ends up checked.
            it.isChecked = if (it.data == null) isNeedAll && getValue() == null else getValue() == it.data
        }
        adapter.notifyDataSetChanged()
        return this
    }
}
