/*
 * Groups list rows by estate and paints their headers and bands in the gaps it opens above rows,
 * so rows need no header views. Rows come from the callback's DoubleHouse entries, via item1.
 * getItemOffsets opens a gap above a row. The gap is header plus band height at the first row of
 * an estate, and band height at the first row of a new sub-group: unit for HOUSE, floor for
 * BUILDING, house for ROOM. onDraw fills each band under the items, and onDrawOver paints an
 * estate header that pins to the top and is pushed up by the next estate.
 */
package com.brarato.modules.house.ui.adapter

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.getSp
import com.brarato.ext.findColor
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.house.service.entity.response.DoubleHouse
import com.brarato.modules.house.service.entity.response.HouseItemRep

import kotlin.math.max

internal class HouseDecoration2(
    private val bizType: HouseBizTypeEnum,
    private val callback: DecorationCallback2
) : RecyclerView.ItemDecoration() {

    private val headerHeight: Int = getDp(32)
    /**
     * HOUSE bands are only an 8dp white strip because drawItemRect draws no label for HOUSE, while
     * other types need 38dp for the label chip.
     */
    private val itemHeight: Int = getDp(if (bizType == HouseBizTypeEnum.HOUSE) 8 else 38)
    private val itemMarginLeft: Int = getDp(16)

    private val textPaint = TextPaint().apply {
        typeface = Typeface.DEFAULT
        isAntiAlias = true
        textSize = getSp(12f)
    }.apply {
        color = findColor(R.color.fontDark)
        this.getFontMetrics(fontMetrics)
        textAlign = Paint.Align.LEFT
    }

    private val textItemPaint = TextPaint().apply {
        typeface = Typeface.DEFAULT
        isAntiAlias = true
        textSize = getSp(12f)
    }.apply {
        color = findColor(R.color.white)
        this.getFontMetrics(fontMetrics)
        textAlign = Paint.Align.LEFT
    }

    private val groupPaint = Paint().apply {
        color = findColor(R.color.background)
    }

    private val itemPaint = Paint().apply {
        color = findColor(R.color.fontNormal)
    }

    private val whitePaint = Paint().apply {
        color = findColor(R.color.white)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        // No gaps are opened while the adapter shows its empty view. The cast requires the
        // attached adapter to be a BaseQuickAdapter.
        if ((parent.adapter as BaseQuickAdapter<*, *>).emptyViewCount == 1) {
            return
        }
        // isFirstInGroup is tested first because it also implies a new band; for BUILDING a new
        // estate row gets 32dp + 38dp = 70dp.
        outRect.top = when {
            isFirstInGroup(position) -> headerHeight + itemHeight
            isFirstInItem(position) -> itemHeight
            else -> 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val left = parent.paddingLeft + itemMarginLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            if (position < 0) continue
            if (isFirstInGroup(position) || isFirstInItem(position)) {
                // The band occupies the itemHeight strip directly above the child, so at a group
                // start it sits below the header space that onDrawOver fills.
                val top = view.top - itemHeight
                val bottom = view.top
                drawItemRect(c, callback.getGroupInfo(position)?.item1, left, top, right, bottom)
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val itemCount = state.itemCount
        val left = parent.paddingLeft + itemMarginLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        // Tracks the estate of the previous child so only the first visible row of each estate
        // draws a header; -1 stands for rows without data.
        var preId = -1
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            if (position < 0) continue

            val estateId = callback.getGroupInfo(position)?.item1?.estateId ?: -1

            val lastId = preId
            preId = estateId
            if (estateId < 0 || estateId == lastId) continue
            val top = run {
                val rawBottom = headerHeight
                val rawTop = view.bottom + view.paddingBottom
                // headerTop is the header's bottom edge: just above the band, but never above
                // headerHeight. With header 32 and band 38, a view at top 200 gives a header from
                // 130 to 162, and a view at top 20 gives max(32, -18) = 32, pinning it at 0 to 32.
                var headerTop = max(rawBottom, view.top - itemHeight).toFloat()
                // Push the sticky header up when the next item belongs to another estate
                if (position + 1 < itemCount) {
                    val nextEstateId = callback.getGroupInfo(position + 1)?.item1?.estateId ?: -1
                    // When the next row is another estate and this child's bottom has scrolled
                    // above the pinned edge, the header follows that bottom: bottom 25 gives top
                    // -7, sliding it off-screen.
                    if (nextEstateId != estateId && rawTop < headerTop) {
                        headerTop = rawTop.toFloat()
                    }
                }
                (headerTop - rawBottom).toInt()
            }
            val bottom = top + headerHeight
            drawHeaderRect(c, callback.getGroupInfo(position)?.item1, left, top, right, bottom)
        }
    }


    /**
     * Fills the full width from x 0 and puts the text baseline 10dp above the bottom. The count is
     * right-aligned, inset by itemMarginLeft from the right edge.
     */
    private fun drawHeaderRect(c: Canvas, data: HouseItemRep?, left: Int, top: Int, right: Int, bottom: Int) {
        if (data == null) return
        val tx = left.toFloat()
        val ty = bottom.toFloat() - getDp(10f)
        val text = data.estateName ?: "-"
        val countText = "${data.count}个"
        c.drawRect(0f, top.toFloat(), right.toFloat(), bottom.toFloat(), groupPaint)
        c.drawText(text, tx, ty, textPaint)
        c.drawText(countText, right - textPaint.measureText(countText) - itemMarginLeft, ty, textPaint)
    }

    private fun drawItemRect(c: Canvas, data: HouseItemRep?, left: Int, top: Int, right: Int, bottom: Int) {
        if (data == null) return
        val tx = left.toFloat()
        val ty = bottom.toFloat() - getDp(15f)
        // Missing values fall back to "X", e.g. an empty floor shows "X层"; a house number, when
        // present, is prefixed with "·".
        var text = when (bizType) {
            HouseBizTypeEnum.HOUSE -> {
                when (data.buildingAndCell?.length ?: 0) {
                    0 -> "X单元"
                    else -> data.buildingAndCell.orEmpty()
                }
            }
            HouseBizTypeEnum.BUILDING -> {
                "${if (data.floor.isNullOrEmpty()) "X" else data.floor}层"
            }
            HouseBizTypeEnum.ROOM -> {
                if (data.address1.isNullOrEmpty()) "X" else data.address1
            }
        }
        text = if (data.houseNo.isNullOrEmpty()) text else "${data.houseNo}·$text"
        val rectLeft = tx
        val rectTop = top.toFloat()
        // The chip is as wide as the label plus 4dp padding on each side, and is inset 8dp from
        // the band's top and bottom.
        val rectRight = left + textItemPaint.measureText(text) + getDp(4f) * 2

        c.drawRect(0f, rectTop, right.toFloat(), bottom.toFloat(), whitePaint)
        if (bizType != HouseBizTypeEnum.HOUSE) {
            c.drawRoundRect(rectLeft, rectTop + getDp(8f), rectRight, bottom.toFloat() - getDp(8f), getDp(2f), getDp(2f), itemPaint)
            c.drawText(text, tx + getDp(4f), ty, textItemPaint)
        }
    }

    /**
     * Rows without data compare as a null estateId, so consecutive rows without data count as one
     * group.
     */
    private fun isFirstInGroup(position: Int): Boolean = if (position == 0) true else {
        val prev = callback.getGroupInfo(position - 1)?.item1
        val cur = callback.getGroupInfo(position)?.item1
        prev?.estateId != cur?.estateId
    }

    private fun isFirstInItem(position: Int): Boolean {
        return if (position == 0) true else {
            val prev = callback.getGroupInfo(position - 1)?.item1
            val cur = callback.getGroupInfo(position)?.item1
            // For HOUSE, two rows with empty buildingAndCell stay in one band, but a change of
            // estate still starts a new band.
            val bothBuildingCellEmpty = prev?.buildingAndCell == "" && cur?.buildingAndCell == ""
            val estateChanged = prev?.estateId != cur?.estateId

            when (bizType) {
                HouseBizTypeEnum.HOUSE -> estateChanged || (!bothBuildingCellEmpty && prev?.buildingAndCell != cur?.buildingAndCell)
                // BUILDING and ROOM ignore the estate here; callers OR this with isFirstInGroup,
                // so a change of estate is still covered.
                HouseBizTypeEnum.BUILDING -> prev?.floor != cur?.floor
                HouseBizTypeEnum.ROOM -> prev?.houseId != cur?.houseId
            }
        }
    }

    interface DecorationCallback2 {
        /**
         * A null result means the row gets neither band nor header.
         */
        fun getGroupInfo(position: Int): DoubleHouse?
    }
}
