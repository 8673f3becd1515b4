/*
 * Renders one direct trade record per row in the shared trade record layout: the payer's first
 * name fills the type cell, a blank address becomes "-", and the pay time is shown as given.
 */
package com.brarato.modules.wallet.ui.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.EmptyUtils
import com.brarato.base.utils.NumberUtils
import com.brarato.modules.wallet.service.enity.response.DirectTradeItem

class DirectTradeAdapter :
        BaseQuickAdapter<DirectTradeItem, BaseViewHolder>(R.layout.item_trade_recorder_layout) {

    override fun convert(helper: BaseViewHolder, item: DirectTradeItem) {

        val txTradeItemTypeView = helper.getView<TextView>(R.id.tx_tradeItemType)
        txTradeItemTypeView.text = item.firstName
        txTradeItemTypeView.setTextColor(Color.BLACK)

        helper
                .setText(R.id.tx_address, if (EmptyUtils.isEmpty(item.address)) "-" else item.address)
                .setText(R.id.tx_tradeTime, item.payTimeStr)

        helper.getView<TextView>(R.id.tx_payAmount).apply {
            // The amount goes through NumberUtils.formatNum and gets 元 appended; this text and the
            // type cell are both set to black explicitly.
            text = NumberUtils.formatNum(item.payAmount) + "元"
            setTextColor(Color.BLACK)

        }

    }
}
