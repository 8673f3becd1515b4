/*
 * Binds each finance record to an item_finance row. The trade type picks a title, an icon, an
 * amount colour and a sign, and then one chained call on the view holder fills the title, account,
 * time, amount, balance and icon views. The balance line's visibility depends on whether
 * balanceAmt is zero, and a null merAlias is shown as the placeholder 别名未设置.
 */
package com.brarato.modules.wallet.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.ext.findColor
import com.brarato.ext.formatNum
import com.brarato.modules.wallet.service.enity.response.FinanceDetail

class FinanceAdapter : BaseQuickAdapter<FinanceDetail, BaseViewHolder>(R.layout.item_finance) {
    override fun convert(helper: BaseViewHolder, item: FinanceDetail) {
        val titleText: String
        val iconRes: Int
        val color: Int
        val sign: String
        // Only types 1, 3 and 6 are matched; any other value, such as 2, falls to the fee branch.
        // Type 1 with firstName "A" gives the title "交易·A", a "+" sign and the theme's primary
        // colour.
        when (item.tradeType) {
            // 交易为收入，其他都表现为支出
            1 -> {
                titleText = "交易·${item.firstName}"
                iconRes = R.drawable.finance_trade
                color = ThemeCache.primary
                sign = "+"
            }
            3 -> { // 提现
                titleText = "提现"
                iconRes = R.drawable.finance_cash_out
                color = findColor(R.color.fontDark)
                sign = "-"
            }
            6 -> { // 佣金
                titleText = "佣金"
                iconRes = R.drawable.finance_yongjin
                color = findColor(R.color.fontDark)
                sign = "-"
            }
            else -> { // 手续费
                titleText = "手续费"
                iconRes = R.drawable.finance_fee
                color = findColor(R.color.fontDark)
                sign = "-"
            }
        }

        helper.setText(R.id.titleTv, titleText)
                .setText(R.id.bankNameTv, "${item.merAlias ?: "别名未设置"}·${item.shroffAccount}")
                .setText(R.id.timeTv, item.tradeTimeStr)
                .setText(R.id.amountTv, " $sign${item.tradeAmt.formatNum()}")
                .setTextColor(R.id.amountTv, color)
                .setText(R.id.endAmountTv, "余额 ${item.balanceAmt.formatNum()}")
                .setGone(R.id.endAmountTv, item.balanceAmt != 0f)
                .setImageResource(R.id.iconImg, iconRes)
    }
}
