/*
 * Binds each string in the list to the tv_item text of an item_pop_single row, one row per string.
 */
package com.brarato.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R

class PopSingleAdapter(data : MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pop_single, data) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_item, item)
    }
}
