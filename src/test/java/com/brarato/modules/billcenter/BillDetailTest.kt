/*
 * Exercises 账单详情 and its 收款 screen for one pending rent bill, stubbed in setUp with a single 1500
 * record whose id is 5. openPendingBill opens the route and waits for the action row, and
 * openCollection taps 收款 from there and waits for the collection form to hold a row with the given
 * tag. One test voids the bill through the 更多 popup and expects the repeal call followed by a
 * reload. The others check the batch-charge request and how the form's total and balance block
 * follow amounts set directly on the form elements, including large amounts and a lone ".".
 */
package com.brarato.modules.billcenter

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.form.adapter.FormAdapter
import com.brarato.modules.billcenter.ui.activity.BillDetailActivity
import com.brarato.modules.billcenter.ui.activity.BillReceivablesActivity
import com.brarato.modules.login.LoginFlow.follow
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.brarato.modules.login.LoginFlow

/**
 * 账单详情 as Flutter opens it: a pending bill shows its action row, is voided
 * through 更多 (the server is asked and the bill reloads), and 收款 collects it on 收款 screen.
 */
@RunWith(RobolectricTestRunner::class)
class BillDetailTest {

    @Before
    fun setUp() {
        // may collect and void bills
        LoginFlow.signedIn("BILLFM_SK", "BILLFM_ZF")
        // paymentType 1, hasPay 1 and status 2 make the pending rent bill; record id 5 becomes the
        // collection form's row tag, and its amount and leftPayment of 1500 set the balance.
        Backend.put("payment-info/31", """{"id":31,"paymentType":1,"hasPay":1,"status":2,"contractId":8,
            "typeName":"房租","payment":1500,"leftPayment":1500,"deadLine":"2026-12-05","mobilePhone":"13900139000",
            "recordList":[{"id":5,"typeId":1,"typeName":"房租","amount":1500,"leftPayment":1500,"hasPay":1}]}""")
    }

    private fun openPendingBill(): BillDetailActivity {
        // The paymentId extra makes the screen load payment-info/31, the path stubbed in setUp.
        val detail = BillsFlow.openRoute("BillDetailActivity", BillDetailActivity::class.java, mapOf("paymentId" to 31))
        val row = detail.findViewById<View>(R.id.btnLayout)
        // The action row is visible only for a loaded pending bill, so its visibility serves as
        // the load signal.
        waitUntil("the action row of a pending bill") { row.visibility == View.VISIBLE }
        return detail
    }

    /** The pending bill's collection screen, once its row [tag] is in. */
    private fun openCollection(tag: String = "5"): RecyclerView {
        // The default tag "5" is the only record in the setUp stub; a caller that stubs more
        // records passes the id of one it needs.
        openPendingBill().tap(R.id.payBtn)
        val list = follow(BillReceivablesActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the bill's rows") { (list.adapter as FormAdapter).data.any { it.tag == tag } }
        return list
    }

    @Test
    fun pendingBillIsVoidedFromTheActionRow() {
        val detail = openPendingBill()
        assertEquals("收款", detail.findViewById<TextView>(R.id.payBtn).text.toString())

        detail.tap(R.id.moreBtn)
        // 更多 shows a PopupWindow; its content is read from the Robolectric application shadow, and
        // its children are taken in order as TextViews.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        val items = (0 until menu.childCount).map { menu.getChildAt(it) as TextView }
        // a rent bill (type 1) may be edited and voided
        assertEquals(listOf("编辑账单", "账单改期", "作废账单", "取消"), items.map { it.text.toString() })
        // Index 2 is 作废账单 in the list just checked.
        items[2].performClick()
        latestDialog()!!.findViewById<View>(R.id.positiveBtn).performClick()

        received("POST", "payments/repeal-payment/31")
        // The first load happened on opening, so a count of 2 means the bill was fetched again
        // after voiding.
        waitUntil("the bill to reload") { Backend.requests().count { it.path == "payment-info/31" } == 2 }
        assertEquals("作废成功", lastToast())
    }

    @Test
    fun collectingOpensTheReceivablesScreenAndSendsTheBill() {
        val detail = openPendingBill()
        detail.tap(R.id.payBtn)
        val collect = follow(BillReceivablesActivity::class.java)
        // The collection screen loads the same bill by the same path.
        received("GET", "payment-info/31")
        // The toolbar title stays empty until the bill's rows are in.
        waitUntil("the bill's rows") { collect.findViewById<TextView>(R.id.toolbarTxt).text.isNotEmpty() }

        collect.tap(R.id.btn_next)
        // One record in the stub, so prList holds one row, and it carries that record's id.
        val sent = received("POST", "payments/batch-charge").json()
        assertEquals(31, sent["paymentId"].asInt)
        val row = sent["prList"].asJsonArray.single().asJsonObject
        assertEquals(5, row["id"].asInt)
        // a collected rent bill of a lease goes on to binding the lease, and the screen closes
        waitUntil("the screen to close") { collect.isFinishing }
    }

    @Test
    fun aPartPaymentShowsTheBalanceAndAClearedAmountLeavesTheTotal() {
        val adapter = openCollection().adapter as FormAdapter
        // Form elements are found by tag: the record's own id for its amount, deal_title for the
        // total.
        val amount = adapter.data.single { it.tag == "5" }
        val total = adapter.data.single { it.tag == "deal_title" }

        // 1000 of the 1500 now: 500 is left, so the balance block shows
        amount.setBaseValue(1000f)
        assertEquals("1,000.00", total.value)
        assertFalse(adapter.data.single { it.tag == "disposeTitle" }.isHidden)

        // the amount cleared: nothing is counted any more
        amount.setBaseValue(null)
        assertEquals("0.00", total.value)
    }

    @Test
    fun theTotalOfLargeAmountsKeepsItsCents() {
        // Two records: 123456.78 + 234567.89 = 358024.67. That is eight significant digits, more
        // than a Float carries exactly, yet the total is expected to keep its cents.
        Backend.put("payment-info/31", """{"id":31,"paymentType":1,"hasPay":1,"status":2,"contractId":8,
            "typeName":"房租","payment":358024.67,"leftPayment":358024.67,"deadLine":"2026-12-05","mobilePhone":"13900139000",
            "recordList":[{"id":5,"typeId":1,"typeName":"房租","amount":123456.78,"leftPayment":123456.78,"hasPay":1},
            {"id":6,"typeId":2,"typeName":"押金","amount":234567.89,"leftPayment":234567.89,"hasPay":1}]}""")
        // Waits for tag "6", the second record, so both rows are counted.
        val adapter = openCollection("6").adapter as FormAdapter
        val total = adapter.data.single { it.tag == "deal_title" }
        assertEquals("358,024.67", total.value)

        // 123456.79 + 234567.89 = 358024.68; the Float argument is itself inexact, so the expected
        // total rounds back to whole cents.
        adapter.data.single { it.tag == "5" }.setBaseValue(123456.79f)
        assertEquals("358,024.68", total.value)
    }

    @Test
    fun aLoneDecimalPointInTheAmountCountsNothing() {
        val list = openCollection()
        val adapter = list.adapter as FormAdapter
        // Laid out so that the record's row has a view holder whose EditText can be typed into.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val amount = list.findViewHolderForAdapterPosition(adapter.data.indexOfFirst { it.tag == "5" })!!
            .itemView.findViewById<EditText>(R.id.elementValue)

        // A lone "." is no number, so once the field is left the total is expected to count
        // nothing.
        amount.apply { requestFocus(); setText("."); clearFocus() }
        waitUntil("the total to clear") { adapter.data.single { it.tag == "deal_title" }.value == "0.00" }
    }
}
