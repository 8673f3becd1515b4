/*
 * Draws grouped section headers for a RecyclerView of house items, keeping the current group's
 * header pinned at the top of the list. getItemOffsets reserves blank space above each row, and
 * two drawing methods fill it. onDraw paints a per-item label strip just above the rows that start
 * a new item, and onDrawOver paints the sticky estate header. Every grouping decision reads
 * HouseItemRep data through DecorationCallback.getGroupInfo, comparing each position with the one
 * before it. bizType decides how tall the label strip is and which field starts a new item.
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
import com.brarato.modules.house.service.entity.response.HouseItemRep
import kotlin.math.max

/**
 * 简述： 房源列表匹配分组
 **/
class HouseDecoration(private val bizType: HouseBizTypeEnum, private val callback: DecorationCallback) : RecyclerView.ItemDecoration() {

    private val headerHeight = getDp(32)
    /**
     * The HOUSE strip is only an 8dp white gap with no label (see drawItemRect), while other types
     * need 38dp to fit the rounded label.
     */
    private val itemHeight = if (bizType == HouseBizTypeEnum.HOUSE) getDp(8) else getDp(38)
    private val itemMarginLeft = getDp(16)

    private val textPaint = TextPaint().apply {
        typeface = Typeface.DEFAULT
        isAntiAlias = true
        textSize = getSp(12f)
        color = findColor(R.color.fontDark)
        getFontMetrics(fontMetrics)
        textAlign = Paint.Align.LEFT
    }

    private val textItemPaint = TextPaint().apply {
        typeface = Typeface.DEFAULT
        isAntiAlias = true
        textSize = getSp(12f)
        color = findColor( R.color.white)
        getFontMetrics(fontMetrics)
        textAlign = Paint.Align.LEFT
    }

    private val groupPaint = Paint().also {
        it.color = findColor(R.color.background)
    }

    private val itemPaint = Paint().also {
        it.color = findColor(R.color.fontNormal)
    }

