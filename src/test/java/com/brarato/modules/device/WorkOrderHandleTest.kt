/*
 * Opens repair, cleaning and viewing order detail screens against a fake order. It changes one
 * form element at a time by tag and checks which request each change triggers. signIn replaces the
 * permission codes and employee list, then waits until the first code is granted. puts() collects
 * the writes, which lets tests assert that merely loading an order sends nothing. A detail screen
 * counts as loaded once its status element holds the order's status.
 */
package com.brarato.modules.device

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.device.ui.activity.CleanDetailActivity
import com.brarato.modules.device.ui.activity.RepairActivity
import com.brarato.modules.device.ui.activity.RepairDetailActivity
import com.brarato.modules.device.ui.activity.ViewOrderDetailActivity
import com.brarato.modules.login.LoginFlow
import com.brarato.service.entity.response.Employee
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat

/**
 * A work order is opened from its list and handled on its detail screen; each change goes
 * to the server at once and the order's records are reloaded.
 */
@RunWith(RobolectricTestRunner::class)
class WorkOrderHandleTest {

    /**
     * Only codes[0] is waited for, so the other codes must arrive in the same permission response.
     */
    private fun signIn(vararg codes: String) {
        LoginFlow.signedIn()
        // The codes are joined into JSON, e.g. ("REPAIR_J","REPAIR_C") gives
        // {"codeList":["REPAIR_J","REPAIR_C"]}.
        Backend.put("users/pmsion-info", codes.joinToString(",", """{"codeList":[""", "]}") { "\"$it\"" })
        // Employees 3 and 5; every order below is followed by employee 3.
        Backend.put("users/0/auto_employee", """{"data":[{"employeeId":3,"firstName":"张三"},{"employeeId":5,"firstName":"赵六"}]}""")
        UserManager.refreshRequests(false)
        waitUntil("the permissions") { UserManager.hasPermission(codes[0]) }
    }

    /**
     * Every order has id 7 and follower 3. Status defaults to 1, which open() waits for; the
     * finished-order test passes 2.
     */
    private fun order(path: String, status: Int = 1) = Backend.put(path, """{"id":7,"addressFull":"阳光小区1栋101","trackUserId":3,
        "status":$status,"repairState":1,"priority":1,"viewState":1,"visitTime":"2027-01-05 10:00:00",
        "createTimeStr":"2026-12-01 09:00","orderDate":"2027-01-05","orderTime":"09:00-13:00"}""")

    /**
     * javaClass is the running activity's own class, and getDeclaredMethod ignores inherited
     * methods, so each detail class must declare getForm itself.
     */
    private val Activity.form: Form
        get() = javaClass.getDeclaredMethod("getForm").apply { isAccessible = true }.invoke(this) as Form

    @Suppress("UNCHECKED_CAST")
    private fun Activity.set(tag: String, value: Any?) {
        (form.getElementByTag(tag) as Element<Any?>).value = value
    }

