/*
 * Drives the lock authorization list through the route Flutter uses, against a backend stub that
 * serves one authorization for lock 21. signIn() grants permission codes and stubs the list.
 * open() routes in with lockId 21. firstRow() waits until that single row is laid out before
 * anything is clicked. Freezing is proved by a PUT to the authorization's frozen path followed by
 * a second list fetch, and the bottom button by the next started intent. Without LOCK_D, no PUT
 * may be sent.
 */
package com.brarato.modules.meter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.meter.ui.activity.LockAuthorizeEditActivity
import com.brarato.modules.meter.ui.activity.LockAuthorizeListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Flutter opens a lock's authorizations; one is frozen, and a new one is started from the
 * bottom button.
 */
@RunWith(RobolectricTestRunner::class)
class LockAuthorizeTest {

    /**
     * Ids 77 and 21 reappear in the frozen path asserted below, so changing them means changing
     * those paths too.
     */
    private val auth = """{"authId":77,"lockId":21,"name":"李雷","phone":"13700000000","openTypeStr":"密码",
        "status":0,"openType":1,"startStr":"2026-12-01","endStr":"2027-12-01"}"""

    /**
     * Stubs the list only after signing in, so a second call from a test re-stubs it under the new
     * codes.
     */
    private fun signIn(vararg codes: String) {
        LoginFlow.signedIn(*codes)
        Backend.put("inteligent/locks/21/auth-list", """{"data":[$auth]}""")
    }

    @Before
    fun setUp() = signIn("LOCK_D", "LOCK_A")

    /**
     * lockId 21 here is what makes the screen ask for the stubbed auth-list path.
     */
    private fun open(): LockAuthorizeListActivity = BillsFlow.openRoute("LockAuthorizeListActivity",
        LockAuthorizeListActivity::class.java, mapOf("lockId" to 21, "sequenceId" to "LK-21", "address" to "阳光小区1栋101"))

    private fun LockAuthorizeListActivity.firstRow(): android.view.View {
        val rows = findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the authorization to be listed") {
            // Each poll measures and lays out the list so view holders exist. The wait ends only
            // when both the adapter and the laid-out children number exactly one.
            rows.measure(0, 0); rows.layout(0, 0, 1080, 1920); rows.adapter!!.itemCount == 1 && rows.childCount == 1
        }
        return rows.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun anAuthorizationIsFrozenAndTheListReloaded() {
        val list = open()
        val row = list.firstRow()
        assertEquals("李雷", row.findViewById<TextView>(R.id.tv_item_name).text.toString())
        // Counts list fetches so far, so that a reload is proved by this count rising.
        val loads = Backend.requests().count { it.path == "inteligent/locks/21/auth-list" }

        row.findViewById<TextView>(R.id.right_toggle).performClick()

        // The toggle must reach the server as a PUT on authorization 77 of lock 21.
        LoginFlow.received("PUT", "inteligent/locks/21/auth/77/frozen")
        waitUntil("the list to reload") { Backend.requests().count { it.path == "inteligent/locks/21/auth-list" } > loads }
    }

    @Test
    fun theBottomButtonStartsANewAuthorizationForThisLock() {
        val list = open()
        list.firstRow()

        list.findViewById<TextView>(R.id.tv_click).performClick()

        val edit = LoginFlow.nextStarted()
        assertEquals(LockAuthorizeEditActivity::class.java.name, edit.component?.className)
        // The lock id travels as a long, and isEdit false with no lockData opens an empty form for
        // this lock.
        assertEquals(21L, edit.getLongExtra("lockId", 0))
        assertEquals(false, edit.getBooleanExtra("isEdit", true))
        assertNull(edit.getSerializableExtra("lockData"))
    }

    @Test
    fun withoutTheFreezePermissionNothingIsSent() {
        // Signs in again with only LOCK_A, replacing setUp's codes, before the list opens.
        signIn("LOCK_A")
        val row = open().firstRow()

        row.findViewById<TextView>(R.id.right_toggle).performClick()

        assertNull(Backend.lastRequest("PUT", "inteligent/locks/21/auth/77/frozen"))
    }
}
