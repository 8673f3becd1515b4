/*
 * Edits one house style in a form: a name, a decimal area and up to six photos, all held in a
 * BuildingStyle value. convert binds the text fields and an image grid to that value. Losing focus
 * on either field writes both texts back, and picking, previewing and removing photos update
 * preImages. The setters create a new BuildingStyle when value is null and otherwise change the
 * existing one, calling reload after a change. When the element is enabled, the grid's first item
 * is an add tile, so adapter positions sit one above image indices.
 */
package com.brarato.ui.form

import android.graphics.Color
import android.text.InputType
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.jakewharton.rxbinding2.view.RxView
import com.dordaza.adapter.BaseViewHolder
import com.dordaza.adapter.XAdapter
import com.dordaza.adapter.adapter
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.LogUtil
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.showError
import com.brarato.ext.formatSpaceNum
import com.brarato.ext.setCorner
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.ui.form.model.BuildingStyle
import com.brarato.utils.DecimalFilter
import com.brarato.utils.showPickMediaPopup
import faraday.bridge.MediaChannel
import faraday.utils.FaradayMedia
import io.reactivex.disposables.CompositeDisposable

/**
 * The constructor is private, so instances come from createInstance. houseStyleNum only fills the
 * numbered title.
 */
class BuildingStyleElement private constructor(tag: String, private val houseStyleNum: Int) : Element<BuildingStyle>(tag) {

    private var ediHouseStyleName: EditText? = null
    private var ediHouseSpace: EditText? = null
    private var isCanDelete = true
    private val disposeBag = CompositeDisposable()
    private var maxCount = 6

    /**
     * Built lazily on first use, so isDisabled is read at that moment; changing it later neither
     * adds nor removes the add tile.
     */
    private val adapter: XAdapter by lazy {
        adapter {
            if (!isDisabled) {
                addType(Any::class.java.name, R.layout.element_item_select_add) { h: BaseViewHolder, _: Any ->
                    h.itemView.setOnClickListener {
                        setHouseStyleName(ediHouseStyleName?.text?.toString())
                        setHouseSpace(ediHouseSpace?.text?.toString())
                        pickImage()
                    }
                }
                // This Any item renders as the add tile and always sits at adapter index 0.
                add(Any())
            }

            addType(FaradayMedia::class.java.name, R.layout.element_item_select_image) { h, item: FaradayMedia ->
                val image: ImageView = h.itemView.findViewById(R.id.preview_image)
                image.setCorner(2f)
                item.loadTo(image)
                // bindingAdapterPosition is read at click time, so the index stays right after
                // earlier items are removed.
                image.setOnClickListener { showBigImage(h.bindingAdapterPosition) }
                val removeView: ImageView = h.itemView.findViewById(R.id.remove_btn)
                removeView.setVisible(!isDisabled)
                removeView.setOnClickListener {
                    removeImage(h.bindingAdapterPosition)
                }
            }
        }
    }

    companion object {
        fun createInstance(tag: String, houseStyleNum: Int): BuildingStyleElement {
            return BuildingStyleElement(tag, houseStyleNum)
        }
    }

    init {
        setLayoutId(R.layout.element_building_style)
    }

    override fun convert(helper: com.chad.library.adapter.base.BaseViewHolder) {
        super.convert(helper)
        val houseNumStr = context.getString(R.string.format_house_num)
        helper.setText(R.id.tx_house_style_title, String.format(houseNumStr, houseStyleNum))
        val recyclerView: RecyclerView = helper.getView(R.id.recyclerView)
        val easySwipe: EasySwipeMenuLayout = helper.getView(R.id.easymenu)
        val editName: EditText? = helper.getView(R.id.edit_house_style_name)
        val editSpace: EditText? = helper.getView(R.id.edit_house_space)
        ediHouseStyleName = editName
        ediHouseSpace = editSpace

        editName!!.setCursorThemeColor()
        editSpace!!.setCursorThemeColor()

        editSpace.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        editSpace.filters = arrayOf(DecimalFilter(6, 4))

        easySwipe.setCanLeftSwipe(isCanDelete)
        // Store the typed values once a field loses focus
        disposeBag.clear()
        // The clear just above keeps each rebind from stacking more listeners on the same views.
        // Unlike dispose, clear leaves the bag usable.
        disposeBag.add(RxView.focusChanges(editSpace)
                .skipInitialValue()
                .subscribe({
                    // skipInitialValue drops the focus state emitted on subscribe, so only real
                    // changes arrive here, and false means the field lost focus.
                    if (!it) {
                        try {
                            setHouseStyleName(editName.text.toString())
                            setHouseSpace(editSpace.text.toString())
                        } catch (e: Exception) {
                            LogUtil.e("Form", e.localizedMessage)
                            setHouseSpace(null)
                        }
                    }
                }, {}))

        disposeBag.add(RxView.focusChanges(editName)
                .skipInitialValue()
                .subscribe({
                    if (!it) {
                        try {
                            setHouseStyleName(editName.text.toString())
                            setHouseSpace(editSpace.text.toString())
                        } catch (e: Exception) {
                            LogUtil.e("Form", e.localizedMessage)
                            setHouseStyleName(null)
                        }
                    }
                }, {}))

        recyclerView.adapter = adapter
        helper.getView<TextView>(R.id.delete).setOnClickListener {
            delete()
        }
        // The fields and grid are refilled from an existing value. Old photos are removed from the
        // adapter first while the add tile stays, so rebinding does not duplicate images.
        value?.let {
            editName.setText(it.name)
            editSpace.setText(it.space?.formatSpaceNum())

            adapter.data.removeAll { it is FaradayMedia }
            adapter.notifyDataSetChanged()
            adapter.addAll(it.preImages ?: emptyList<FaradayMedia>())
        }
    }

