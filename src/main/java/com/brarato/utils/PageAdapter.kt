/*
 * Shows each given adapter as one full-size page. Every item view is a new vertical RecyclerView,
 * and binding attaches the adapter at that position, so the item count equals the number of
 * adapters.
 */
package com.brarato.utils

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.base.utils.ext.matchParent

class PageAdapter(vararg pages: RecyclerView.Adapter<*>) : RecyclerView.Adapter<ViewHelper>() {
  private val list: MutableList<RecyclerView.Adapter<*>> = mutableListOf()

  init {
    list.addAll(pages)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHelper {
    val view = RecyclerView(parent.context).apply {
      layoutParams = ViewGroup.LayoutParams(matchParent(), matchParent())
      layoutManager = LinearLayoutManager(parent.context)
    }
    return ViewHelper(view)
  }

  override fun getItemCount() = list.size

  /**
   * The cast holds because onCreateViewHolder always builds the item view as a RecyclerView.
   */
  override fun onBindViewHolder(holder: ViewHelper, position: Int) {
    (holder.itemView as RecyclerView).adapter = list[position]
  }
}