    /**
     * Opens with extra id 7 and waits for status 1, so it only fits orders made with the default
     * status.
     */
    private fun <T : Activity> open(cls: Class<T>): T {
        val detail = LoginFlow.open(cls, android.content.Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", 7))
        waitUntil("the order") { detail.form.getElementByTag("status")?.value == 1 }
        return detail
    }

    /**
     * && binds tighter than ||, so this keeps any PUT, and a POST only when its path contains
     * /track/.
     */
    private fun puts() = Backend.requests().filter { it.method == "PUT" || it.method == "POST" && it.path.contains("/track/") }

    @Test
    fun aRepairOrderTakenFromTheListIsMovedOn() {
        signIn("REPAIR_J", "REPAIR_C")
        Backend.put("repair/list", """{"count":1,"data":[{"id":7,"addressFull":"阳光小区1栋101","status":1,"remark":"漏水"}]}""")
        order("repair/list/7")
        val list = BillsFlow.openRoute("RepairActivity", RepairActivity::class.java)
        // The list is requested with searchType 1.
        assertEquals("1", LoginFlow.received("GET", "repair/list").param("searchType"))
        var row: View? = null
        // Polls until some fragment's RecyclerView, laid out at 1080x1920, has bound its first
        // row.
        waitUntil("the order in the list") {
            row = list.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                ?.apply { measure(0, 0); layout(0, 0, 1080, 1920) }?.findViewHolderForAdapterPosition(0)?.itemView
            row != null
        }
        row!!.performClick()
        val detail = LoginFlow.follow(RepairDetailActivity::class.java)
        waitUntil("the order") { detail.form.getElementByTag("status")?.value == 1 }
        // what the order holds is shown, not sent back
        assertTrue(puts().isEmpty())

        // A status change is sent at once, after which the order's actions are fetched again.
        detail.set("status", 4)

        assertEquals(4, LoginFlow.received("PUT", "repair/repair-status/7").json()["status"].asInt)
        LoginFlow.received("GET", "repair/7/actions")
    }

    @Test
    fun anOrderIsHandedToAnotherEmployee() {
        signIn("REPAIR_A", "REPAIR_J")
        // The assignee value is an Employee from UserManager.employees, so both employees must be
        // loaded before the screen opens.
        waitUntil("the employees") { UserManager.employees.size == 2 }
        order("repair/list/7")
        val detail = open(RepairDetailActivity::class.java)
        val assignee = detail.form.getElementByTag("trackUserId")
        // the order's own follower is shown
        assertEquals(3, (assignee.value as Employee).employeeId)

        // employees[1] is employee 5, sent as the new trackUserId.
        detail.set("trackUserId", UserManager.employees[1])

        assertEquals(5, LoginFlow.received("PUT", "repair/assign/7").json()["trackUserId"].asInt)
    }

    @Test
    fun eachKindSendsItsUrgencyUnderItsOwnName() {
        signIn("CLEAN_J", "REPAIR_J", "VIEWORDER_J")
        order("clean/list/7")
        order("repair/list/7")
        order("view-order/list/7")

        // The same state tag is sent as priority for cleaning, repairState for repairs and
        // viewState for viewing orders.
        open(CleanDetailActivity::class.java).set("state", 10)
        open(RepairDetailActivity::class.java).set("state", 5)
        open(ViewOrderDetailActivity::class.java).set("state", 10)

        assertEquals(10, LoginFlow.received("PUT", "clean/priority/7").json()["priority"].asInt)
        assertEquals(5, LoginFlow.received("PUT", "repair/repair-state/7").json()["repairState"].asInt)
        assertEquals(10, LoginFlow.received("PUT", "view-order/view-order-state/7").json()["viewState"].asInt)
    }

    @Test
    fun theVisitTimeIsSentToTheSecond() {
        signIn("VIEWORDER_J")
        order("view-order/list/7")
        val detail = open(ViewOrderDetailActivity::class.java)

        // Parsed to the minute; the request carries it with :00 seconds appended.
        detail.set("visitTime", SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2027-02-03 14:30"))

        assertEquals("2027-02-03 14:30:00", LoginFlow.received("PUT", "view-order/visit-time/7").json()["visitTime"].asString)
    }

    @Test
    fun aNoteIsAddedButABlankOneIsNot() {
        signIn("REPAIR_J")
        order("repair/list/7")
        val detail = open(RepairDetailActivity::class.java)
        val note = detail.findViewById<EditText>(R.id.edit_add_recorder)

        // A note of only spaces is not posted, so only the second note is, and puts() holds
        // exactly that one request.
        note.setText("   ")
        note.onEditorAction(EditorInfo.IME_ACTION_DONE)
        note.setText("已联系租客")
        note.onEditorAction(EditorInfo.IME_ACTION_DONE)

        assertEquals("已联系租客", LoginFlow.received("POST", "repair/track/7").json()["comment"].asString)
        assertEquals(1, puts().size)
    }

    @Test
    fun aFinishedOrderCannotBeChanged() {
        signIn("REPAIR_J")
        // Status 2, so open() can't be used, as it waits for status 1.
        order("repair/list/7", status = 2)
        val detail = LoginFlow.open(RepairDetailActivity::class.java,
            android.content.Intent(RuntimeEnvironment.getApplication(), RepairDetailActivity::class.java).putExtra("id", 7))
        waitUntil("the order") { detail.form.getElementByTag("status")?.value == 2 }

        // The tag is the assertion message, naming whichever element is still enabled.
        for (tag in listOf("trackUserId", "visitTime", "state", "status")) assertTrue(tag, detail.form.getElementByTag(tag).isDisabled)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.edit_add_recorder).visibility)
    }

    @Test
    fun openingAnOrderWithoutTheHandlingPermissionShowsNoError() {
        // Only the _C codes are granted, so opening each screen must show no toast and send
        // nothing.
        signIn("CLEAN_C", "REPAIR_C", "VIEWORDER_C")
        waitUntil("the employees") { UserManager.employees.size == 2 }
        order("clean/list/7")
        order("repair/list/7")
        order("view-order/list/7")

        // only what the order holds is filled in; the user changed nothing
        val warned = listOf(CleanDetailActivity::class.java, RepairDetailActivity::class.java, ViewOrderDetailActivity::class.java).filter {
            // Toast counts are compared around each opening, so a toast from an earlier screen is
            // not counted.
            val shown = ShadowToast.shownToastCount()
            open(it)
            LoginFlow.idle()
            ShadowToast.shownToastCount() != shown
        }.map { it.simpleName }
        assertEquals(emptyList<String>(), warned)
        assertTrue(puts().isEmpty())
    }

    @Test
    fun withoutTheHandlingPermissionNothingIsSent() {
        signIn("REPAIR_C")
        order("repair/list/7")
        val detail = open(RepairDetailActivity::class.java)

        // Without REPAIR_J the change is refused with the no-permission toast, no PUT is made and
        // the note box is not visible.
        detail.set("status", 4)
        LoginFlow.idle()

        assertEquals(detail.getString(R.string.no_permission_j), LoginFlow.lastToast())
        assertNull(Backend.lastRequest("PUT", "repair/repair-status/7"))
        assertFalse(detail.findViewById<View>(R.id.edit_add_recorder).visibility == View.VISIBLE)
    }
}
