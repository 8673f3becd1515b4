package com.brarato.modules.wallet

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarato.backend.Backend
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 54, direct-connect reconciliation: the wallet opened from Flutter asks for the company's
 * plan and lists the unconfirmed trade orders.
 */
@RunWith(RobolectricTestRunner::class)
class DirectTradeTest {

    private val trade = """{"id":77,"firstName":"张三","addressFull":"幸福里1栋101","orderAmount":1500,"fee":3,
        "receiveAmount":1497,"confirmState":1,"confirmStateStr":"未核销","tradeItemType":1}"""

    @Before
    fun setUp() {
        BillsFlow.signedIn()
        Backend.put("wallet/trade-order-list", """{"count":1,"data":[$trade]}""")
    }

    @Test
    fun walletAsksThePlanAndListsUnconfirmedTrades() {
        val wallet = BillsFlow.openRoute("OldWalletActivity", OldWalletActivity::class.java)
        received("GET", "users/curr-company")
        // the trade list asks for unconfirmed orders, the overview for this month's
        waitUntil("the unconfirmed trades to be asked for") {
            Backend.requests().any { it.path == "wallet/trade-order-list" && it.param("status") == "0" && it.param("confirmState") == "0" }
        }
        waitUntil("this month's count") { textsIn(wallet.window.decorView).contains("本月收入：1笔") }
    }

    private fun textsIn(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { textsIn(view.getChildAt(it)) }
        else -> emptyList()
    }
}
