/*
 * Shows a title above a RecyclerView of options, and the element's value is the mutable list of
 * the options currently selected. setOptions hands the options to one inner adapter, and
 * setOptionsString sets how each option is labelled. Tapping an option adds it to or removes it
 * from the value and rebinds that row. Selection is decided by contains, so T's equals defines
 * what counts as selected.
 */
package com.brarato.modules.house.detail.element

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.ext.findColor
import com.brarato.form.model.Element

import androidx.core.content.ContextCompat

// The second argument is the element's view type id
class FeatureElement<T>(tag: String) : Element<MutableList<T>>(tag, -431757498) {

    /**
     * A single adapter is kept per element and attached again to whatever RecyclerView the row is
     * bound to.
     */
    private val adapter = FeatureAdapter()

    private var options: List<T> = mutableListOf()

    /* Custom display text for an option; falls back to toString() */
    private var convert: ((T) -> String?)? = null

    init {
        setLayoutId(R.layout.element_feature)
        setDecoration(false)
    }

    /**
     * Replaces the option list wholesale and returns this for chaining; the selected value is left
     * as it is.
     */
    fun setOptions(options: List<T>): FeatureElement<T> {
        this.options = options
        adapter.setNewData(options)
        return this
    }

    fun setOptionsString(convert: (T) -> String): FeatureElement<T> {
        this.convert = convert
        return this
    }

    /**
     * Null becomes an empty mutable list so taps have a list to add into; e.g. setValue(null) and
     * then tapping A gives [A].
     */
    override fun setValue(value: MutableList<T>?): Element<MutableList<T>> {
        return super.setValue(value ?: mutableListOf())
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        titleTxt.text = title

        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }


    inner class FeatureAdapter : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_feature) {

        /**
         * Selected items get this outline in the theme colour; unselected items get the filled
         * background shape below.
         */
        private val shapeThemeDrawable by lazy {
            ResourceUtil.createShapeDrawable(radius = 2.0f,
                strokeWidth = 1.0f,
                strokeColor = ThemeCache.primary)
        }
        private val shapeNormalDrawable by lazy {
            ResourceUtil.createShapeDrawable(radius = 2.0f,
                solidColor = ContextCompat.getColor(mContext, R.color.background))
        }

        override fun convert(helper: BaseViewHolder, item: T) {
            helper.itemView.findViewById<TextView>(R.id.featureTxt).apply {
                // Uses the converter's text, or toString() when no converter is set or it returns
                // null.
                text = convert?.invoke(item) ?: "$item"

                val selectedList = value
                if (selectedList?.contains(item) == true) {  // 选中逻辑
                    setTextColor(ThemeCache.primary)
                    background = shapeThemeDrawable
                } else {
                    setTextColor(findColor(R.color.fontNormal))
                    background = shapeNormalDrawable
                }

                setOnClickListener {
                    value?.run {
                        // Tapping an unselected item adds it to the value, and tapping a selected
                        // one removes it.
                        if (!contains(item)) add(item) else remove(item)
                    }
                    // Only the tapped row is rebound, which recolours it from the updated value.
                    notifyItemChanged(helper.adapterPosition)  // 重新绑定
                }
            }
        }
    }
}
