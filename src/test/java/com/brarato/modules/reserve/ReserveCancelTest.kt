package com.brarato.modules.reserve

import android.app.Activity
import android.content.Intent
import android.view.View
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.ext.fillArgs
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.reserve.activity.ReserveCancelActivity
import com.brarato.ui.widget.BottomButton
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 30, cancelling a reservation: the screen loads what was paid for it; confirming with no
 * bank details sends the paid lines back to the server and closes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
class ReserveCancelTest {

    @Before
    fun setUp() {
        BillsFlow.signedIn()
        Backend.put("users/preferences", """{"receType":{"fmReceTypeList":[{"id":2,"name":"微信","isShow":true}]},
            "billList":[{"id":3,"name":"定金","isShow":true}]}""")
        UserManager.refreshRequests(false)
        waitUntil("the preferences") { UserManager.receTypeList(false).isNotEmpty() }
        Backend.put("contracts/12/refund-deposit", """{"contractId":12,"paymentId":40,"bizType":1,"billType":5,
            "rentStart":"2026-01-01","conRentEnd":"","rentEnd":"","rentConType":0,
            "prList":[{"typeId":3,"amount":500,"hasPay":1}]}""")
    }

    @Test
    fun confirmingSendsThePaidLinesAndCloses() {
        // as ReserveDetailActivity starts it
        val intent = Intent(RuntimeEnvironment.getApplication(), ReserveCancelActivity::class.java).fillArgs("bookId" to 12)
        val screen = open(ReserveCancelActivity::class.java, intent)
        received("GET", "contracts/12/refund-deposit")
        val button = screen.findViewById<BottomButton>(R.id.bottomBtn)
        waitUntil("the settlement form") { button.visibility == View.VISIBLE }

        button.getMainButton()!!.performClick()
        val sent = received("POST", "contracts/12/bolt").json()
        assertEquals(12, sent["contractId"].asInt)
        assertEquals(40, sent["paymentId"].asInt)
        val line = sent["prList"].asJsonArray.single().asJsonObject
        assertEquals(3, line["typeId"].asInt)
        assertEquals(500.0, line["amount"].asDouble, 0.0)
        waitUntil("the screen to close") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
