/*
 * Lets the user review, reorder, delete and add contract images, then uploads them and saves the
 * list for one contract. The starting image keys come from the intent, either as a JSON string or
 * as a params list. They are loaded into a lazily built adapter in which each String item is an
 * image tile and a trailing Object item is the add tile. Adding, previewing and saving all read
 * the adapter's data, so its order at save time is the order sent to the server. On success the
 * activity returns result true and finishes.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.dordaza.adapter.XAdapter
import com.dordaza.adapter.adapter
import com.brarato.R
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.toast
import com.brarato.ext.GsonType
import com.brarato.ext.getInt
import com.brarato.ext.getString
import com.brarato.ext.loadKey
import com.brarato.ext.params
import com.brarato.ext.attachMoveHelper
import com.brarato.ext.setCorner
import com.brarato.ext.setOnSafeClick
import com.brarato.ext.setVisible
import com.brarato.ff.utils.setResult
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.house.detail.view.ImagePagePop
import com.brarato.modules.house.detail.view.ImgSrcPop
import com.brarato.service.image.ImageManager
import com.brarato.service.image.URLImage
import com.brarato.utils.MediaUtil
import kotlinx.android.synthetic.main.activity_edit_contract_img.*
import java.lang.reflect.Type

/**
 * 合同图片预览及编辑
 */
class EditContractImgActivity : BaseActivity() {

    /**
     * Cap on image tiles; onAdd compares it with the item count minus the add tile.
     */
    private val maxSize = 25
    /**
     * A value of 1 selects the contract-scan title and the contract_photo upload prefix; any other
     * value selects the lessee-document ones.
     */
    private val mBizStatus by lazy { intent.getInt("bizStatus", 1) }
    private val mContractId by lazy { intent.getInt("contractId") }
    val images = arrayListOf<String>()
    private var prefix = ""

    /**
     * Built lazily, so onCreate must fill images before the adapter is first read at the
     * recyclerView assignment, or the grid starts empty.
     */
    val adapter: XAdapter by lazy {
        adapter {
            addType<String>(R.layout.item_simple_image_edit) {
                itemView.setBackgroundResource(R.drawable.corner_2_stroke_gary_solid_background)
                val delBtn = itemView.findViewById<ImageView>(R.id.imgDelete)
                val imageView = itemView.findViewById<ImageView>(R.id.img)

                delBtn.setVisible(true)
                // Reads the position the tile holds now, so deleting after a drag still removes
                // the right image.
                delBtn.setOnSafeClick { remove(adapterPosition) }

                imageView.setCorner(corner = 2f)
                imageView.loadKey(it)
                imageView.setOnClickListener { _ ->
                    showImagePage(adapterPosition)
                }
            }

            addAll(images)

            addType<Any>(R.layout.item_simple_image_edit) { _ ->
                itemView.setBackgroundResource(R.drawable.corner_2_solid_background)
                val delBtn = itemView.findViewById<ImageView>(R.id.imgDelete)
                delBtn.setVisible(false)

                val imageView = itemView.findViewById<ImageView>(R.id.img)
                imageView.setCorner(corner = 2f)
                imageView.setImageResource(R.drawable.ic_img_add)
                imageView.setOnClickListener {
                    onAdd()
                }
            }

            // Added after the strings so the add tile starts last; onAdd inserts new images at its
            // index.
            add(Object())
        }
    }


    override fun buildView() = R.layout.activity_edit_contract_img

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(if (mBizStatus == 1) "合同扫描件" else "承租方证件")

        prefix = if (mBizStatus == 1) "contract_photo" else "certifs_photo"

        val images: List<String>? = if (intent.params == null) {
            intent.getString("images").run {
                if (isEmpty()) {
                    arrayListOf<String>()
                } else {
                    // Parses the JSON as a list of strings; an empty extra gives an empty list
                    // without parsing.
                    Gson().fromJson<ArrayList<String>>(this, GsonType(ArrayList::class.java, arrayOf<Type>(String::class.java)))
                }
            }
        } else {
            // 列表中有非字符串元素时不加载图片
            val value = intent.params?.get("images")
            if (value is List<*>) {
                try {
                    // A non-string element makes the cast throw, which yields null and leaves the
                    // grid with no images.
                    value.map { it as String }
                } catch (e: Throwable) {
                    null
                }
            } else {
                null
            }
        }

        // Strips the fixed static host from each entry before it is stored.
        images?.map { it.replace("https://static.rental.example/", "") }?.let { this.images.addAll(it) }

        recyclerView.adapter = adapter
        recyclerView.attachMoveHelper(adapter, adapter.data)

        saveBtn.setOnClickListener {
            onSave()
        }
    }

    private fun onSave() {
        loading {
            // Only String items are uploaded, in their current order, so the add tile is skipped.
            val paths = adapter.data
                .mapNotNull { it as? String }
                .let { ImageManager.uploadPathSync(prefix, it) }

            // Each uploaded path is sent as an object with a name field.
            val images = paths.map { mapOf("name" to it) }

            val params = hashMapOf("bizStatus" to mBizStatus, "images" to images)

            Net.jsonRetrofit
                .create(ContractService::class.java)
                .modifyImages(mContractId, params)

            toast("保存成功")
            setResult(this@EditContractImgActivity, "result" to true)
            finish()
        }
    }

    fun onAdd() {
        // Subtracts one for the add tile. With 3 images, itemCount is 4 and currentSize is 3, so
        // the picker may return up to 22 images, which are inserted at index 3, just before the
        // add tile.
        val currentSize = adapter.itemCount - 1
        if (currentSize >= maxSize) {
            showError("最多只能上传${maxSize}张照片")
            return
        }
        val size = maxSize - currentSize

        ImgSrcPop(context).show {
            MediaUtil.getImage(context as FragmentActivity, size, it) { pathList ->
                adapter.addAll(pathList, currentSize)
            }
        }
    }

    fun showImagePage(index: Int) {
        // Builds preview entries from String items only; the popup's callback then writes each
        // changed path back into the adapter at the key it returns, through update.
        val urls = adapter.data.filterIsInstance<String>().map { URLImage(it, it, "png") }

        ImagePagePop(context, urls, index)
            .show { map ->
                map.forEach { (t, u) ->
                    adapter.update(t, u.path)
                }
            }

    }
}
