/*
 * Checks the approval screen for a cost record built from a meter reading, with record 88 stubbed
 * before each screen opens. open() routes in by id, confirms the GET of that record, and waits for
 * the toolbar title, which shows the record is bound. The bottom button follows billStatus. With
 * 2, it approves after a confirmation dialog and posts the record's payment and due day. With 1,
 * it fetches the payment info and starts the Flutter bill page without posting.
 */
package com.brarato.modules.meter

import android.view.View
import android.widget.TextView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.flutter.g_faraday.FaradayActivity
import com.brarato.modules.approval.ui.ApprovalMeterDetailActivity
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.ui.widget.BottomSingleButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Flutter opens a bill made from a meter reading; a pending one is approved with its amount
 * and due day, an approved one leads to its bill.
 */
@RunWith(RobolectricTestRunner::class)
class MeterBillApprovalTest {

    /**
     * Only billStatus varies. The tests use 2 for pending and 1 for approved, and the id, payment
     * and deadLine are the values the approval request is checked against.
     */
    private fun record(billStatus: Int) = """{"data":[{"id":88,"payment":36.5,"deadLine":"2026-12-20",
        "createTime":"2026-12-01 09:00","updateTime":"2026-12-02 10:00","inteligentFlag":0,"flamateName":"张三",
        "currDate":"2026-12-01","currScale":112.0,"preDate":"2026-11-01","preScale":100.0,"scaleDiff":12.0,
        "unitPrice":3.0,"enclosure":"[]","createUserName":"王五","addressFull":"阳光小区1栋101","type":1,
        "billStatus":$billStatus}]}"""

    @Before
    fun signIn() = LoginFlow.signedIn("COSTCHECK_A", "COSTCHECK_D")

    private fun open(): ApprovalMeterDetailActivity {
        val detail = BillsFlow.openRoute("ApprovalMeterDetailActivity", ApprovalMeterDetailActivity::class.java, mapOf("id" to 88))
        LoginFlow.received("GET", "cost_record/88")
        // The record arrives asynchronously, so the title is polled until it shows the expected
        // text.
        waitUntil("the record to show") { detail.findViewById<TextView>(R.id.toolbarTxt).text == "冷水表" }
        return detail
    }

    /**
     * The !! fails the test if the bottom bar has no main button.
     */
    private fun ApprovalMeterDetailActivity.mainButton() = findViewById<BottomSingleButton>(R.id.bottomBtn).getMainButton()!!

    @Test
    fun aPendingBillIsApprovedWithItsAmountAndDueDay() {
        Backend.put("cost_record/88", record(2))
        val detail = open()

        assertEquals("通过", detail.mainButton().text.toString())
        detail.mainButton().performClick()
        // Confirms the dialog raised by the approve button; no request is sent until it is
        // confirmed.
        latestDialog()!!.findViewById<View>(R.id.positiveBtn).performClick()

        // flag 0 and a one-element costRecordReqs array must carry the record's own id, payment
        // 36.5 and due day unchanged.
        val sent = LoginFlow.received("POST", "confirm/generate/bills").json()
        assertEquals(0, sent["flag"].asInt)
        val req = sent.getAsJsonArray("costRecordReqs")[0].asJsonObject
        assertEquals(88, req["id"].asInt)
        assertEquals(36.5, req["payment"].asDouble, 0.0)
        assertEquals("2026-12-20", req["deadLine"].asString)
        waitUntil("the screen to close") { detail.isFinishing }
    }

    @Test
    fun aPendingBillWithoutDueDayAsksForItInsteadOfApproving() {
        // Blanks the quoted due day, so the record reaches the screen with an empty deadLine.
        Backend.put("cost_record/88", record(2).replace("\"2026-12-20\"", "\"\""))
        val detail = open()

        detail.mainButton().performClick()
        latestDialog()!!.findViewById<View>(R.id.positiveBtn).performClick()

        // The missing due day is reported by toast after the dialog, with no POST made and the
        // screen left open.
        assertEquals("请选择应支付日", LoginFlow.lastToast())
        assertNull(Backend.lastRequest("POST", "confirm/generate/bills"))
        assertFalse(detail.isFinishing)
    }

    @Test
    fun anApprovedBillOpensItsBillInsteadOfApprovingAgain() {
        Backend.put("cost_record/88", record(1))
        // An approved record fetches payment info for id 88, and its paymentId 5001 is what the
        // bill page must receive.
        Backend.put("bills/payment/info/88", """{"id":5001,"paymentId":5001}""")
        val detail = open()

        assertEquals("查看账单", detail.mainButton().text.toString())
        detail.mainButton().performClick()

        val bill = LoginFlow.nextStarted()
        assertEquals("bill_detail_page", bill.getStringExtra(FaradayActivity.ROUTE_NAME))
        // Route args travel as one Serializable map, so paymentId is read back out of that map.
        assertEquals(5001, (bill.getSerializableExtra(FaradayActivity.ROUTE_ARGS) as Map<*, *>)["paymentId"])
        assertNull(Backend.lastRequest("POST", "confirm/generate/bills"))
    }
}
