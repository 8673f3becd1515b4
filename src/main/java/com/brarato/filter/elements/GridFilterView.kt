/*
 * Shows a fixed list of options as a four-column grid of selectable cells and keeps the selected
 * option as the filter's value. setOptions must come before build, and build before onOpen,
 * because both read late-initialised fields. A tap updates the checked flags, sets or clears the
 * value, emits through valueChangeSubject and asks the helper to close the menu.
 */
package com.brarato.filter.elements

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.base.utils.ext.dp
import com.brarato.filter.GridVerticalItemDecoration
import com.brarato.filter.R
import com.brarato.filter.adapter.FilterGridListAdapter
import com.brarato.filter.models.Convert
import com.brarato.filter.models.ListEntity

class GridFilterView<T>(context: Context, filterTag: Int) : FilterView<T>(context, R.layout.filter_list_layout, filterTag) {
    private lateinit var adapter: FilterGridListAdapter<T>
    private lateinit var options: List<T>
    private var optionToString: Convert<T, String>? = null
    private var isAllowCancel = true

    fun setOptions(data: List<T>): GridFilterView<T> {
        this.options = data
        return this
    }

    fun setOptionToString(optionToString: Convert<T, String>): GridFilterView<T> {
        this.optionToString = optionToString
        return this
    }

    fun setOptionToString(action: (T) -> String): GridFilterView<T> {
        this.optionToString = Convert { action(it) }
        return this
    }


    override fun build(): GridFilterView<T> {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val list = ArrayList<ListEntity<T>>()
        options.forEach {
            // Only the option equal to the current value starts checked; a null value checks none.
            if (getValue() != null && getValue() == it) {
                list.add(ListEntity(true, it))
            } else {
                list.add(ListEntity(it))
            }
        }
        val layoutManager = GridLayoutManager(recyclerView.context, 4)
        recyclerView.layoutManager = layoutManager
        val itemDecoration = GridVerticalItemDecoration(10.dp, 4)
        recyclerView.addItemDecoration(itemDecoration)
        val lps = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lps.setMargins(15.dp, 16.dp, 15.dp, 20.dp)
        recyclerView.layoutParams = lps
        adapter = FilterGridListAdapter(list, optionToString).apply { bindToRecyclerView(recyclerView) }
        adapter.setOnItemClickListener { _, _, position ->
            list.forEachIndexed { index, option ->
                if (isAllowCancel) {
                    val v = getValue()
                    list[index].isChecked = position == index && v != option.data
                    if (position == index) {
                        setValue(if (v == option.data) null else option.data)
                        valueChangeSubject.onNext(this)
                        helper?.hide(false)
                    }
                } else {
                    list[index].isChecked = position == index
                    if (position == index && getValue() != option.data) {
                        setValue(option.data)
                        valueChangeSubject.onNext(this)
                    }
                    helper?.hide(false)
                }
            }
            adapter.notifyDataSetChanged()
        }
        return this
    }

    override fun onOpen(): FilterView<T> {
        // Re-syncs the checked flags with the value, which may have been set from outside since
        // the last tap.
        adapter.data.forEach {
            it.isChecked = getValue() == it.data
        }
        adapter.notifyDataSetChanged()
        return this
    }
}
