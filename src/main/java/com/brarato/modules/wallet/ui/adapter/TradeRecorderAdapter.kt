/*
 * Renders one trade record per row in a caller-chosen layout, merging type and subtype into one
 * label.
 */
package com.brarato.modules.wallet.ui.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.EmptyUtils
import com.brarato.modules.wallet.service.enity.response.TradeResponse

class TradeRecorderAdapter(layoutResId: Int) :
    BaseQuickAdapter<TradeResponse, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: TradeResponse) {
        // The subtype is appended in full-width brackets only when it is non-empty and not "-", so
        // type A with subtype B shows "A（B）", while subtype "-" shows just "A".
        helper
            .setText(R.id.tx_tradeItemType,
                if (EmptyUtils.isNotEmpty(item.tradeItemTypeStr) && item.tradeItemTypeStr != "-")
                    item.tradeTypeStr + "（${item.tradeItemTypeStr}）" else item.tradeTypeStr)
            .setText(R.id.tx_address, if (EmptyUtils.isEmpty(item.address)) "-" else item.address)
            .setText(R.id.tx_tradeTime, item.tradeTime)

        helper.getView<TextView>(R.id.tx_payAmount).apply {
            // incomeFlag 1 gives "+ 12.5" in the move-in colour; any other flag gives "- 12.5" in
            // the theme primary colour.
            text = if (item.incomeFlag == 1) "+ ${item.tradeBal}" else "- ${item.tradeBal}"
            setTextColor(if (item.incomeFlag == 1) ContextCompat.getColor(mContext, R.color.contractMoveIn) else ThemeCache.primary)
        }

    }
}
