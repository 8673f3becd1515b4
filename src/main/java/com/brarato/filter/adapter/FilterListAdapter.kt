/*
 * Binds list filter options to text rows, showing checked rows in bold and in the theme's primary
 * color.
 */
package com.brarato.filter.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.base.cache.ThemeCache
import com.brarato.filter.R
import com.brarato.filter.models.Convert
import com.brarato.filter.models.ListEntity

class FilterListAdapter<T>(data: MutableList<ListEntity<T>>, private val optionToString: Convert<T, String>?, private val isNeedAll: Boolean) : BaseQuickAdapter<ListEntity<T>, BaseViewHolder>(R.layout.item_list_filter_layout, data) {
    override fun convert(helper: BaseViewHolder, item: ListEntity<T>) {
        val txtTitle = helper.getView<TextView>(R.id.txt_content)
        // With isNeedAll, a null item is the catch-all entry and gets the fixed label. Without it,
        // a null item leaves the text unchanged.
        if (isNeedAll && item.data == null) {
            txtTitle.text = "不限"
        } else {
            val data = item.data
            if (data != null) {
                val display = optionToString?.apply(data) ?: data.toString()
                txtTitle.text = display
            }

        }
        // Color and bold are set for every row, so a recycled row never keeps its previous checked
        // look.
        txtTitle.setTextColor(if (item.isChecked) ThemeCache.primary else ContextCompat.getColor(mContext,R.color.fontDark))
        txtTitle.paint.isFakeBoldText = item.isChecked
    }
}
