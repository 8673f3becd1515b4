/*
 * A spacer or divider row whose look is chosen by a private type code that only the four factory
 * functions set. On each bind, convert replaces the item view's LinearLayout params and background
 * color for that type, then runs the base bind. A line is 0.5dp tall with 16dp side margins, a gap
 * is 10dp, and a bottom is 80dp. A space uses the height and color resource given by the caller.
 */
package com.brarato.ui.form

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.dp
import com.brarato.base.utils.ext.matchParent
import com.brarato.ext.findColor
import com.brarato.form.model.Element

/**
 * 分割线
 * LINE：标准分割线
 * GAP：灰色间隔
 * SPACE：空白间隔
 * BOTTOM：底部预留
 */
class DividerElement private constructor(
    val type: Int,
    val height: Float = 0F,
    val color: Int = R.color.white
) :
    Element<Any>("") {
    /**
     * The constructor is private, so type is always one of the four constants passed by the
     * factories.
     */
    override fun convert(helper: BaseViewHolder) {
        when (type) {
            LINE -> setLine(helper.itemView)
            GAP -> setGap(helper.itemView)
            SPACE -> setSpace(helper.itemView)
            BOTTOM -> setBottom(helper.itemView)
        }
        super.convert(helper)
    }

    private fun setLine(itemView: View) {

        // The 0.5dp height is truncated to whole pixels, for example 1.5px becomes 1px at 3x
        // density.
        itemView.layoutParams =
            LinearLayout.LayoutParams(
                matchParent(),
                0.5F.dp.toInt()
            ).apply {
                this.setMargins(16.dp, 0, 16.dp, 0)
            }

        itemView.setBackgroundColor(findColor(R.color.strokeLine))
    }

    private fun setGap(itemView: View) {
        itemView.layoutParams =
            LinearLayout.LayoutParams(
                matchParent(),
                10.dp
            )
        itemView.setBackgroundColor(findColor(R.color.background))
    }

    private fun setSpace(itemView: View) {
        itemView.layoutParams =
            LinearLayout.LayoutParams(
                matchParent(),
                height.dp.toInt()
            )
        itemView.setBackgroundColor(findColor(color))
    }

    private fun setBottom(itemView: View) {
        itemView.layoutParams =
            LinearLayout.LayoutParams(
                matchParent(),
                80.dp
            )
        itemView.setBackgroundColor(findColor(R.color.background))
    }

    companion object {
        private const val LINE = 0
        private const val GAP = 1
        private const val SPACE = 2
        private const val BOTTOM = 3

        fun line() = DividerElement(LINE)
        fun gap() = DividerElement(GAP)
        fun bottom() = DividerElement(BOTTOM)
        fun space(height: Float, color: Int = R.color.white) =
            DividerElement(SPACE, height, color)
    }

    init {
        setLayoutId(R.layout.element_divider)
        setDecoration(false)
    }
}
