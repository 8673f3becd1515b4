/*
 * Shows a list of BottomSheetBean choices in a dialog placed at the bottom of the screen, with an
 * optional title and a cancel row. onCreate inflates the layout, insets and rounds the card, then
 * fills a RecyclerView from the constructor list. Tapping a row reports the item and its position
 * to the callback and then closes the dialog. anim and gravity are BaseDialog overrides that
 * supply the window animation style and the bottom placement.
 */
package com.brarato.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.dordaza.adapter.adapter
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ext.getDp
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.databinding.BottomDialogSheetBinding
import com.brarato.ext.findColor
import com.brarato.ext.onClick
import com.brarato.ext.setCorner
import com.brarato.ext.setVisible
import com.brarato.service.entity.bean.BottomSheetBean

@SuppressLint("CutPasteId", "SetTextI18n")
class BottomSheetDialog(
    context: Context, private val mList: List<BottomSheetBean>, private val title: String?,
    private val onItemClickerListener: (BottomSheetBean, Int) -> Unit
) : BaseDialog(context) {

    private lateinit var binding: BottomDialogSheetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BottomDialogSheetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast requires the container's parent to be a FrameLayout; with any other parent type
        // this line throws ClassCastException.
        binding.container.layoutParams = (binding.container.layoutParams as FrameLayout.LayoutParams).apply {
            leftMargin = getDp(12)
            rightMargin = getDp(12)
            bottomMargin = getDp(24)
        }

        binding.body.apply {
            setCorner(10f)
        }

        // Only null hides the title; an empty string keeps the title view visible with no text.
        if (title == null) {
            binding.tvTitle.setVisible(false)
        } else {
            binding.tvTitle.text = title
        }

        binding.tvCancel.onClick { dismiss() }
        binding.recyclerView.adapter = adapter<BottomSheetBean>(R.layout.item_bottom_sheet) { helper, item ->
            helper.itemView.findViewById<TextView>(R.id.textView).apply {
                text = item.description
                // A null item color falls back to the theme's primary color.
                setTextColor(item.color?.let { findColor(it) } ?: ThemeCache.primary)
                setOnClickListener {
                    // The position is read when the row is tapped, and the callback runs before
                    // dismiss.
                    onItemClickerListener(item, helper.bindingAdapterPosition)
                    dismiss()
                }
            }
        }.apply {
            addAll(mList)
        }

    }

    override fun anim() = R.style.AnimFromBottom

    override fun gravity()  = Gravity.BOTTOM
}
