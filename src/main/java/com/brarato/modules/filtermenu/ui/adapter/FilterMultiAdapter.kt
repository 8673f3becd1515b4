/*
 * Binds checkable filter options into grid cells sized so that four fit across the screen. Checked
 * options get the theme colour, bold text and a themed outline; unchecked ones use the normal font
 * colour and background. Label text comes from the optional converter, falling back to toString.
 */
package com.brarato.modules.filtermenu.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.screenWidth
import com.brarato.filter.models.Convert
import com.brarato.filter.models.ListEntity
import android.graphics.drawable.GradientDrawable

/**
 * 多选筛选
 */
class FilterMultiAdapter<T>(data: MutableList<ListEntity<T>>, private val optionToString: Convert<T, String>? = null) :
    BaseQuickAdapter<ListEntity<T>, BaseViewHolder>(R.layout.item_filter_multi, data) {
    /**
     * Both shapes are built lazily once and shared by every cell, so their state must not be
     * changed per item.
     */
    private val shapeThemeDrawable: GradientDrawable by lazy {
        ResourceUtil.createShapeDrawable(
            null,
            null,
            2f,
            1f,
            ThemeCache.primary
        )
    }
    private val shapeNormalDrawable: GradientDrawable by lazy {
        ResourceUtil.createShapeDrawable(
            null,
            null,
            2f,
            1f,
            solidColor = ContextCompat.getColor(mContext, R.color.background)
        )
    }
    private val count = 4
    /**
     * For example, on a 1080px-wide screen at 3px per dp: 1080 − 96 − 90 = 894, and 894 / 4 =
     * 223px per cell with integer division.
     */
    private val itemWith: Int by lazy { (screenWidth() - 16.getDp() * 2 - 10.getDp() * (count - 1)) / count }

    override fun convert(helper: BaseViewHolder, item: ListEntity<T>) {
        val view: TextView = helper.getView(R.id.tv_content)
        val data = item.data
        if (data != null) {
            view.text = optionToString?.run { this.apply(data) } ?: data.toString()
            view.paint.isFakeBoldText = item.isChecked
            view.setTextColor(if (item.isChecked) ThemeCache.primary else ContextCompat.getColor(mContext, R.color.fontNormal))
            view.background = if (item.isChecked) shapeThemeDrawable else shapeNormalDrawable
            // This cast needs the item root to carry GridLayoutManager params, so the adapter only
            // works inside a GridLayoutManager.
            val params = view.layoutParams as GridLayoutManager.LayoutParams
            params.width = itemWith
            // Positions 0 to 3 form the first row and get no top margin; every later row gets a
            // 10dp gap.
            params.setMargins(0, if (helper.layoutPosition > count - 1) 10.getDp() else 0, 0, 0)
            view.layoutParams = params
        }
    }
}
