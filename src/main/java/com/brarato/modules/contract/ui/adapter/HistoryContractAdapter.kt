/*
 * Binds each history-contract row: it loads the round avatar, sets the name, rent period and
 * status text, and colours the status text by actionStatus.
 */
package com.brarato.modules.contract.ui.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.loadRoundImage
import com.brarato.modules.contract.service.entity.response.HouseContractResponse

/**
 * 功能：合同Item-历史合同列表
 */
class HistoryContractAdapter : BaseQuickAdapter<HouseContractResponse, BaseViewHolder>(R.layout.item_contact_type_layout) {
    override fun convert(helper: BaseViewHolder, item: HouseContractResponse) {
        helper.getView<ImageView>(R.id.img_item_avatar).apply {
            loadRoundImage(item.photoUrlFull);
        }
        helper.setText(R.id.tv_item_name, item.firstName)
                .setText(R.id.tv_item_time, "${item.rentStart} - ${item.conRentEnd}")
                .setText(R.id.tv_item_status, item.actionStatusStr)
                .setTextColor(R.id.tv_item_status, when (item.actionStatus) {
                    1, 2, 4 -> ContextCompat.getColor(mContext, R.color.labelGreen)
                    3 -> ContextCompat.getColor(mContext, R.color.history_contract_3)
                    5 -> ContextCompat.getColor(mContext, R.color.history_contract_5)
                    6 -> ContextCompat.getColor(mContext, R.color.history_contract_6)
                    7 -> ContextCompat.getColor(mContext, R.color.fontLight)
                    else -> ThemeCache.primary
                })
    }
}
