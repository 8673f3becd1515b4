/*
 * Shows one RoomItem from the intent as a form of disabled fields: name, count, price, brand,
 * images and remark. When "editable" allows it, the menu opens ItemEditActivity. On an OK result,
 * the returned extras are copied onto the same item, the lazily created Form is rebuilt with
 * create(), and the edit's Intent is passed back as this activity's result.
 */
package com.brarato.modules.delivery

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.GsonType
import com.brarato.ext.create
import com.brarato.ext.formatNum
import com.brarato.ext.getString
import com.brarato.ext.params
import com.brarato.ext.setVisible
import com.brarato.ext.startForResult
import com.brarato.form.helper.Form
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextElement
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.image.ServerImage
import faraday.utils.FaradayMedia
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import java.lang.reflect.Type
import org.jetbrains.anko.internals.AnkoInternals

class ItemCheckActivity : BaseActivity() {
    /**
     * Defaults to true, so callers must pass false to hide the edit menu.
     */
    private val editable: Boolean by lazy { intent.getBooleanExtra("editable", true) }
    private val item: RoomItem by lazy { intent.getSerializableExtra("data") as RoomItem }
    private val form by lazy { Form(this, findViewById(R.id.recyclerView)) }

    override fun buildView(): Int = R.layout.activity_simple_form
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // commonArea 1 selects the public-area title; any other value selects the room title.
        setToolbar(if (item.commonArea == 1) "查看公区物品" else "查看房间物品")
        createForm()
        val saveBtn = findViewById<TextView>(R.id.saveBtn)
        saveBtn.setVisible(false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Returns true either way; when not editable, nothing is inflated, so no menu item
        // appears.
        if (editable) menuInflater.inflate(R.menu.menu_edit_text, menu)
        return true
    }

    override fun onOptionsItemSelected(menu: MenuItem): Boolean {
        // Every selected menu item is handled the same way, without checking its id.
        startForResult(AnkoInternals.createIntent(this, ItemEditActivity::class.java, arrayOf("data" to item))) { resultCode: Int, data: Intent? ->
            if (resultCode == RESULT_OK && data != null) {
                // A missing "cnt" extra sets the count to 0.
                item.count = data.getIntExtra("cnt", 0)
                item.remark = data.getStringExtra("remark")
                item.brand = data.getStringExtra("brand")

                // -1 marks "no price": an absent extra yields -1f, which becomes null, and the
                // form then shows "--".
                item.price = data.getFloatExtra("price", -1f)
                if (item.price == -1f) item.price = null

                // Images arrive either as a JSON string extra, when params is null, or as a list
                // inside params.
                item.images = if (data.params == null) {
                    // images come back as a JSON string extra
                    val json = data.getString("images")
                    // An empty string gives an empty list, which the form shows as "无".
                    if (json.isEmpty()) {
                        ArrayList()
                    } else {
                        Gson().fromJson<ArrayList<ServerImage>>(json, GsonType(ArrayList::class.java, arrayOf<Type>(ServerImage::class.java)))
                    }
                } else {
                    val images = data.params?.get("images")
                    // A non-list value, or a list with any element that is not a ServerImage,
                    // makes images null.
                    if (images is List<*>) {
                        try {
                            images.map { it as ServerImage }
                        } catch (e: Throwable) {
                            null
                        }
                    } else {
                        null
                    }
                }
                // The rebuild reuses the same Form, so the edited values replace the old fields.
                createForm()

                // The caller gets the edit's extras unchanged, not a new Intent.
                setResult(RESULT_OK, data)
            }
        }
        return true
    }

    private fun createForm() {
        form.create {
            add(DividerElement.gap())
            // Both null and 0 show "--"; any other value, such as 12.5, is formatted with
            // formatNum.
            val price = if ((item.price ?: 0f) == 0f) "--" else item.price?.formatNum()
            add(TextElement("").setTitle("物品").setNoValueDisplayText(item.iname))
            add(TextElement("").setTitle("数量").setNoValueDisplayText(item.count.toString()))
            add(TextElement("").setTitle("价格(元)").setNoValueDisplayText(price))
            add(TextElement("").setTitle("品牌").setNoValueDisplayText(item.brand ?: "无"))
            add(DividerElement.gap())
            // Each ServerImage is wrapped as FaradayMedia; null images leave the list empty.
            val attachment = mutableListOf<FaradayMedia>().apply {
                item.images?.forEach {
                    add(FaradayMedia.from(it))
                }
            }
            // With no images, a plain "无" text field is shown instead of a disabled image
            // selector.
            if (attachment.isEmpty()) {
                add(TextElement("").setTitle("附件").setNoValueDisplayText("无"))
            } else {
                add(ImageSelectorElement("img").setValue(attachment).disable(true).setTitle("附件"))
            }
            // Null and empty remarks both show "无"; otherwise the remark is shown in a disabled
            // text area.
            if (item.remark.isNullOrEmpty()) {
                add(TextElement("").setTitle("备注").setNoValueDisplayText("无"))
            } else {
                add(TextAreaElement.createInstance("remark").setValue(item.remark).setTitle("备注").disable(true))
            }
        }
    }
}
