/*
 * Edits a list of images passed in the intent, shown in a draggable grid that ends with an add
 * tile. The user can remove images, add more up to maxImageSize, and preview them. Confirming
 * returns the remaining media under the same "images" key with RESULT_OK. onCreate copies the
 * intent list into images before the lazy adapter is first touched, because the adapter seeds
 * itself from that list only once.
 */
package com.brarato.image

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.dordaza.adapter.XAdapter
import com.dordaza.adapter.adapter
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showError
import com.brarato.databinding.ActivityPreviewImageLayoutBinding
import com.brarato.ext.attachDragHelper
import com.brarato.ext.getInt
import com.brarato.ext.getString
import com.brarato.ext.onClick
import com.brarato.ext.setVisible
import com.brarato.utils.showPickMediaPopup

import faraday.bridge.MediaChannel
import faraday.utils.FaradayMedia

/**
 * 图片预览
 */
class ImagePreviewActivity : BaseActivity() {
    private lateinit var binding: ActivityPreviewImageLayoutBinding
    private val titleText by lazy { intent.getString("title") }
    /**
     * Cap on the image count, 6 when the extra is absent.
     */
    private val maxImageSize by lazy { intent.getInt("maxImageSize", 6) }
    private val images = ArrayList<FaradayMedia>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must already be set by buildView here, or this lateinit read throws.
        binding.titleTxt.text = titleText
        // Android 13 and up use the typed overload; a missing extra leaves images empty, so only
        // the add tile shows.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("images", FaradayMedia::class.java)
        } else {
            intent.getParcelableArrayListExtra("images")
        }
        data?.let { images.addAll(it) }
        binding.cancelBtn.onClick { onBackPressedDispatcher.onBackPressed() }
        binding.confirmBtn.onClick { onConfirm() }

        binding.recyclerView.adapter = adapter
        // Dragging reorders adapter.data itself, which onConfirm later reads in order.
        binding.recyclerView.attachDragHelper(adapter, adapter.data)
    }

    override fun buildView(): View {
        binding = ActivityPreviewImageLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    private val adapter: XAdapter by lazy {
        adapter {
            addType<FaradayMedia>(R.layout.gv_filter_image) { holder, item ->
                holder.itemView.findViewById<ImageView>(R.id.removeBtn).apply {
                    setVisible(true)
                    // The position is read at click time, so it stays right after drags or
                    // removals.
                    setOnClickListener { remove(holder.bindingAdapterPosition) }
                }
                holder.itemView.findViewById<ImageView>(R.id.imageView).apply {
                    item.loadTo(this)
                    onClick { previewImage(holder.bindingAdapterPosition) }
                }
            }
            addType<Any>(R.layout.gv_filter_image) { holder, _ ->
                holder.itemView.findViewById<ImageView>(R.id.removeBtn).apply {
                    setVisible(false)
                }
                holder.itemView.findViewById<ImageView>(R.id.imageView).apply {
                    setImageResource(R.drawable.addimg_1x)
                    setOnClickListener { addImage() }
                }
            }
            addAll(images)
            // The plain Any item is the add tile; it stays last, so the image count is itemCount
            // minus one.
            add(Any())
        }
    }

    private fun addImage() {
        // Example: with a cap of 6 and 4 images, itemCount is 5 and size is 4, so the picker may
        // return up to 2; size is also the add tile's index.
        val size = adapter.itemCount - 1
        if (size >= maxImageSize) {
            "最多上传${maxImageSize}张图片".showError()
            return
        }
        context.showPickMediaPopup(maxImageSize - size) {
            val list = it.map { path -> FaradayMedia.Image.local(null, path) }
            adapter.addAll(list, size)
        }
    }

    private fun previewImage(position: Int) {
        // Adapter positions match indexes in this filtered list because the only non-media item is
        // last; with no images nothing opens.
        val preview = adapter.data.filterIsInstance<FaradayMedia>().ifEmpty { return }
        MediaChannel.previewImage(this, preview, position) { pos, item ->
            adapter.update(pos, item)
            adapter.notifyDataSetChanged()
        }
    }

    private fun onConfirm() {
        // Dropping the add tile leaves only media, in their current grid order.
        val medias = adapter.data.filterIsInstance<FaradayMedia>()
        val intent = Intent().apply {
            putExtra("images", ArrayList(medias))
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
