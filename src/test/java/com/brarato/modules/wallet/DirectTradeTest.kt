package com.brarato.modules.wallet

import android.content.Intent
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.backend.Backend
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.wallet.service.enity.response.DirectTradeItem
import com.brarato.modules.wallet.ui.activity.DirectTradeDetailActivity
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import com.google.gson.Gson
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.brarato.modules.login.LoginFlow.texts
import com.brarato.modules.login.LoginFlow

/**
 * Direct-connect reconciliation: the wallet opened from Flutter asks for the company's
 * plan and lists the unconfirmed trade orders; a trade's detail confirms its money arrived.
 */
@RunWith(RobolectricTestRunner::class)
class DirectTradeTest {

    private val trade = """{"id":77,"firstName":"张三","addressFull":"幸福里1栋101","orderAmount":1500,"fee":3,
        "receiveAmount":1497,"confirmState":1,"confirmStateStr":"未核销","tradeItemType":1}"""

    @Before
    fun setUp() {
        LoginFlow.signedIn("WALLET_C")
        Backend.put("wallet/trade-order-list", """{"count":1,"data":[$trade]}""")
    }

    @Test
    fun walletListsUnconfirmedTradesAndATradeIsConfirmed() {
        val wallet = BillsFlow.openRoute("OldWalletActivity", OldWalletActivity::class.java)
        received("GET", "users/curr-company")
        // the trade list asks for unconfirmed orders, the overview for this month's
        waitUntil("the unconfirmed trades to be asked for") {
            Backend.requests().any { it.path == "wallet/trade-order-list" && it.param("status") == "0" && it.param("confirmState") == "0" }
        }
        waitUntil("this month's count") { texts(wallet.window.decorView).contains("本月收入：1笔") }
        // the 账单 page under the tabs has room for the trade list, and it shows the trade
        waitUntil("the trade's row") { texts(wallet.window.decorView).contains("张三") }

        // as a row of the trade list opens it
        val item = Gson().fromJson(trade, DirectTradeItem::class.java)
        val detail = open(DirectTradeDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DirectTradeDetailActivity::class.java).putExtra("directTradeItem", item))
        // the row a user taps: 核销状态
        detail.form.elements.first { it.title?.toString() == "核销状态" }.didClicked()
        (latestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        received("PUT", "wallet/trade-order-confirm-receive/77")
        waitUntil("the detail to close") { detail.isFinishing }
    }
}
