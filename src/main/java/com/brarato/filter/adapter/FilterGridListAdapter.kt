/*
 * Binds grid filter options to cells, showing each option's text from optionToString or toString
 * and styling the cell as checked or unchecked.
 */
package com.brarato.filter.adapter

import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.filter.R
import com.brarato.filter.models.Convert
import com.brarato.filter.models.ListEntity

class FilterGridListAdapter<T>(data: MutableList<ListEntity<T>>, private val optionToString: Convert<T, String>?) : BaseQuickAdapter<ListEntity<T>, BaseViewHolder>(R.layout.item_grid_list_filter_layout, data) {
    /**
     * Created on first use and then shared by every checked cell: an outline in the theme's
     * primary color with radius 2.
     */
    private val shapeThemeDrawable: GradientDrawable by lazy {
        ResourceUtil.createShapeDrawable(radius = 2F, strokeWidth = 1F, strokeColor = ThemeCache.primary)
    }

    private val shapeNormalDrawable:GradientDrawable by lazy {
        ResourceUtil.createShapeDrawable(radius = 2F, solidColor = ContextCompat.getColor(mContext,R.color.background))
    }
    /**
     * Checked cells get bold text, the primary color and the outlined background; the others get
     * the normal color and the filled background. Cells whose data is null are left as they were.
     */
    override fun convert(helper: BaseViewHolder, item: ListEntity<T>) {
        val txtTitle = helper.getView<TextView>(R.id.tv_content)
        val data = item.data
        if (data != null) {
            val display = optionToString?.apply(data) ?: data.toString()
            txtTitle.text = display
            txtTitle.paint.isFakeBoldText = item.isChecked
            txtTitle.setTextColor(if(item.isChecked) ThemeCache.primary else ContextCompat.getColor(mContext, R.color.fontNormal))
            txtTitle.background = if(item.isChecked) shapeThemeDrawable else shapeNormalDrawable
        }
    }
}
