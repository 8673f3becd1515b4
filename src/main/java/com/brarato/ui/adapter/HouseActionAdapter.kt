package com.brarato.ui.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R

/**
 * Rows of the house action popup PopHouseDetailType (预览 / 编辑 / 删除房源): one label each.
 */
class HouseActionAdapter(@LayoutRes layoutResId: Int, data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_item, item)
    }
}
