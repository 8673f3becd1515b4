package com.brarato.modules.billcenter

import android.view.View
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.modules.billcenter.ui.activity.BillDetailActivity
import com.brarato.modules.billcenter.ui.activity.BillReceivablesActivity
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 33 and 34: the Dart side opens 账单详情 for a bill to collect; 收款 opens the collection
 * screen, which offers the pending amount of every record and sends them with the chosen method.
 */
@RunWith(RobolectricTestRunner::class)
class BillReceiveTest {

    @Before
    fun setUp() {
        BillsFlow.signedIn()
        Backend.put("users/pmsion-info", """{"codeList":["BILLFM_SK"]}""")
        Backend.put("users/preferences", """{"receType":{"fmReceTypeList":[{"id":2,"name":"微信","isShow":true}]}}""")
        UserManager.refreshRequests(false)
        waitUntil("the permissions and preferences") {
            UserManager.hasPermission("BILLFM_SK") && runCatching { UserManager.receTypeList(false) }.getOrNull()?.isNotEmpty() == true
        }
        Backend.put("payment-info/31", """{"id":31,"contractId":8,"hasPay":1,"paymentType":1,"dealStatus":2,
            "billType":1,"recordList":[{"id":5,"typeId":1,"typeName":"房租","amount":1500,"leftPayment":1500,
            "status":2,"hasPay":1}]}""")
        Backend.put("payment-pays", """{"data":[]}""")
    }

    @Test
    fun collectingFromTheDetailSendsEveryPendingRecord() {
        val detail = BillsFlow.openRoute("BillDetailActivity", BillDetailActivity::class.java, mapOf("paymentId" to 31))
        waitUntil("the bill's actions") { detail.findViewById<View>(R.id.btnLayout).visibility == View.VISIBLE }
        assertEquals("收款", detail.findViewById<android.widget.TextView>(R.id.payBtn).text.toString())
        detail.tap(R.id.payBtn)
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(BillReceivablesActivity::class.java.name, intent.component?.className)

        val screen = open(BillReceivablesActivity::class.java, intent)
        received("GET", "payment-info/31")
        waitUntil("the records") { screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView).adapter!!.itemCount > 3 }
        screen.tap(R.id.btn_next)
        val sent = received("POST", "payments/batch-charge").json()
        assertEquals(31, sent["paymentId"].asInt)
        assertEquals(2, sent["receType"].asInt)
        val row = sent["prList"].asJsonArray.single().asJsonObject
        assertEquals(5, row["id"].asInt)
        assertEquals(1500.0, row["payment"].asDouble, 0.0)
        // a contract's bill goes on to the contract binding page
        waitUntil("the screen to close") { screen.isFinishing }
    }
}
