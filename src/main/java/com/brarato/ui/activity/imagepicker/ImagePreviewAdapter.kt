/*
 * Shows the picked images in a list with one add tile after them, and lets the user delete images
 * or drag them into a new order. The adapter and its BaseQuickAdapter base are given the same
 * images list, and each edit changes that list before the matching notify call. Taps on the add
 * tile go to OnAddPicClickListener, touches on an image start a drag, and moves come back through
 * onItemMove.
 */
package com.brarato.ui.activity.imagepicker

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.image.Image
import com.brarato.ui.activity.imagepicker.helper.ItemTouchHelperCallBack
import com.brarato.ui.activity.imagepicker.helper.OnStartDragListener
import java.util.Collections

class ImagePreviewAdapter(
    private val context: Context,
    layoutResId: Int,
    private val images: MutableList<Image>,
    private val onAddPicClickListener: OnAddPicClickListener,
    private val onStartDragListener: OnStartDragListener
) : BaseQuickAdapter<Image, BaseViewHolder>(layoutResId, images),
    ItemTouchHelperCallBack {
    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: Image?) {
        val imageView: ImageView = helper.getView(R.id.fiv)
        val llDelete = helper.getView<LinearLayout>(R.id.ll_del)
        // The literal 1 is TYPE_CAMERA, so this branch binds the add tile, which is the last row.
        // For example, with three images it sits at position 3.
        if (getItemViewType(helper.adapterPosition) == 1) {
            imageView.setImageResource(R.drawable.addimg_1x)
            imageView.setOnClickListener {
                onAddPicClickListener.onAddPicClick()
            }
            llDelete.visibility = View.INVISIBLE
        } else {
            llDelete.visibility = View.VISIBLE
            llDelete.setOnClickListener {
                // The position is read when the click happens, not when the row was bound, because
                // earlier deletions shift rows without rebinding this one.
                val position = helper.adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    images.removeAt(position)
                    notifyItemRemoved(position)
                    // Rows from the removed index onward are bound again at their shifted
                    // positions.
                    notifyItemRangeChanged(position, images.size)
                }
            }
            imageView.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The listener removes itself first, so the image loads only once, after
                        // the view has been laid out and has a size.
                        imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        item?.loadTo(imageView)
                    }
                })
            imageView.setOnTouchListener { v, event ->
                onStartDragListener.onStartDrag(helper)
                // Returning false leaves the touch unconsumed, so other handling of it still runs.
                false
            }
        }

    }

    override fun getItemCount(): Int {
        return images.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) TYPE_CAMERA else TYPE_PICTURE
    }

    private fun isShowAddItem(position: Int): Boolean {
        return position == images.size
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        Collections.swap(images, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDismiss(position: Int) {
    }

    interface OnAddPicClickListener {
        fun onAddPicClick()
    }
    companion object {
        private  val TYPE_CAMERA = 1
        private  val TYPE_PICTURE = 2
    }
}
