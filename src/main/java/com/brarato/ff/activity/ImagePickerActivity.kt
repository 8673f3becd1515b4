/*
 * Screen for reviewing, reordering, removing, previewing and adding image paths, which returns the
 * final list as the activity result. Paths arrive through the intent, are copied into `images`,
 * and seed the adapter. After that, the adapter's data is the only list that gets read or changed.
 * It holds one String row per image plus a trailing non-String placeholder row that opens the add
 * flow.
 */
package com.brarato.ff.activity

import android.net.Uri
import android.os.Bundle
import com.google.gson.Gson
import com.dordaza.adapter.adapter
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showError
import com.brarato.ext.GsonType
import com.brarato.ext.attachDragHelper
import com.brarato.ext.getInt
import com.brarato.ext.getParams
import com.brarato.ext.getString
import com.brarato.ext.loadKey
import com.brarato.ext.onClick
import com.brarato.ext.setVisible
import com.brarato.ff.utils.setResult
import com.brarato.modules.house.detail.view.ImagePagePop
import com.brarato.modules.house.detail.view.ImgSrcPop
import com.brarato.service.image.Image
import com.brarato.service.image.URLImage
import com.brarato.service.image.UriImage
import com.brarato.utils.MediaUtil
import kotlinx.android.synthetic.main.activity_preview_image_layout.*
import kotlinx.android.synthetic.main.gv_filter_image.*
import java.io.File
import java.lang.reflect.Type

class ImagePickerActivity : BaseActivity() {

    private val titleText by lazy { intent.getString("title") }
    /**
     * Falls back to 25 when the intent gives no limit.
     */
    private val maxCount by lazy { intent.getInt("maxCount", 25) }
    private val images = arrayListOf<String>()

    /**
     * Lazy, so `addAll(images)` copies whatever `images` holds on first access; onCreate fills
     * `images` before touching the adapter. The placeholder is added last so it follows every
     * image row.
     */
    private val adapter by lazy {
        adapter {
            addType<String>(R.layout.gv_filter_image) { helper, item ->
                helper.removeBtn.setVisible(true)
                // Reads `adapterPosition` at click time, so the index stays correct after drags or
                // removals.
                helper.removeBtn.setOnClickListener { remove(helper.adapterPosition) }
                helper.imageView.loadKey(item)
                helper.imageView.onClick { previewImage(helper.adapterPosition) }
            }
            addAll(images)

            addType<Any>(R.layout.gv_filter_image) { helper, _ ->
                helper.removeBtn.setVisible(false)
                helper.imageView.setImageResource(R.drawable.addimg_1x)
                helper.imageView.setOnClickListener { addImage() }
            }
            add(Any())
        }
    }

    override fun buildView() = R.layout.activity_preview_image_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleTxt.text = titleText

        // Images come either as a JSON string extra or as a list inside the params map
        val params = intent.getParams()
        // Without a params map the paths come from a JSON extra, and an empty string gives an
        // empty list.
        val list: List<String>? = if (params == null) {
            val json = intent.getString("images")
            if (json.isEmpty()) {
                arrayListOf()
            } else {
                Gson().fromJson<ArrayList<String>>(json, GsonType(ArrayList::class.java, arrayOf<Type>(String::class.java)))
            }
        } else {
            val value = intent.getParams()?.get("images")
            if (value is List<*>) {
                try {
                    // One non-String element makes the cast throw, so the whole list is discarded
                    // rather than partly used.
                    value.map { it as String }
                } catch (e: Throwable) {
                    null
                }
            } else {
                null
            }
        }
        list?.let { images.addAll(it) }

        cancelBtn.onClick { onBackPressed() }
        confirmBtn.onClick { onConfirm() }

        with(recyclerView) {
            adapter = this@ImagePickerActivity.adapter
            attachDragHelper(this@ImagePickerActivity.adapter, this@ImagePickerActivity.adapter.data)
        }
    }

    /**
     * Paths starting with "http" become URL images whose extension is the text after the last dot,
     * e.g. "x/a.jpg" gives "jpg". With no dot, the index is -1 + 1 = 0, so the whole string is
     * used. Other paths are treated as local files.
     */
    private fun String.toImage(): Image {
        return if (this.startsWith("http")) {
            val ext = substring(lastIndexOf(".") + 1)
            URLImage(this, this, ext)
        } else {
            UriImage(Uri.fromFile(File(this)))
        }
    }

    private fun addImage() {
        // Subtracts the placeholder row. For example, 3 images give itemCount 4 and size 3, so
        // with a limit of 25 up to 22 more are requested, inserted at index 3 just before the
        // placeholder.
        val size = adapter.itemCount - 1
        if (size >= maxCount) {
            showError("最多添加${maxCount}张照片")
        } else {
            ImgSrcPop(context).show {
                MediaUtil.getImage(this, maxCount - size, it) {
                    adapter.addAll(it, size)
                }
            }
        }
    }


    private fun previewImage(position: Int) {
        // The placeholder is last, so filtering it out keeps image indices equal to adapter
        // positions.
        val images = adapter.data.mapNotNull { if (it is String) it else null }
        if (images.isEmpty()) return
        val imgList = images.map { it.toImage() }
        ImagePagePop(this, imgList, position).show {
            it.forEach { (position, image) ->
                adapter.update(position, image.path)
            }
        }
    }

    private fun onConfirm() {
        // Drops the placeholder and returns only the paths, under the key "data".
        val data = adapter.data.mapNotNull { if (it is String) it else null }
        setResult("data" to data)
        finish()
    }
}
