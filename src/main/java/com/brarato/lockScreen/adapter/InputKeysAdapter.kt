/*
 * Binds each integer in the data list to a keypad cell and forwards taps to a
 * KeyItemClickListener. The adapter position decides how a cell looks. Position 9 is a blank,
 * inert white cell. Position 11 shows the delete icon on a transparent background. Every other
 * position shows its number over the cell's original background.
 */
package com.brarato.lockScreen.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.setVisible

/**
 *@desc:键盘
 */
class InputKeysAdapter(data: MutableList<Int>, private val callback: KeyItemClickListener) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_key, data) {

    override fun convert(helper: BaseViewHolder, item: Int) {
        val tvNum: TextView = helper.getView(R.id.tv_num)
        val ivDelete: ImageView = helper.getView(R.id.iv_keyDelete)
        val llItem: ConstraintLayout = helper.getView(R.id.item_parent)
        // The delete flag is true only at position 11, so the callback gets the item value and
        // whether the delete cell was tapped.
        llItem.setOnClickListener { callback.onItemClick(item, helper.layoutPosition == 11) }
        // The icon and text are reset first because holders are reused across positions.
        ivDelete.setVisible(false)
        tvNum.text = ""
        // The cell's first background state is stored once in a tag, because positions 9 and 11
        // overwrite the background. Unit is stored when there is no background, so the check still
        // passes on later binds.
        if (llItem.getTag(R.id.item_parent) == null) llItem.setTag(R.id.item_parent, llItem.background?.constantState ?: Unit)
        when (helper.layoutPosition) {
            // Position 9 is a blank white cell: its text is left cleared, and the no-op listener
            // replaces the one set above.
            9 -> {
                llItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                llItem.setOnClickListener {}
            }
            11 -> {
                llItem.setBackgroundColor(Color.TRANSPARENT)
                ivDelete.setVisible(true)
            }
            else -> {
                tvNum.text = item.toString()
                // The background is rebuilt from the cached state. If Unit was cached, the safe
                // cast yields null and the background is cleared.
                llItem.background = (llItem.getTag(R.id.item_parent) as? Drawable.ConstantState)?.newDrawable(mContext.resources)
            }
        }
    }
}
