/*
 * Shows one string label per row of the given layout.
 */
package com.brarato.ui.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R

/**
 * Rows of the search-type popup PopSearchType: one label each.
 */
class SearchTypeAdapter(@LayoutRes layoutResId: Int, data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        // The row layout must contain tv_item.
        helper.setText(R.id.tv_item, item)
    }
}