    private val whitePaint = Paint().also {
        it.color = findColor(R.color.white)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        //当前View 所在的position
        val position = parent.getChildAdapterPosition(view)
        // getChildAdapterPosition returns a negative value for a view that is not bound to an
        // adapter position, so such a view gets no offset.
        if (position < 0) {
            return
        }
        //高度 职位开头是组   分组是预留顶部
        val emptyViewCount = (parent.adapter as BaseQuickAdapter<*, *>).emptyViewCount
        //没有数量显示
        if (emptyViewCount == 1) {
            return
        }
        // A group start reserves room for both the header and the item strip. For example, ROOM
        // gives 32dp + 38dp = 70dp. A row that only starts a new item gets 38dp, and any other row
        // gets 0.
        outRect.top = if (isFirstInGroup(position)) headerHeight + itemHeight else if (isFirstInItem(position)) itemHeight else 0

    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        //顶部预留分割线，从顶部第一个可见的吧当前View设置上吧title
        val left = parent.paddingLeft + itemMarginLeft
        val right = parent.width - parent.paddingRight
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            // A child without an adapter position is skipped, and children after it are still
            // decorated.
            if (position < 0) {
                continue
            }
            if (isFirstInGroup(position) || isFirstInItem(position)) {
                // The strip occupies the itemHeight band that getItemOffsets left directly above
                // the child; for a group start, the header band lies above that and is painted in
                // onDrawOver.
                val top = child.top - itemHeight
                val bottom = child.top
                drawItemRect(c, callback.getGroupInfo(position), left, top, right, bottom)
            }
        }

    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val itemCount = state.itemCount
        val left = parent.paddingLeft + itemMarginLeft
        val right = parent.width - parent.paddingRight
        // Tracking the previous child's estateId lets only the first visible child of each estate
        // draw a header. An id of -1, meaning no group info, never draws one.
        var preItemId = -1
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0) {
                continue
            }
            val itemId = callback.getGroupInfo(position)?.estateId ?: -1
            // 如果父项id大于等于0, 并且Id不同 (必须不同避免重复)
            if (itemId >= 0 && itemId != preItemId) {
                //条目底部位置
                val bottom = child.bottom + child.paddingBottom
                // 分组的缝隙给弄成固定值  头部的高度
                var top = max(headerHeight, child.top - itemHeight).toFloat()
                val nextPosition = position + 1
                // state.itemCount bounds the look-ahead, so getGroupInfo is never asked for a
                // position past the end.
                if (nextPosition < itemCount) {
                    val itemNextId = callback.getGroupInfo(nextPosition)?.estateId ?: -1
                    //下一个条目id不同 也就是分组了   就比较大小  但是top 不可能一直等于headerHeight 否则失去了固定的位置  所以bottom  这样 只要接近heiaderheight 同时小于 headerHeight  就会到了bottom -headerHeight-top  有点难想像到
                    if (itemNextId != itemId && bottom < top) {
                        // When the next row belongs to another estate, the header's bottom follows
                        // this row's bottom so the next header pushes it off. For example, with
                        // headerHeight 32 and a bottom of 20, the header is drawn from -12 to 20.
                        top = bottom.toFloat()
                    }
                }
                // 比较item顶部和View自身的高度，获取头部标签应该被绘制的位置, 极限值为当前item的底部
                // 绘制底色和相关信息
                drawHeaderRect(c, callback.getGroupInfo(position), left, (top - headerHeight).toInt(), right, (top - headerHeight).toInt() + headerHeight)
            }
            preItemId = itemId
        }
    }

    private fun drawHeaderRect(c: Canvas, data: HouseItemRep?, left: Int, top: Int, right: Int, bottom: Int) {
        if (data == null) {
            return
        }
        val leftF = left.toFloat()
        val bottomF = bottom.toFloat()
        // The text baseline sits 10dp above the header's bottom edge.
        val bottomY = bottomF - getDp(10f)
        val estateName = data.estateName ?: "-"

        val countText = "${data.count}个"

        //背景颜色区域RectF
        c.drawRect(0f, top.toFloat(), right.toFloat(), bottomF, groupPaint)

        //文字绘制区域
        c.drawText(estateName, leftF, bottomY, textPaint)
        val countWidth = textPaint.measureText(countText)
        //右侧文字绘制
        c.drawText(countText, right - countWidth - itemMarginLeft, bottomY, textPaint)
    }

    private fun drawItemRect(c: Canvas, data: HouseItemRep?, left: Int, top: Int, right: Int, bottom: Int) {
        if (data == null) {
            return
        }
        val leftF = left.toFloat()
        val bottomF = bottom.toFloat()
        val bottomY = bottomF - getDp(15f)
        //根据 不同展示 展示View
        val label = when (bizType) {
            // An empty field falls back to a placeholder so the label is never blank.
            HouseBizTypeEnum.HOUSE -> data.buildingAndCell.run {
                if (isNullOrEmpty()) {
                    "X单元"
                } else {
                    this
                }
            }
            HouseBizTypeEnum.ROOM -> data.address1.run {
                if (isNullOrEmpty()) {
                    "X"
                } else {
                    this
                }
            }
            HouseBizTypeEnum.BUILDING -> StringBuilder().also { builder ->
                data.floor.run {
                    if (isNullOrEmpty()) {
                        builder.append("X")
                    } else {
                        builder.append(this)
                    }
                }
                builder.append("层")
            }.toString()
        }

        // houseNo, when present, is prefixed with a middle dot. For example, BUILDING with houseNo
        // "3" and floor "5" gives "3·5层".
        val text = data.houseNo.run {
            if (isNullOrEmpty()) {
                label
            } else {
                "$this·$label"
            }
        }

        //背景颜色区域RectF

        c.drawRect(0f, top.toFloat(), right.toFloat(), bottomF, whitePaint)

        // The rounded box is inset 8dp from the top and bottom of the 38dp strip, making it 22dp
        // tall. It is padded 4dp on each side of the text, and the baseline sits 15dp above the
        // strip's bottom.
        if (bizType != HouseBizTypeEnum.HOUSE) {
            val topRoundRect = top + getDp(8f)
            val bottomRoundRect = bottom - getDp(8f)
            val rightRoundRect = leftF + textItemPaint.measureText(text) + 2 * getDp(4f)
            val round = getDp(2f)
            //背景
            c.drawRoundRect(leftF, topRoundRect.toFloat(), rightRoundRect, bottomRoundRect.toFloat(), round, round, itemPaint)
            //文字绘制区域
            c.drawText(text, left + getDp(4f), bottomY, textItemPaint)
        }

    }

    /**
     * 在分组中的位置
     */
    private fun isFirstInGroup(position: Int): Boolean {
        // Position 0 always starts a group; otherwise a change in estateId against the previous
        // row does. Two null entries compare equal and start nothing.
        if (position == 0) {
            return true
        } else {
            val prePosition = position - 1
            val prev = callback.getGroupInfo(prePosition)
            val current = callback.getGroupInfo(position)
            return prev?.estateId != current?.estateId
        }
    }

    /**
     * 在item中的位置
     */
    private fun isFirstInItem(position: Int): Boolean {
        if (position == 0) {
            return true
        } else {
            val prePosition = position - 1
            val prev = callback.getGroupInfo(prePosition)
            val current = callback.getGroupInfo(position)

            val bothBuildingCellEmpty = prev?.buildingAndCell == "" && current?.buildingAndCell == ""
            val estateChanged = prev?.estateId != current?.estateId
            // ROOM starts a new item on a houseId change and BUILDING on a floor change. HOUSE
            // starts one when the estate changes or buildingAndCell differs, so rows with equal
            // buildingAndCell in the same estate share one strip.
            return when (bizType) {
                HouseBizTypeEnum.ROOM -> {
                    prev?.houseId != current?.houseId

                }
                HouseBizTypeEnum.BUILDING -> {
                    prev?.floor != current?.floor
                }
                HouseBizTypeEnum.HOUSE -> {
                    !(!estateChanged && (bothBuildingCellEmpty || (prev?.buildingAndCell == current?.buildingAndCell)))
                }
            }
        }
    }

    /**
     * 提供外部接口 获取组名
     */
    interface DecorationCallback {
        /**
         * 通过条目位置返回组名称
         */
        fun getGroupInfo(position: Int): HouseItemRep?
    }
}
