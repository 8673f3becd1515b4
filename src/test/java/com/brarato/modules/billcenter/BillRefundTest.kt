/*
 * Exercises the refund screen as it is opened for a 退款 bill of lease 8. setUp waits for the
 * preferences and stubs the lease's refund rows: a 2000 deposit paid out and 650 rent received.
 * The test checks the title, waits for both rows to render, checks the net total and taps
 * 下一步-style btn_next to send the refund, expecting the POST body and a success dialog.
 */
package com.brarato.modules.billcenter

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.modules.billcenter.ui.activity.BillRefundActivity
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.brarato.modules.login.LoginFlow.texts
import com.brarato.modules.login.LoginFlow

/**
 * Refunding a lease's bill, as 账单详情 opens it for a 退款 bill: the rows to settle come from
 * the server with their total, and paying sends every row with the contract and payment.
 */
@RunWith(RobolectricTestRunner::class)
class BillRefundTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
        UserManager.refreshRequests(false)
        // getPreference() may fail until the preferences have loaded, so runCatching turns failure
        // into "not yet".
        waitUntil("the preferences") { runCatching { UserManager.getPreference() }.isSuccess }
        // hasPay 2 marks the deposit as paid back, hasPay 1 marks the rent as received; their ids
        // 101 and 102 are expected back in the request.
        Backend.put("contracts/8/refund", """{"contractId":8,"paymentId":31,"rentConType":20,"billType":1,"prList":[
            {"id":101,"typeId":1,"typeName":"押金","amount":2000,"hasPay":2,"localTypeId":1},
            {"id":102,"typeId":2,"typeName":"房租","amount":650,"hasPay":1,"localTypeId":1}]}""")
    }

    @Test
    fun refundRowsAndTotalShowAndPayingSendsThem() {
        // paymentType 4 with contractId 8 makes the screen show 退款 and fetch contracts/8/refund.
        val intent = Intent(RuntimeEnvironment.getApplication(), BillRefundActivity::class.java)
            .putExtra("paymentType", 4).putExtra("contractId", 8)
        val screen = open(BillRefundActivity::class.java, intent)
        assertEquals("退款", screen.findViewById<TextView>(R.id.toolbarTxt).text.toString())
        val form = screen.findViewById<View>(R.id.recyclerView)
        received("GET", "contracts/8/refund")
        // The form is laid out again on each poll, so rows that arrive later still get views
        // before their texts are read.
        waitUntil("the refund rows") {
            // room for every row of the form
            form.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
            form.layout(0, 0, 1080, 6000)
            texts(form).containsAll(listOf("押金", "房租"))
        }
        // 650 received less 2000 paid back
        assertTrue(texts(form).toString(), texts(form).any { it.startsWith("-1,350.00") })

        screen.tap(R.id.btn_next)
        val sent = received("POST", "pay-refund").json()
        assertEquals(8, sent["contractId"].asInt)
        assertEquals(31, sent["paymentId"].asInt)
        // Sorted, since the order of prList is not checked.
        assertEquals(listOf(101, 102), sent["prList"].asJsonArray.map { it.asJsonObject["id"].asInt }.sorted())
        waitUntil("the success dialog") { latestDialog()?.isShowing == true }
    }
}
