package com.dordaza.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter over a mutable list of items; each change notifies the RecyclerView.
 */
abstract class BaseAdapter<T> : RecyclerView.Adapter<BaseViewHolder>() {

    val data: MutableList<T> = ArrayList()

    abstract fun onBind(holder: BaseViewHolder, item: T)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        onBind(holder, data[position])
    }

    override fun getItemCount(): Int = data.size

    fun add(item: T) {
        data.add(item)
        notifyItemInserted(data.size - 1)
    }

    /**
     * Inserts [items] at [index] (the end by default). The items must be of the adapter's type.
     */
    @Suppress("UNCHECKED_CAST")
    fun addAll(items: Collection<*>, index: Int = data.size) {
        data.addAll(index, items as Collection<T>)
        notifyItemRangeInserted(index, items.size)
    }

    fun update(position: Int, item: T) {
        data[position] = item
        notifyItemChanged(position)
    }

    fun remove(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    fun setNewData(items: List<T>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }
}
