/*
 * Shows the items to hand over for the DeliverItemData in the intent, using item templates fetched
 * from ContractApi to build a form of count rows. loadData picks the starting template and
 * pickModel switches it; both go through createForm, which refills items and rebuilds the form
 * with room and common-area sections. Each row edits its RoomItem in place, either inline or
 * through ItemEditActivity, and sets hasChanged. onSave writes items back into the data and
 * returns it as the result, while leaving with unsaved edits asks for confirmation.
 */
package com.brarato.modules.delivery

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.SinglePicker
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.GsonType
import com.brarato.ext.getString
import com.brarato.ext.onClick
import com.brarato.ext.push
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.image.ServerImage
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.ItemModel
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.modules.delivery.bean.DeliverItemData
import com.brarato.modules.delivery.elelment.CountElement
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TxtElement
import java.lang.reflect.Type
import kotlin.math.max
import kotlinx.android.synthetic.main.activity_item_list.*

/**
 * 物品交割
 * 会选择不同模板加载出不同的物品配置项
 */
class ItemListActivity : BaseActivity() {

    private var form: Form? = null

    //data 是 DeliverItemData
    private val data by lazy {
        // Read once, on first access; a missing or differently typed extra makes this cast throw.
        intent.getSerializableExtra("data") as DeliverItemData
    }

    // Holds the RoomItem objects of the current form, room items first and then common items;
    // onSave hands this list to data.items.
    private val items = mutableListOf<RoomItem>()

    // Set by any inline or detail edit and never reset; onBackPressed uses it to decide whether to
    // warn.
    private var hasChanged = false

    private var models: MutableList<ItemModel> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("物品交割")
        saveBtn.onClick { onSave() }
        modelTxt.onClick { pickModel() }
        loadData()
    }

    private fun loadData() = loading {
        models = Net.jsonRetrofit.create(ContractApi::class.java).getItemsModels(
            data.bizType,
            data.houseId,
            data.roomId
        ).data

        // For an existing record that is not a new contract, a pseudo-template with id 0 is put
        // first, carrying the record's own lists, so the picker can return to them.
        if (data.items.isNotEmpty() && !data.isNewContract)
            models.add(
                0, ItemModel(
                    0, "不使用模板",
                    0, 0, 0,
                    data.cList, data.rList
                )
            )
        // With no saved items the first template is used; first() throws if the list is empty.
        if (data.items.isEmpty()) {
            val model = models.first()
            modelTxt.text = model.name
            createForm(model.rlist, model.clist)
        } else {
            // With saved items the label comes from the template whose id equals data.modelId
            // (first throws if none matches), but the rows come from the record's own lists, so
            // their counts are kept.
            with(models.first { it.id == data.modelId }) {
                modelTxt.text = name
                createForm(data.rList, data.cList)
            }
        }

    }

    fun pickModel() {
        // indexOfFirst gives -1 when modelId matches nothing; max turns that into 0, so the picker
        // opens on the first entry.
        var current = models.indexOfFirst { it.id == data.modelId }
        SinglePicker(this, models)
            .setSelection(max(current, 0))
            .show { _: Int, item: ItemModel ->
                modelTxt.text = item.name
                // Stored on data so that onSave returns the chosen template id.
                data.modelId = item.id
                items.clear()

                item.rlist?.let { items.addAll(it) }

                item.clist?.let { items.addAll(it) }

                createForm(item.rlist ?: listOf(), item.clist ?: listOf())
            }
    }

    // A null or empty list adds no section, but the bottom divider is always added, so an empty
    // form still has one element.
    private fun createForm(roomItems: List<RoomItem>?, commonItems: List<RoomItem>?) {
        items.clear()
        form = Form(this, recyclerView)
        val elements = mutableListOf<Element<*>>()
        if (roomItems != null && roomItems.isNotEmpty()) {
            items.addAll(roomItems)
            elements.add(TxtElement.lightTitle("房间物品"))
            elements += roomItems.map { createElement(it) }
        }

        if (commonItems != null && commonItems.isNotEmpty()) {
            items.addAll(commonItems)
            elements.add(TxtElement.lightTitle("公区物品"))
            elements += commonItems.map { createElement(it) }
        }
        elements += DividerElement.bottom()
        form?.replaceElements(elements)
    }

    private fun createElement(item: RoomItem): Element<*> {
        // Both callbacks capture item, so edits write straight into that RoomItem.
        return CountElement().onEdit { onEdit(it, item) }
            .setTitle(item.iname).setValue(item.count)
            .valueChange {
                hasChanged = true
                // A cleared value is stored as 0.
                item.count = it.value ?: 0
            }
    }

    private fun onEdit(element: CountElement, item: RoomItem) {
        // Only an OK result that carries an intent changes the item; a cancelled edit leaves it as
        // it was.
        push<ItemEditActivity>("data" to item) { resultCode, intent ->
            if (resultCode == Activity.RESULT_OK && intent != null) {
                hasChanged = true
                item.count = intent.getIntExtra("cnt", 0)
                item.remark = intent.getStringExtra("remark")
                item.brand = intent.getStringExtra("brand")
                // -1 marks a missing price and becomes null on the next line.
                item.price = intent.getFloatExtra("price", -1f)
                if (item.price == -1f) item.price = null
                // 空字符串时不解析，直接给空列表
                val json = intent.getString("images")
                val images: ArrayList<ServerImage> = if (json.isEmpty()) {
                    ArrayList()
                } else {
                    Gson().fromJson(
                        json,
                        GsonType(
                            ArrayList::class.java,
                            arrayOf<Type>(ServerImage::class.java)
                        )
                    )
                }
                item.images = images
                // Every returned image has fileName and url set to empty strings.
                item.images?.forEach {
                    it.fileName = ""
                    it.url = ""
                }
                element.value = item.count
            }
        }
    }

    fun onSave() {
        // Hands over the same list object, not a copy.
        data.items = this.items
        val intent = Intent().apply { putExtra("data", this@ItemListActivity.data) }
        setResult(Activity.RESULT_OK, intent)
        showMsg("保存成功")
        finish()
    }

    override fun onBackPressed() {
        if (hasChanged) {
            // super.onBackPressed runs only when the dialog callback fires.
            TipDialog(this).show("离开当前页面，数据将不保存") {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun buildView() = R.layout.activity_item_list
}
