/*
 * Covers a meter's reading history, opened through its route with id 31 and stubbed with one
 * record whose bill was generated. openRecord() waits for that row, clicks it and returns the
 * detail screen it starts. The toolbar's single menu item opens a sheet of actions. With COST_D
 * the sheet offers voiding, which after confirmation posts the record id and closes the screen.
 * With only COST_I the sheet holds just the view-bill entry and nothing is posted.
 */
package com.brarato.modules.meter

import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.meter.ui.activity.MeterCheckHistoryActivity
import com.brarato.modules.meter.ui.activity.MeterCheckHistoryDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Flutter opens a meter's reading history; a generated bill's record is opened and voided.
 */
@RunWith(RobolectricTestRunner::class)
class MeterHistoryTest {

    /**
     * Record id 58 is the value the void request is checked to carry.
     */
    private val generated = """{"id":58,"createTime":"2026-12-01 09:00","createUserName":"王五","payment":36.5,
        "billStatus":1,"operationSource":1,"preDate":"2026-11-01","preScale":100.0,"currDate":"2026-12-01",
        "currScale":112.0,"scaleDiff":12.0,"subtotal":36.5,"prePayment":1,"commonType":1}"""

    @Before
    fun signIn() {
        LoginFlow.signedIn("COST_D")
        Backend.put("cost-record-list/31", """{"data":[$generated]}""")
    }

    /**
     * Forces measure and layout so that findViewHolderForAdapterPosition finds holders, then
     * returns the same list for chaining.
     */
    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    private fun openRecord(): MeterCheckHistoryDetailActivity {
        val list = BillsFlow.openRoute("MeterCheckHistoryActivity", MeterCheckHistoryActivity::class.java, mapOf("id" to 31))
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        // The wait ends only once the stubbed record is the adapter's single item.
        waitUntil("the record to be listed") { rows.laidOut().adapter!!.itemCount == 1 }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return LoginFlow.follow(MeterCheckHistoryDetailActivity::class.java)
    }

    private fun MeterCheckHistoryDetailActivity.more(): MenuItem {
        var item: MenuItem? = null
        // The menu is filled after the screen is up, so the item is polled and captured from
        // inside the wait lambda.
        waitUntil("the menu") { item = binding.includeToolbar.toolbar.menu.findItem(R.id.itemSingle); item != null }
        return item!!
    }

    @Test
    fun aGeneratedBillIsVoidedFromItsRecord() {
        val detail = openRecord()

        assertEquals("更多", detail.more().title)
        shadowOf(detail).clickMenuItem(R.id.itemSingle)
        val sheet = latestDialog()!!.findViewById<RecyclerView>(R.id.recyclerView).laidOut()
        // Sheet rows are TextViews; single() fails if the void entry is missing or appears twice.
        val void = (0 until sheet.adapter!!.itemCount).map { sheet.findViewHolderForAdapterPosition(it)!!.itemView as TextView }
            .single { it.text == "作废" }
        void.performClick()
        latestDialog()!!.findViewById<View>(R.id.positiveBtn).performClick()

        val sent = LoginFlow.received("POST", "delete/record/pending/generation/bills")
        assertEquals(58, sent.json().getAsJsonArray("ids")[0].asInt)
        waitUntil("the record screen to close") { detail.isFinishing }
    }

    @Test
    fun withoutTheVoidPermissionOnlyTheBillCanBeViewed() {
        // Replaces the permissions with COST_I alone and refreshes them, then waits until COST_D
        // is gone, so the detail screen is built under the reduced rights.
        Backend.put("users/pmsion-info", """{"codeList":["COST_I"]}""")
        UserManager.refreshRequests(false)
        waitUntil("the permissions") { !UserManager.hasPermission("COST_D") }
        val detail = openRecord()

        // Waiting for the menu item ensures it exists before it is clicked.
        detail.more()
        shadowOf(detail).clickMenuItem(R.id.itemSingle)
        val sheet = latestDialog()!!.findViewById<RecyclerView>(R.id.recyclerView).laidOut()
        // Exactly one action remains, the view-bill entry checked next.
        assertEquals(1, sheet.adapter!!.itemCount)
        assertEquals("查看账单", (sheet.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text)
        assertNull(Backend.lastRequest("POST", "delete/record/pending/generation/bills"))
        assertTrue(!detail.isFinishing)
    }
}
