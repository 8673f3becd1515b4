/*
 * Renders a single-choice list of named beans, drawing the checked row in the theme primary colour
 * with bold text and the others in the dark font colour. setCheckItem moves the check mark so that
 * at most one row is checked, then redraws the whole list.
 */
package com.brarato.modules.filtermenu.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.setBold
import com.brarato.filter.models.ListEntity
import com.brarato.service.entity.bean.BaseBean

class FilterSingleAdapter(data: MutableList<ListEntity<BaseBean>>) :
    BaseQuickAdapter<ListEntity<BaseBean>, BaseViewHolder>(R.layout.item_filter, data) {


    override fun convert(helper: BaseViewHolder, item: ListEntity<BaseBean>) {
        val textView = helper.itemView.findViewById<TextView>(R.id.tv_content)
        textView.text = item.data?.name
        textView.setTextColor(if (item.isChecked) ThemeCache.primary else ContextCompat.getColor(mContext, R.color.fontDark))
        textView.setBold(item.isChecked)
    }

    /**
     * Unchecks every row except the one at position, so a position outside the list leaves no row
     * checked.
     */
    fun setCheckItem(position: Int) {
        data.forEachIndexed { index, listEntity ->
            listEntity.isChecked = position == index
        }
        notifyDataSetChanged()
    }
}