    private fun delete() {
        MaterialDialog.Builder(context)
                .title("提示")
                .content("确定删除？")
                .negativeColor(Color.GRAY)
                .positiveColor(ThemeCache.primary)
                .positiveText("确定")
                .onPositive { _, _ ->
                    form?.deleteFormElement(this)
                }
                .negativeText("取消")
                .show()
    }

    private fun pickImage() {
        // With four photos stored, the popup may return at most 6 - 4 = 2 more. At six or more, it
        // shows an error and stops.
        if ((value?.preImages?.size ?: 0) >= maxCount) {
            showError("最多上传${maxCount}张图片")
            return
        }
        context.showPickMediaPopup(maxCount - (value?.preImages?.size ?: 0)) { list ->
            val medias = list.map {
                FaradayMedia.Image.local(null, it)
            }
            // The picked files become local images, and setHouseImages appends them to preImages.
            setHouseImages(medias)
        }
    }

    private fun showBigImage(position: Int) {
        val images = adapter.data.filterIsInstance<FaradayMedia>()
        if (images.isEmpty()) return

        // A disabled grid has no add tile, so the adapter position is already the image index, and
        // edits made in the preview are not taken back.
        if (isDisabled) {
            MediaChannel.previewImage(context, images, position)
            return
        }

        // The first adapter item is the "add" button, hence the offset of one
        MediaChannel.previewImage(context, images, position - 1) { index, newMediaImage ->
            adapter.update(index + 1, newMediaImage)
            // preImages is rebuilt from the adapter's media items, skipping the add tile, so it
            // matches the edited grid.
            value?.preImages = adapter.data.filterIsInstance<FaradayMedia>()
            reload()
        }
    }

    /**
     * position is an adapter position, not an image index. preImages is then rebuilt from the
     * remaining media items, so both lists stay in step.
     */
    private fun removeImage(position: Int) {
        adapter.remove(position)
        value?.preImages = adapter.data.filterIsInstance<FaradayMedia>()
        reload()
    }

    fun setCanDelete(canDelete: Boolean): BuildingStyleElement {
        isCanDelete = canDelete
        return this
    }

    /**
     * Appends to any existing photos. When value is null, a fresh BuildingStyle is assigned
     * instead, without reload. An empty list changes nothing.
     */
    private fun setHouseImages(images: List<FaradayMedia>) {
        if (images.isEmpty()) return
        val old = value
        if (old == null) {
            value = BuildingStyle(null, null, images)
            return
        }
        val newList = mutableListOf<FaradayMedia>()
        old.preImages?.let {
            newList.addAll(it)
        }
        newList.addAll(images)
        old.preImages = newList
        reload()
    }

    private fun setHouseStyleName(name: String?) {
        val old = value
        if (old == null) {
            value = BuildingStyle(name, null, null)
            return
        }

        // reload runs only when the name really changes, so leaving a field unedited does not
        // refresh the form.
        if (name != old.name) {
            old.name = name
            reload()
        }
    }

    private fun setHouseSpace(space: String?) {
        // Blank or non-numeric text fails to parse and yields null, which clears the stored area;
        // "12.5" gives 12.5f.
        val newValue = try {
            space?.toFloat()
        } catch (e: Exception) {
            LogUtil.w("Form", e.localizedMessage)
            null
        }

        val old = value
        if (old == null) {
            value = BuildingStyle(null, newValue, null)
            return
        }

        if (newValue != old.space) {
            old.space = newValue
            reload()
        }
    }

    /**
     * Clearing focus from a focused field fires its focus-loss listener, which saves both texts.
     */
    override fun clearFocus() {
        ediHouseStyleName?.clearFocus()
        ediHouseSpace?.clearFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // dispose ends the focus subscriptions for good, and any later addition to the bag is
        // disposed at once.
        disposeBag.dispose()
    }
}
