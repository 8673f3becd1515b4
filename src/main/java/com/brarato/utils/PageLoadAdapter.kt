/*
 * Hosts several paged list adapters as the pages of an outer RecyclerView. Each outer item is a
 * new vertical RecyclerView whose adapter is the page at that position. refresh and loadMore pass
 * suspending calls on to the page at the given index.
 */
package com.brarato.utils

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.base.utils.ext.matchParent

class PageLoadAdapter(vararg pages: BaseLoadAdapter<*>) : RecyclerView.Adapter<ViewHelper>() {

    private val list = mutableListOf<BaseLoadAdapter<*>>()

    operator fun get(index: Int) = list[index]

    init {
        list.addAll(pages)
    }

    suspend fun refresh(index: Int, params: Map<String, Any>) {
        // Copies params into a new mutable map, so the page gets its own map and the caller's map
        // is left as it was passed.
        list[index].refresh(params.toMutableMap())
    }

    suspend fun loadMore(index: Int) {
        list[index].loadMore()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHelper {
        val view = RecyclerView(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(matchParent(), matchParent())
        view.layoutManager = LinearLayoutManager(parent.context)
        return ViewHelper(view)
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: ViewHelper, position: Int) {
        (holder.itemView as RecyclerView).adapter = list[position]
    }

}
