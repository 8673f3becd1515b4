/*
 * Lets the user pick between one and a set limit of images from URLs passed in the launching
 * intent, then returns the picked URLs in the order they were picked. onCreate reads the limit and
 * the URL list into fields, and initRecyclerView gives that same list to EditShareImageAdapter,
 * which changes selection state on each bean in place. onConfirm reads that state back from the
 * adapter's data and finishes with RESULT_OK.
 */
package com.brarato.modules.house.share.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.colour
import com.brarato.ext.dark
import com.brarato.ext.RichText
import com.brarato.modules.house.share.service.entity.ImageSelectBean
import com.brarato.modules.house.share.ui.adapter.EditShareImageAdapter
import kotlinx.android.synthetic.main.activity_edit_share_image.*

class EditImageActivity : BaseActivity() {

    override fun buildView(): Int = R.layout.activity_edit_share_image


    private var limitSize: Int = 1;
    private val images = ArrayList<ImageSelectBean>()
    private lateinit var adapter: EditShareImageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("选择图片")

        // Defaults to 1 when the "imageSize" extra is absent; the same value goes into the title
        // and into the adapter's limit.
        limitSize = intent.getIntExtra("imageSize", 1);
        val list = intent.getStringArrayListExtra("images")
        val color = Color.parseColor("#D72D3C")
        this.txt_title.text = RichText("请选择".dark, "1-${limitSize}张".colour(color), "图片".dark)
        // With no "images" extra the grid is simply empty.
        list?.let {
            images.addAll(it.map { ImageSelectBean(it) })
        }

        btn_confirm.setOnClickListener {
            onConfirm()
        }

        // Called after images is filled, so the adapter is built on the full list.
        initRecyclerView()
    }


    private fun onConfirm() {
        // Sorting by selectedIndex gives pick order: if D was picked first (1) and B second (2),
        // the result is D's URL then B's, returned under "imageUrl".
        val result = this.adapter.data
            .filter { it.isSelected }
            .sortedBy { it.selectedIndex }
            .map { it.image }
            .toList()
        setResult(Activity.RESULT_OK, Intent().putExtras(bundleOf("imageUrl" to result)))
        finish()
    }

    private fun initRecyclerView() {
        val layoutManager = GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        this.recyclerView.layoutManager = layoutManager
        this.adapter = EditShareImageAdapter(images, limitSize)
        this.recyclerView.adapter = this.adapter
    }
}
