/*
 * Drives a tenant's move-out screen under Robolectric against a stubbed backend. setUp signs in,
 * reloads the user preferences and waits until they can be read, then stubs the settlement items
 * for contract 8. The test opens the screen as a Flutter route and checks that the settlement is
 * fetched. It then taps next so the meter check is posted, accepts the confirmation dialog, and
 * reads the stop-rent request that follows.
 */
package com.brarato.modules.billcenter

import android.view.View
import android.widget.TextView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.modules.billcenter.ui.activity.BillRentActivity
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.brarato.modules.login.LoginFlow

/**
 * A tenant's move-out, opened from the lease's Flutter page: the settlement is built from
 * the server's items; confirming checks the meters, asks once more, and sends the move-out.
 */
@RunWith(RobolectricTestRunner::class)
class MoveOutTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
        UserManager.refreshRequests(false)
        // getPreference can throw until the refresh has landed; runCatching turns that into
        // another poll of waitUntil instead of a test failure.
        waitUntil("the preferences") { runCatching { UserManager.getPreference() }.isSuccess }
        Backend.put("contracts/unrent-detail/8", """{"contractId":8,"billType":1,"rentEnd":"2026-12-20","prList":[
            {"typeId":1,"typeName":"房租","amount":650,"hasPay":1},{"typeId":2,"typeName":"押金","amount":2000,"hasPay":2}]}""")
    }

    @Test
    fun moveOutIsConfirmedAndSent() {
        val screen = BillsFlow.openRoute("BillRentActivity", BillRentActivity::class.java,
            mapOf("contractId" to 8, "billType" to 1, "paymentType" to 1))
        assertEquals("退租结算单", screen.findViewById<TextView>(R.id.toolbarTxt).text.toString())
        received("GET", "contracts/unrent-detail/8")

        screen.tap(R.id.btn_next)
        received("POST", "contracts/check-meter")
        waitUntil("the confirmation") { latestDialog()?.isShowing == true }
        latestDialog()!!.findViewById<View>(R.id.positiveBtn).performClick()

        val sent = received("POST", "contracts/stop-rent").json()
        // The stub lists the rent item before the deposit, yet the request carries the deposit
        // first, so the screen reorders the server's items instead of passing them through.
        assertEquals(listOf("押金", "房租"), sent["prList"].asJsonArray.map { it.asJsonObject["typeName"].asString })
        waitUntil("the screen to close") { screen.isFinishing }
        assertEquals("退租成功", lastToast())
    }
}
