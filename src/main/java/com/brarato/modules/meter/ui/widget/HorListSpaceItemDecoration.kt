/*
 * Adds a left gap of space pixels before each item of a horizontal list except the first.
 */
package com.brarato.modules.meter.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表的项间距：除第一项外，每项左侧留出 space
 */
class HorListSpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view with no adapter position (-1) gets no gap either.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = space
    }
}
