/*
 * Draws sticky section headers over a RecyclerView, taking group ids and header texts from a
 * DecorationCallback. getItemOffsets reserves topGap pixels above the first item of each group.
 * onDrawOver paints a background strip at that spot, with the group's first line on the left and
 * its count right-aligned. The topmost header sticks to the top and is pushed up once the last
 * view of its group scrolls under it.
 */
package com.brarato.modules.meter.ui.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.brarato.R
import com.brarato.base.utils.ext.dp
import com.brarato.ui.adapter.decoration.DecorationCallback

import kotlin.math.max

class MeterDecoration(private val context: Context, private val callback: DecorationCallback) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint().apply {
        color=ContextCompat.getColor(context, R.color.background)
    }
    private val textPaint: TextPaint = TextPaint().apply {
        typeface = Typeface.DEFAULT
        isAntiAlias = true
        textSize = 12f.dp
        color = ContextCompat.getColor(context, R.color.fontDark)
        getFontMetrics(Paint.FontMetrics())
        textAlign = Paint.Align.LEFT
    }
    /**
     * This is the header height in pixels, shared by the reserved offset and the drawn strip.
     */
    private val topGap = context.resources.getDimensionPixelSize(R.dimen.sectioned_top)


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view that is being removed or not yet bound reports a negative position, so it gets no
        // offset.
        val pos = parent.getChildAdapterPosition(view)
        if (pos < 0) return
        //获取Group的ID，-1：未分组
        val groupId = callback.getGroupId(pos)
        if (groupId < 0) return
        if (pos == 0 || isFirstInGroup(pos)) {
            outRect.top = topGap
        } else {
            outRect.top = 0
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val itemCount = state.itemCount
        val childCount = parent.childCount
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        var preGroupId: Int
        var groupId: Int = -1
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            if (position < 0) break
            preGroupId = groupId
            groupId = callback.getGroupId(position)
            // Only the first visible child of each group draws a header, and negative ids mark
            // ungrouped items. groupId starts at -1, so the first grouped child always counts as
            // new.
            if (groupId < 0 || groupId == preGroupId) continue
            val groupFirstLine = callback.getGroupFirstLine(position)
            val groupFirstLineCount = callback.getGroupFirstLineCount(position)
            if (TextUtils.isEmpty(groupFirstLine)) continue
            val viewBottom = view.bottom
            // The top child's view.top can be negative, so clamping to topGap keeps its header
            // fully on screen. For example, topGap 40 and top -25 give a textY of 40.
            var textY = max(topGap, view.top).toFloat()
            if (position + 1 < itemCount) { //下一个和当前不一样移动当前
                val nextGroupId = callback.getGroupId(position + 1)
                // When this child is its group's last item and its bottom rises above textY, the
                // header follows that bottom. For example, a bottom of 30 against a textY of 40
                // lifts the header by 10.
                if (nextGroupId != groupId && viewBottom < textY) { //组内最后一个view进入了header
                    textY = viewBottom.toFloat()
                }
            }
            //绘制背景
            c.drawRect(left.toFloat(), textY - topGap, right.toFloat(), textY, paint)
            //绘制左侧组名和右侧数量
            c.drawText(groupFirstLine, (left + 30).toFloat(), textY - topGap/3, textPaint)
            // The count is right-aligned by measuring its width and subtracting a 20 dp margin.
            // topGap/3 and topGap/4 use integer division, so topGap 40 gives offsets of 13 and 10.
            c.drawText(groupFirstLineCount, right.toFloat() - textPaint.measureText(groupFirstLineCount)-20f.dp, textY - topGap/4, textPaint)
        }
    }

    /**
     * 判断是不是组中的第一个位置
     * 根据前一个位置的组ID，判断当前是否为新的组
     */
    private fun isFirstInGroup(pos: Int): Boolean {
        return if (pos == 0) {
            true
        } else {
            val prevGroupId = callback.getGroupId(pos - 1)
            val groupId = callback.getGroupId(pos)
            prevGroupId != groupId
        }
    }
}
