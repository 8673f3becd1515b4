/*
 * Lets list items be dragged in four directions and never swiped. On each step where the dragged
 * holder passes over another, both adapter positions are handed to the lambda, and true is
 * returned. The class changes no data and notifies no adapter itself, so the lambda must do both.
 */
package com.brarato.utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class DragCallback(private val onMove: (from: Int, to: Int) -> Unit) : ItemTouchHelper.Callback() {
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        holder: RecyclerView.ViewHolder
    ): Int {
        // Swipe flags of 0 turn off swiping, so onSwiped has nothing to handle.
        return ItemTouchHelper.Callback.makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0
        )
    }

    override fun onMove(
        recyclerView: RecyclerView,
        holder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // bindingAdapterPosition can be NO_POSITION (-1) while adapter updates are pending; it is
        // passed on unchanged.
        val fromPosition = holder.bindingAdapterPosition
        val toPosition = target.bindingAdapterPosition
        onMove.invoke(fromPosition, toPosition)
        return true
    }

    override fun onSwiped(holder: RecyclerView.ViewHolder, position: Int) {
        //不需要处理
    }
}
