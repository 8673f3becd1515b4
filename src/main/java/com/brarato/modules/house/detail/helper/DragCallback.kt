/*
 * Enables dragging RecyclerView items in all four directions with swiping turned off, and passes
 * each step's from and to adapter positions to the supplied lambda.
 */
package com.brarato.modules.house.detail.helper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * drag callback helper
 *
 */
class DragCallback(
        private val onMove: (Int, Int) -> Unit
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
    }

    override fun onMove(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val formPosition = holder.adapterPosition
        val toPosition = target.adapterPosition
        // Returning true reports the move as done, so the lambda is where the adapter's data has
        // to be reordered.
        onMove(formPosition, toPosition)
        return true
    }

    override fun onSwiped(holder: RecyclerView.ViewHolder, position: Int) {
        // 没有滑动
    }

}
