/*
 * Reserves a gap under each item equal to the divider height and paints a rectangle in the divider
 * color into that gap, inset from the list's padding by the side margin. Both sizes are converted
 * from dp to whole pixels once, at construction. Drawing walks the currently attached children by
 * index, skipping the first headViewCount and, unless isLastDividerShow is set, the last one.
 */
package com.brarato.ui.adapter.decoration

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 自定义列表分隔样式
 *
 * @params marginLeftRight : 左右外边距，默认 0
 * @params dividerHeight : 分割线高度，默认 0.1f
 * @params dividerColor : 分割线颜色
 */
class CustomDividerDecoration constructor(
  marginLeftRight: Float = 0f,
  dividerHeight: Float = 0.1f,
  private val dividerColor: Int = Color.parseColor("#DCE1EB"),
  private val isLastDividerShow: Boolean = false,
  private val headViewCount: Int = 0,
) :
  RecyclerView.ItemDecoration() {

  private val mMargin = dp2px(marginLeftRight)
  private val mDividerHeight = dp2px(dividerHeight)
  private val dividerPaint = Paint().apply {
    color = dividerColor
  }

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    super.getItemOffsets(outRect, view, parent, state)
    // Every item gets this offset, including ones whose line onDraw skips, so the spacing stays
    // uniform.
    outRect.bottom = mDividerHeight
  }
  override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    val childCount = parent.childCount
    val left = parent.paddingLeft + mMargin
    val right = parent.width - parent.paddingRight - mMargin
    //判断是否需要展示最后一个item的底部divider
    val divideSize = if (!isLastDividerShow) {
      childCount - 1
    } else {
      childCount
    }
    var i = 0 + headViewCount
    var itemCount = divideSize
    if (headViewCount != 0) {
      i = 0 + headViewCount
    }
    while (i < itemCount) {
      val child = parent.getChildAt(i)
      val top = child.bottom
      val bottom = top + mDividerHeight
      c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), dividerPaint)
      i++
    }
  }

  private fun dp2px(dp: Float): Int {
    val px = TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      dp,
      Resources.getSystem().displayMetrics
    )
    // A zero size stays zero, while any positive value under one pixel is raised to 1, so the
    // default 0.1dp at density 3 (0.3px) still draws a one-pixel line; larger values are
    // truncated.
    if (px == 0f) {
      return px.toInt()
    }
    return if (px < 1f) 1 else px.toInt()
  }
}
