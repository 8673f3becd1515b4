/*
 * Shows a delivery's items as a form split into room and common-area sections, and opens a check
 * screen per item that edits its count, remark, brand, price and images. The DeliverItemData from
 * the "data" extra is the shared state: createForm builds rows from it, the edit menu replaces it
 * with the result from ItemListActivity, and each check result changes its RoomItem in place. Any
 * accepted result sets hasChanged, and only then does back press return the whole data object with
 * RESULT_OK.
 */
package com.brarato.modules.delivery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.GsonType
import com.brarato.ext.params
import com.brarato.ext.getString
import com.brarato.ext.setVisible
import com.brarato.ext.startForResult
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.modules.delivery.bean.DeliverItemData
import com.brarato.image.ServerImage
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TxtElement

import java.lang.reflect.Type

import kotlinx.android.synthetic.main.activity_simple_form.*

import org.jetbrains.anko.intentFor

class ItemInfoActivity : BaseActivity() {
    override fun buildView(): Int {
        return R.layout.activity_simple_form
    }

    private var data: DeliverItemData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("物品交割")

        // The cast is non-nullable, so a missing extra fails here instead of leaving data null.
        data = intent.getSerializableExtra("data") as DeliverItemData

        createForm()

        saveBtn.setVisible(false)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The edit menu appears only when editable is exactly true; false or null leaves the
        // toolbar without it.
        if (data?.editable == true)
            menuInflater.inflate(R.menu.menu_edit_text, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Sends the current data to ItemListActivity; an OK result replaces data entirely and the
        // form is rebuilt from the new items.
        startForResult(
            intentFor<ItemListActivity>(
                "data" to data
            )
        ) { code, data ->
            if (code == Activity.RESULT_OK && data != null) {
                this.data = data.getSerializableExtra("data") as DeliverItemData
                createForm()

                hasChanged = true
            }
        }
        return true
    }

    private fun createForm() {
        if (data == null || data!!.items == null)
            return
        Form(this, recyclerView).run {
            val itemList = data!!.items!!
            // Items with count 0 are hidden, and commonArea picks the section: 0 goes to room, 1
            // to common, and any other value is shown in neither.
            val room = itemList.filter { it.commonArea == 0 && it.count != 0 }
                .map {
                    createElement(it)
                }
            val common = itemList.filter { it.commonArea == 1 && it.count != 0 }
                .map {
                    createElement(it)
                }
            // For example, one room item with count 2 and one common item with count 0 give only
            // the room header, one row and the divider.
            val list = mutableListOf<Element<*>>()
            if (room.isNotEmpty()) {
                list.add(
                    TxtElement.lightTitle("房间物品")
                )
                list += room
            }
            if (common.isNotEmpty()) {
                list.add(
                    TxtElement.lightTitle("公区物品")
                )
                list += common
            }
            // The divider is added even when both sections are empty.
            list += DividerElement.bottom()
            replaceElements(list)
        }
    }

    private fun createElement(item: RoomItem): Element<String> {
        return ActionElement()
            .setColor(R.color.fontDark, R.color.fontLight)
            .setTitle(item.iname)
            .setValue("${item.count}")
            .onClick {
                // The element is passed along so the result can update this row's text without
                // rebuilding the form.
                toCheck(it, item)
            }
    }

    private fun toCheck(element: Element<String>, item: RoomItem) {
        val intent = intentFor<ItemCheckActivity>(
            "data" to item,
            "editable" to data?.editable
        )
        startForResult(intent) { code, data ->
            if (code == Activity.RESULT_OK && data != null) {
                // A result without "cnt" sets the count to 0.
                item.count = data.getIntExtra("cnt", 0)
                item.remark = data.getStringExtra("remark")
                item.brand = data.getStringExtra("brand")
                item.price = data.getFloatExtra("price", -1f)
                // -1 marks a missing price
                if (item.price == -1f) item.price = null
                // Images come back in one of two forms: with no params, as a JSON string under
                // "images", where an empty string gives an empty list; otherwise, as a list in
                // params.
                val images: List<ServerImage>? = if (data.params == null) {
                    val gson = Gson()
                    val json = data.getString("images")
                    if (json.isEmpty()) {
                        arrayListOf<ServerImage>()
                    } else {
                        gson.fromJson<ArrayList<ServerImage>>(
                            json,
                            GsonType(ArrayList::class.java, arrayOf<Type>(ServerImage::class.java))
                        )
                    }
                } else {
                    data.params?.let {
                        it["images"]?.let {
                            if (it is List<*>) {
                                // If any element is not a ServerImage, the cast fails and the
                                // whole list becomes null rather than partial.
                                runCatching {
                                    (it as List<Any>).map {
                                        it as ServerImage
                                    }
                                }.getOrNull()

                            } else null
                        }
                    }
                }
                item.images = images

                // Only the shown count is refreshed; the row's section and visibility stay as they
                // were built.
                element.value = "${item.count}"

                hasChanged = true
            }
        }
    }

    /**
     * Once set by either callback it stays true, so later backs still return data.
     */
    private var hasChanged: Boolean = false
    override fun onBackPressed() {
        if (hasChanged) {
            val intent = Intent()
            intent.putExtra("data", data)
            // When nothing changed no result is set, so the caller receives the default cancelled
            // result.
            setResult(Activity.RESULT_OK, intent)
        }
        super.onBackPressed()
    }
}
