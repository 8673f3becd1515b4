/*
 * Wraps any RecyclerView adapter as a form element that lays out element_horizontal_recycler and
 * hands the adapter to the inner RecyclerView when bound. The element's tag is the adapter's hash
 * code as text, so elements built on the same adapter share a tag.
 */
package com.brarato.ui.form

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element

class RecyclerElement(val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>)
    : Element<Any>(adapter.hashCode().toString(), 691640733) {

    init {
        layoutId = R.layout.element_horizontal_recycler
        decoration = false
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        // If the row has no recyclerView view, findViewById gives null and nothing is assigned.
        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
    }
}
