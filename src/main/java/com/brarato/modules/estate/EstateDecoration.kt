/*
 * Draws section headers for a RecyclerView as an item decoration, using an
 * EstateDecorationCallback to map each adapter position to a group id and label. getItemOffsets
 * reserves topGap above the first item of each group, and onDrawOver paints a background band with
 * the label into that space, pinning it at the top of the list while its group is visible. A
 * negative or missing group id means no gap and no header.
 */
package com.brarato.modules.estate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.getSp
import com.brarato.ext.nullOrEmpty

import kotlin.math.max

class EstateDecoration(
        context: Context, private val isMeter: Boolean,
        private val callback: EstateDecorationCallback
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.background) }
    private val textPaint = TextPaint().apply {
        typeface = Typeface.DEFAULT
        isAntiAlias = true
        textSize = getSp(12f)
        color = ContextCompat.getColor(context, R.color.fontLight)
        getFontMetrics(Paint.FontMetrics())
        textAlign = Paint.Align.LEFT
    }
    private val topGap = context.resources.getDimensionPixelSize(R.dimen.sectioned_top)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        if (pos < 0) return
        val groupId: Long = callback.getGroupId(pos)?.toLong() ?: -1
        val groupFirstLine: String? = callback.getGroupFirstLine(pos)
        if (groupId < 0) return
        outRect.top = when {
            // When not in meter mode and the first group's label is "Q", the first item gets a
            // fixed 10dp gap instead of topGap, and onDrawOver draws no header for it.
            !isMeter && pos == 0 && groupFirstLine == "Q" -> getDp(10)
            pos == 0 || isFirstInGroup(pos) -> topGap
            else -> 0
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val bound = state.itemCount
        var preGroupId = -1L
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            if (pos < 0) continue
            val groupId: Long = callback.getGroupId(pos)?.toLong() ?: -1
            val prevId = preGroupId
            preGroupId = groupId
            // Only the first visible child of each group draws a header; later children in the
            // same group are skipped by comparing with the previous visible child's id.
            if (groupId < 0 || groupId == prevId) continue
            val groupFirstLine = callback.getGroupFirstLine(pos)
            if (groupFirstLine.nullOrEmpty()) continue
            val bottom = child.bottom
            // max keeps the header pinned at the top of the list while its first visible child
            // scrolls above it.
            var groupTop = max(topGap, child.top).toFloat()
            // Push the header up when the next item belongs to another group
            if (pos + 1 < bound) {
                val nextGroupId: Long = callback.getGroupId(pos + 1)?.toLong() ?: -1
                // Example: with topGap 40 and a last group item spanning -30 to 20, groupTop drops
                // from 40 to 20, sliding the header out as the next group arrives.
                if (nextGroupId != groupId && bottom < groupTop) {
                    groupTop = bottom.toFloat()
                }
            }
            if (!isMeter && pos == 0 && groupFirstLine == "Q") continue
            val x = left.toFloat()
            c.drawRect(x, groupTop - topGap, right.toFloat(), groupTop, paint)
            c.drawText(groupFirstLine!!, x + getDp(16f), groupTop - topGap / 3, textPaint)
        }
    }

    private fun isFirstInGroup(pos: Int): Boolean {
        if (pos == 0) return true
        val prevGroupId: Long? = callback.getGroupId(pos - 1)?.toLong()
        val groupId: Long? = callback.getGroupId(pos)?.toLong()
        return prevGroupId != groupId
    }
}
