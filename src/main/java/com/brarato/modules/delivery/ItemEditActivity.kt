/*
 * Lets the user edit a RoomItem received in the "data" extra and return the changes to the calling
 * screen. createForm builds form elements whose change callbacks write straight into that same
 * item. The save button runs uploadImages, which validates the form, uploads the selected images
 * and then calls onSave. onSave copies the edited fields into the result intent and finishes the
 * activity.
 */
package com.brarato.modules.delivery

import android.content.Intent
import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.onClick
import com.brarato.ext.toJsonString
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextElement
import com.brarato.image.ImageManager
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.modules.delivery.elelment.CountElement
import com.brarato.net.loading
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputElement
import faraday.utils.convertToServerImage
import faraday.utils.FaradayMedia
import faraday.utils.toMedia
import kotlinx.android.synthetic.main.activity_simple_form.*

class ItemEditActivity : BaseActivity() {
    // The cast throws if the extra is missing or of another type. The form callbacks change this
    // object in place, so onSave reads the edited values from it.
    private val item: RoomItem by lazy {
        intent.getSerializableExtra("data") as RoomItem
    }
    private val form by lazy {
        Form(this, recyclerView)
    }

    override fun buildView(): Int = R.layout.activity_simple_form

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only commonArea == 1 gives the public-area title; every other value gives the room
        // title.
        setToolbar(if (item.commonArea == 1) "编辑公区物品" else "编辑房间物品")
        createForm()
        saveBtn.onClick { uploadImages() }
    }

    private fun createForm() {
        val list = mutableListOf<Element<*>>()
        //分割线
        list.add(DividerElement.gap())
        list.add(TextElement("").setTitle("物品").setNoValueDisplayText(item.iname))
        // A cleared count is stored as 0, not null.
        list.add(CountElement().setTitle("数量").valueChange { item.count = it.value ?: 0 }.setValue(item.count))
        list.add(InputElement.float("").setHint("请输入").onValueChange { item.price = it }.setTitle("单价(元)").setValue(
            item.price?.run {
                // A price of 0f is shown as empty, so the hint appears instead of "0". A null
                // price stays null.
                if (this == 0f) null else item.price
            }
        ))
        list.add(InputElement.text("").setHint("请输入").onValueChange { item.brand = it }.setTitle("品牌")
            .setValue(item.brand).setDecoration(false))
        list.add(DividerElement.gap())
        // Existing item images become media entries so the selector starts with them. At most 25
        // images can be chosen.
        list.add(ImageSelectorElement("img").setMaxImageSize(25).setValue(mutableListOf<FaradayMedia>().also { media ->
            item.images?.let {
                media.addAll(it.map { img -> img.toMedia() })
            }
        }).setTitle("附件"))
        list.add(TextAreaElement.createInstance("remark").setHint("房间物品描述").valueChange { item.remark = it.value ?: "" }
            .setValue(item.remark)
            .setTitle("备注"))
        form.replaceElements(list)
    }

    private fun uploadImages() {
        recyclerView.clearFocus()
        // An invalid form stops here, before any upload or result is sent.
        if (form.extIsNotValid()) return

        loading {
            val element = form.getElementByTag("img")
            // A missing element or value gives null here; like an empty list, it skips the upload
            // and leaves the item with no images.
            val value = (element as? ImageSelectorElement)?.value
            if (!value.isNullOrEmpty()) {
                // Uploaded results, turned into server images, replace item.images completely.
                ImageManager.uploadAsync("bill_proof", value, true).map { it.convertToServerImage() }.let {
                    item.images = it
                }
            } else {
                item.images = null
            }

            // Runs inside the loading block, so it happens only after the upload step has
            // finished.
            onSave()
        }

    }

    fun onSave() {
        recyclerView.clearFocus()

        val intent = Intent()
        intent.putExtra("cnt", item.count)
        intent.putExtra("remark", item.remark)
        intent.putExtra("price", item.price)
        intent.putExtra("brand", item.brand)
        // Images travel as a JSON string, or null when there are none.
        intent.putExtra("images", item.images?.toJsonString())
        setResult(RESULT_OK, intent)
        showMsg("保存成功")
        finish()
    }
}
