package com.brarato.modules.wallet

import com.brarato.backend.Backend
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import org.junit.Assert.assertEquals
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
        BillsFlow.openRoute("OldWalletActivity", OldWalletActivity::class.java)
        received("GET", "users/curr-company")
        val list = received("GET", "wallet/trade-order-list")
        assertEquals("0", list.param("status"))
        assertEquals("0", list.param("confirmState"))

    }
}
