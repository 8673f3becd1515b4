/*
 * Shows the images chosen for a form element whose value is a List<FaradayMedia>, laid out as a
 * horizontal strip. When the element is enabled, an add tile comes first in the strip. convert
 * sets the title and passes the RecyclerView to initRecyclerView, which shows either the strip or
 * a tip and refills the media rows from value. Picking, previewing and removing images each
 * rebuild value from the current rows. The add tile sits at adapter position 0 only when enabled,
 * so the preview path shifts positions by one in that case.
 */
package com.brarato.ui.form

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.dordaza.adapter.adapter
import com.brarato.R
import com.brarato.base.utils.ext.showError
import com.brarato.ext.setCorner
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.utils.showPickMediaPopup
import faraday.bridge.MediaChannel
import faraday.utils.FaradayMedia

class ImageSelectorElement(tag: String = "") : Element<List<FaradayMedia>>(tag) {
    /**
     * Cap on the total image count; pickImage asks only for the remaining slots, e.g. 25 with 3
     * present allows 22 more.
     */
    private var maxImageSize = 25
    /**
     * Built once on first access, so isDisabled at that moment decides whether the add tile
     * exists; later changes to isDisabled neither add nor remove it.
     */
    private val adapter by lazy {
        adapter {
            if (!isDisabled) {
                // A plain marker object gives the add tile a view type of its own, separate from
                // the FaradayMedia rows.
                val addItem = Any()
                addType<Any>(R.layout.element_item_select_add) { holder, _ ->
                    holder.itemView.setOnClickListener {
                        pickImage()
                    }
                }
                add(addItem)
            }

            addType<FaradayMedia>(R.layout.element_item_select_image) { holder, it -> holder.run {
                val imageView = itemView.findViewById<ImageView>(R.id.preview_image)
                imageView.setCorner(2f)
                it.loadTo(imageView)
                imageView.setOnClickListener {
                    showBigImage(bindingAdapterPosition)
                }
                itemView.findViewById<ImageView>(R.id.remove_btn).apply {
                    // Hidden in read-only mode, so removeImage can only be reached while the
                    // element is enabled.
                    setVisible(!isDisabled)
                    setOnClickListener {
                        removeImage(bindingAdapterPosition)
                    }
                }
            } }
        }

    }

    init {
        layoutId = R.layout.element_image_seletor
    }

    fun setMaxImageSize(maxImageSize: Int) = apply {
        this.maxImageSize = maxImageSize
    }


    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val tvTip = helper.getView<TextView>(R.id.element_tip)
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)

        helper.setText(R.id.element_title, title)
        initRecyclerView(recyclerView, tvTip)
    }

    private fun initRecyclerView(recyclerView: RecyclerView, tvTip: TextView) {
        if (isDisabled) {
            // Read-only with no images shows the tip instead of an empty strip; editable mode
            // always shows the list so the add tile stays reachable.
            if (value.isNullOrEmpty()) {
                recyclerView.visibility = View.GONE
                tvTip.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.VISIBLE
                tvTip.visibility = View.GONE
            }
        } else {
            recyclerView.visibility = View.VISIBLE
            tvTip.visibility = View.GONE
        }
        recyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        recyclerView.adapter = adapter

        // Only media rows are dropped, which keeps the add tile at index 0, before the current
        // value is appended; a null value leaves the rows as they are.
        value?.let { images ->
            //清除图片,变成 0
            adapter.data.removeAll {
                it is FaradayMedia
            }
            adapter.notifyDataSetChanged()
            adapter.addAll(images)
        }
    }

    private fun pickImage() {
        if (isDisabled) return
        // Counts only media rows, so the add tile never uses up a slot.
        val imageCount = adapter.data.filterIsInstance<FaradayMedia>().size
        if (imageCount >= maxImageSize) {
            showError("最多上传${maxImageSize}张图片")
            return
        }
        this.context.showPickMediaPopup(
            maxCount = maxImageSize - imageCount
        ) { paths ->
            val images = paths.map {
                val image = FaradayMedia.Image.local(null, it)
                image
            }
            //设置数据 触发监听

            val newValue = ArrayList<FaradayMedia>()
            // Existing images are copied into a new list before the picks are appended, so value
            // is given a new list instance rather than a change to the old one.
            value?.let {
                newValue.addAll(it)
            }
            newValue.addAll(images)
            value = newValue
        }
    }


    private fun showBigImage(position: Int) {
        val images = adapter.data.filterIsInstance<FaradayMedia>()
        if (images.isEmpty()) return

        if (isDisabled) {
            MediaChannel.previewImage(context, images, position)
        } else {
            // In editable mode position 0 is the add tile, so the preview index is one lower and
            // an edited item is written back one higher: tapping position 3 opens index 2, and an
            // edit at index 2 updates position 3.
            MediaChannel.previewImage(context, images, position - 1) { index, media ->
                adapter.update(index + 1, media)
                value = adapter.data.filterIsInstance<FaradayMedia>().toMutableList()
            }
        }
    }

    private fun removeImage(position: Int) {
        // Value is then rebuilt from the media rows left after the removal.
        adapter.remove(position)
        value = adapter.data.filterIsInstance<FaradayMedia>().toMutableList()
    }
}
