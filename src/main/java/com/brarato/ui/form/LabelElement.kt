/*
 * Shows a horizontally scrolling row of selectable labels, one per option, inside a form element.
 * setOptions fills the inner LabelAdapter, and setOptionToString supplies the text for each
 * option. On each bind, convert turns the element's current value into an index in selected, which
 * the adapter reads to pick the highlighted item. Tapping a label writes that option back as the
 * element's value, so the highlight follows the value the next time the element is bound.
 */
package com.brarato.ui.form

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.ext.findColor
import com.brarato.ext.setTxtColor
import com.brarato.form.model.Element

class LabelElement<T>(tag: String) : Element<T>(tag) {
    /**
     * Created once per element and reused on every bind, so the options survive rebinding.
     */
    private val adapter = LabelAdapter()

    /**
     * Index of the highlighted option, shared with LabelAdapter.convert; 0 means the first option
     * is highlighted when no value is set.
     */
    private var selected = 0

    init {
        layoutId = R.layout.element_horizontal_recycler
        decoration = false
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val recyclerView = helper.itemView.findViewById<RecyclerView>(R.id.recyclerView)

        // Computed before the adapter is attached so items bind with the current index; indexOf
        // gives -1 when the value is not among the options, so no item matches.
        selected = if (value == null) 0 else adapter.data.indexOf(value)

        recyclerView.adapter = adapter
        recyclerView.scrollToPosition(selected)
    }


    /**
     * 选项
     */
    fun setOptions(options: List<T>?): LabelElement<T> {
        // Replaces the adapter's list, then calls reload().
        adapter.setNewData(options)
        reload()
        return this
    }

    /**
     * With no converter set, each label's text is set to null.
     */
    private var converter: ((T) -> String)? = null
    fun setOptionToString(converter: (T) -> String): LabelElement<T> {
        this.converter = converter
        return this
    }

    inner class LabelAdapter : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_label_element) {
        /**
         * Lazy, so each drawable is built once on the first bind and the primary theme color is
         * read only at that point.
         */
        private val shapeThemeDrawable by lazy {
            ResourceUtil.createShapeDrawable(
                    strokeWidth = 2f, strokeColor = ThemeCache.getPrimary()
            )
        }
        private val shapeNormalDrawable by lazy {
            ResourceUtil.createShapeDrawable(
                    strokeWidth = 2f, solidColor = findColor(R.color.background)
            )
        }

        override fun convert(helper: BaseViewHolder, item: T?) {
            val nameTxt = helper.getView<TextView>(com.brarato.R.id.nameTxt)


            if (item != null) {
                nameTxt?.text = converter?.invoke(item)
            }

            // The adapter position is compared with the element's selected index; for example,
            // with selected 2 only the third label gets the primary-colored stroke.
            if (selected == helper.bindingAdapterPosition) {
                nameTxt?.setTextColor(ThemeCache.getPrimary())

                nameTxt?.background = shapeThemeDrawable


            } else {

                nameTxt?.setTxtColor(R.color.fontDark)
                nameTxt?.background = shapeNormalDrawable
            }

            // Assigns the tapped option, which may be null, as the element's value.
            nameTxt?.setOnClickListener {
                value = item
            }
        }
    }
}
