/*
 * Form element that edits a list of house photos inside a nested grid, each photo with a delete
 * button, a label picker and a full-screen preview. The adapter's data holds the HouseImage items
 * followed by one trailing placeholder, and every position-based action relies on that order, so
 * an image's index among the HouseImage items equals its adapter position. convert attaches the
 * adapter and drag reordering to the row's RecyclerView. onAdd inserts picked images just before
 * the placeholder, setValue swaps the images while keeping the placeholder, and getValue reads
 * back the images in their current on-screen order.
 */
package com.brarato.modules.house.detail.element

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.dordaza.adapter.adapter
import com.brarato.R
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.SinglePicker
import com.brarato.ext.attachDragHelper
import com.brarato.ext.loadKey
import com.brarato.ext.setCorner
import com.brarato.ext.setVisible
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.house.detail.bean.HouseImage
import com.brarato.modules.house.detail.view.ImagePagePop
import com.brarato.modules.house.detail.view.ImgSrcPop
import com.brarato.service.entity.litepal.Feature
import com.brarato.service.image.URLImage
import com.brarato.utils.MediaUtil
import java.io.File

class HouseImageElement(tag: String) : Element<MutableList<HouseImage>>(tag, -369652671) {

    init {
        setLayoutId(R.layout.element_house_image)
        setDecoration(false)
    }

    /**
     * When true, the item at adapter position 0 shows the cover badge, so dragging another photo
     * to the front makes it the cover.
     */
    private var coverTag = false
    fun setCover(cover: Boolean) = apply {
        coverTag = cover
    }

    /**
     * Upper bound on photos, checked in onAdd and used to limit how many images the picker may
     * return.
     */
    private var maxSize = 25
    fun setMaxSize(size: Int) = apply {
        maxSize = size
    }

    private var labels: List<Feature> = arrayListOf()
    fun setLabels(labels: List<Feature>) = apply {
        this.labels = labels
    }

    private val adapter = adapter {
        addType<HouseImage>(R.layout.item_image_edit) { helper, item ->
            helper.itemView.setBackgroundResource(R.drawable.corner_2_stroke_gary_solid_background)
            val imgCover = helper.itemView.findViewById<ImageView>(R.id.img_cover)
            imgCover.setCorner(2F)
            // Position is read at bind time, so the badge follows whichever image currently sits
            // first.
            val isCover = helper.adapterPosition == 0 && coverTag
            imgCover.setVisible(isCover)
            val ivDelete = helper.itemView.findViewById<ImageView>(R.id.imgDelete)
            ivDelete.setVisible(true)
            // adapterPosition is read at click time rather than bind time, so the removal hits the
            // item's current position after drags or earlier deletions.
            ivDelete.setOnClickListener { this@adapter.remove(helper.adapterPosition) }
            val tv = helper.itemView.findViewById<TextView>(R.id.imgLabel)
            tv.setVisible(true)
            tv.text = item.labelName ?: "请选择"
            tv.setOnClickListener { onPickLabel(helper.adapterPosition) }
            val vImg = helper.itemView.findViewById<ImageView>(R.id.img)
            vImg.setCorner(2F)
            item.imageUrl?.let { url ->
                vImg.loadKey(url)
            }
            vImg.setOnClickListener { showImagePage(helper.adapterPosition) }
        }
        addType<Any>(R.layout.item_image_edit) { helper, _ ->
            helper.itemView.setBackgroundResource(R.drawable.corner_2_solid_background)
            val ivDelete = helper.itemView.findViewById<ImageView>(R.id.imgDelete)
            val vLabel = helper.itemView.findViewById<TextView>(R.id.imgLabel)
            val imgCover = helper.itemView.findViewById<ImageView>(R.id.img_cover)
            val vImg = helper.itemView.findViewById<ImageView>(R.id.img)
            ivDelete.setVisible(false)
            vLabel.setVisible(false)
            imgCover.setVisible(false)
            vImg.setCorner(2F)
            vImg.setImageResource(R.drawable.ic_img_add)
            vImg.setOnClickListener { onAdd() }
        }
        // trailing placeholder item that opens the image picker
        add(Any())
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val recycler = helper.itemView.findViewById<RecyclerView>(R.id.recycler)
        recycler.adapter = adapter
        recycler.attachDragHelper(adapter, adapter.data)
    }

    private fun onAdd() {
        // Subtracts the trailing placeholder: with 3 photos itemCount is 4, count is 3, and with
        // the default limit the picker may return up to 25 - 3 = 22 images.
        val count = adapter.itemCount - 1
        if (count >= maxSize) {
            showError(("最多只能上传${maxSize}张照片"))
            return
        }
        ImgSrcPop(context).show { type ->
            MediaUtil.getImage(context as FragmentActivity, maxSize - count, type) { list ->
                val newList = list.map { HouseImage().apply { imageUrl = it } }
                // Inserting at count places the new images after the existing ones and ahead of
                // the placeholder.
                adapter.addAll(newList, count)
            }
        }
    }

    private fun onPickLabel(index: Int) {
        val labels = labels
        SinglePicker(context, labels).show { _, item ->
            val all = adapter.data.filterIsInstance<HouseImage>()
            // Filtering out the placeholder leaves indices unchanged, because the placeholder is
            // always last.
            val image = all[index]
            image.imageLabelId = item.siId
            image.labelName = item.siName
            adapter.update(index, image)
        }
    }

    private fun showImagePage(index: Int) {
        // Built in adapter order so the index passed to the preview refers to the same image.
        val list = adapter.data.filterIsInstance<HouseImage>().map {
            URLImage(it.imageUrl, it.imageUrl, "png")
        }
        val pop = ImagePagePop(context, list, index)
        pop.show {
            saveRotatedImages(it)
        }
    }

    /**
     * Keys are positions within the image list and values are rotated files; for example {2: file}
     * replaces the URL of the third image with the file's path and refreshes that row.
     */
    private fun saveRotatedImages(rotatedFiles: Map<Int, File>) {
        val photoList = rotatedFiles.toList()
        val photos = photoList.map { (_, file) ->
            file.path
        }

        for (i in photoList.indices) {
            val position = photoList[i].first
            val photo = photos[i]
            val all = adapter.data.filterIsInstance<HouseImage>()
            val image = all[position]
            image.imageUrl = photo
            adapter.update(position, image)
        }
    }

    override fun setValue(valueInput: MutableList<HouseImage>?): Element<MutableList<HouseImage>> {
        // Only images are removed, so the placeholder survives and the new list inserted at 0
        // lands in front of it.
        adapter.data.removeAll { it is HouseImage }
        adapter.notifyDataSetChanged()
        if (valueInput != null) {
            adapter.addAll(valueInput, 0)
        }
        // The adapter is refilled before the base class stores the value.
        return super.setValue(valueInput)
    }

    override fun getValue(): MutableList<HouseImage> {
        val data = adapter.data
        // Returns a new list in the current display order, including any drag reordering.
        val images = data.filterIsInstance<HouseImage>()
        return images.toMutableList()
    }

    companion object {
        fun getValues(tag: String, form: Form): List<HouseImage> {
            // Yields an empty list when no element has this tag, the element is another type, or
            // its value is null.
            val element = form.getElementByTag(tag) as? HouseImageElement
            return element?.value ?: emptyList()
        }
    }
}
