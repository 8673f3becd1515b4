/*
 * Shows a list of (Int, String) pairs, displaying only the string and marking checked rows with
 * the theme primary colour and fake-bold paint.
 */
package com.brarato.modules.filtermenu.ui.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.filter.models.ListEntity

class FilterTimeAdapter(data: List<ListEntity<Pair<Int, String>>>) :
    BaseQuickAdapter<ListEntity<Pair<Int, String>>, BaseViewHolder>(R.layout.item_filter, data) {

    override fun convert(helper: BaseViewHolder, item: ListEntity<Pair<Int, String>>) {
        val tvContent = helper.getView<TextView>(R.id.tv_content)
        val data = item.data
        tvContent.text = data?.second
        tvContent.setTextColor(if (item.isChecked) ThemeCache.primary else ContextCompat.getColor(mContext, R.color.fontDark))
        // Clearing fake bold on unchecked rows matters because a recycled view keeps the paint
        // state of its last row.
        tvContent.paint.isFakeBoldText = item.isChecked

    }

}
