/*
 * Shows one direct trade as a read-only form and lets a user with wallet permission confirm that
 * its money has arrived. The item comes in through the launching intent, and createForm turns its
 * fields into disabled text rows. The last row shows the confirmation state and acts as the only
 * action. A confirmed receipt calls DirectTradeService.confirmReceive and closes the screen on
 * success.
 */
package com.brarato.modules.wallet.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.toast
import com.brarato.ext.colour
import com.brarato.ext.hasPermission
import com.brarato.form.model.Element
import com.brarato.form.model.TextCharSequenceElement
import com.brarato.form.model.TextElement
import com.brarato.modules.wallet.service.api.DirectTradeService
import com.brarato.modules.wallet.service.enity.response.DirectTradeItem
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.ui.base.BaseForm2Activity
import com.brarato.ui.widget.BottomSingleButton

class DirectTradeDetailActivity : BaseForm2Activity() {

    /**
     * The launching intent must carry a DirectTradeItem under "directTradeItem"; if it is missing,
     * the non-null cast throws on first access.
     */
    private val directTradeItem by lazy { intent.getSerializableExtra("directTradeItem") as DirectTradeItem }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("账单详情")

        // The shared bottom button is hidden because this screen offers no submit action.
        findViewById<BottomSingleButton>(R.id.bottomBtn).visibility = View.GONE

        createForm(directTradeItem)

    }

    private fun createForm(item: DirectTradeItem) {
        val list = mutableListOf<Element<*>>()

        // Only type 1 reads as a rent bill; any other value, such as 2 or 0, is shown as a meter
        // recharge.
        list.add(TextElement.disable("类型", if (item.tradeItemType == 1) "租金账单" else "仪表充值"))
        list.add(TextElement.disable("租客", item.firstName))
        list.add(TextElement.disable("地址", item.addressFull))
        list.add(TextElement.disable("订单金额", "${item.orderAmount}元"))
        list.add(TextElement.disable("手续费", "${item.fee}元"))
        list.add(TextElement.disable("实收金额", "${item.receiveAmount}元"))
        list.add(TextElement.disable("付款时间", item.payTimeStr))
        list.add(TextElement.disable("支付方式", item.paySubChannelStr))
        list.add(TextElement.disable("打款时间", item.settlementTimeStr))
        list.add(TextElement.disable("打款状态", item.statusStr))
        // State 1 marks a receipt still awaiting confirmation and is drawn red; every other state
        // is grey and cannot be confirmed.
        val colorStr = if (item.confirmState == 1) "#D72D3C" else "#888888"
        val state = colour(item.confirmStateStr, Color.parseColor(colorStr))

        list.add(TextCharSequenceElement.createInstance(null)
                .setTitle("核销状态")
                .setValue(state)
                .onClick {
                    // The permission check runs before the state check, so a user without WALLET_C
                    // sees the toast even on rows that are already confirmed.
                    if (!hasPermission("WALLET_C")) {
                        toast(R.string.tip_no_wallet_receive_permission)
                        return@onClick
                    }
                    // Rows in any state other than 1 fall through here, so the click does nothing
                    // after the permission check.
                    if (item.confirmState == 1) {
                        MaterialDialog.Builder(this)
                                .title("确认到账")
                                .content("确认钱款已经到账？")
                                .negativeText("取消")
                                .negativeColor(Color.GRAY)
                                .positiveColor(ThemeCache.primary)
                                .positiveText("确定")
                                .onPositive { _, _ ->
                                    Net.rxRetrofit.create(DirectTradeService::class.java)
                                            .confirmReceive(item.id).enqueue(this) { finish() }
                                }
                                .show()
                    }
                }
        )

        form.replaceElements(list)
    }


}
