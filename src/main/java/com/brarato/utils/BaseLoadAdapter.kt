/*
 * Pages list data in steps of 10. refresh and loadMore set the page, and loadData writes the
 * paging keys into params before calling the subclass's network(). Page 1 replaces the list; later
 * pages are appended.
 */
package com.brarato.utils

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R

abstract class BaseLoadAdapter<T>(layout: Int) : BaseQuickAdapter<T, ViewHelper>(layout) {
    private var page: Int = 1
    var params = mutableMapOf<String, Any>()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        setEmptyView(R.layout.empty_view, recyclerView)
    }

    abstract suspend fun network(): List<T>

    private suspend fun loadData() {
        params["pageNum"] = page
        // A zero-based item offset: page 3 gives offset 20.
        params["offset"] = (page - 1) * 10
        params["pageSize"] = 10
        val list = network()
        if (page == 1) setNewData(list) else addData(list)
    }

    suspend fun refresh(params: MutableMap<String, Any>) {
        // The caller's map itself is kept, so loadData writes the paging keys into that map.
        this.params = params
        page = 1
        loadData()
    }

    suspend fun loadMore() {
        page++
        loadData()
    }

}
