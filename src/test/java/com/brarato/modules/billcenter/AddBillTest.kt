/*
 * Exercises 添加账单 opened through its route with contractId 8. setUp serves a single company account
 * (siId 3, 水费) and waits until it is loaded, so every fee row takes that account. The test types
 * an amount into the first fee row, adds a second row by a real touch on the "+ 添加" row and types
 * its amount, watching the total after each step. It then sets a due date on the form element and
 * finishes, checking the POST body, the closing of the screen and the toast.
 */
package com.brarato.modules.billcenter

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.form.adapter.FormAdapter
import com.brarato.form.model.DatePickerElement
import com.brarato.modules.billcenter.ui.activity.AddBillActivity
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import com.brarato.modules.login.LoginFlow

/**
 * Adding a bill to a lease as Flutter opens 添加账单: the fee rows take the company's first
 * account, their amounts make the total, and finishing sends the fees with the lease and due date.
 */
@RunWith(RobolectricTestRunner::class)
class AddBillTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
        // The only account; both fee rows are then expected to be sent with typeId 3.
        Backend.put("users/preferences", """{"accountList":[{"siId":3,"siName":"水费","status":1,"type":0,"level":2}]}""")
        UserManager.refreshRequests(false)
        // accounts() may fail before the preferences arrive, so runCatching turns a failure into
        // "not ready yet".
        waitUntil("the company's accounts") { runCatching { UserManager.accounts() }.getOrNull()?.isNotEmpty() == true }
    }

    @Test
    fun feeAndDueDateAreSentWithTheLease() {
        val add = BillsFlow.openRoute("AddBillActivity", AddBillActivity::class.java, mapOf("contractId" to 8))
        // The screen asks for the billing cycle when it opens; the rows are read only after that
        // request is seen.
        received("GET", "billing-cycle")
        val list = add.findViewById<RecyclerView>(R.id.recyclerView)
        val form = list.adapter as FormAdapter
        waitUntil("the fee row") { form.data.any { it.tag.startsWith("bill_d") } }
        // An exact 1080 by 6000 measure gives every form row room to be bound, so findViewById
        // below can reach the fee row's field.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)

        // findViewById returns the first EditText with this id in the list, which is the first fee
        // row's amount.
        val amount = list.findViewById<EditText>(R.id.edittext)
        // Focus, text, then focus lost imitates typing and leaving the field; only then is the
        // total expected to change.
        amount.requestFocus()
        amount.setText("800")
        amount.clearFocus()
        // The total reads as a Double's text: 800 gives "800.0".
        waitUntil("the total") { add.findViewById<TextView>(R.id.tx_bill_amount).text.toString() == "总额：800.0 元" }

        // a second fee comes from a finger on the "+ 添加" row below the first
        val addRow = (0 until list.childCount).map { list.getChildAt(it) }.first { "+ 添加" in LoginFlow.texts(it) }
        // A down and an up at the row's centre, 50 ms apart, pass through the list's own touch
        // handling, unlike performClick on a child.
        val t = SystemClock.uptimeMillis()
        val x = addRow.left + addRow.width / 2f
        val y = addRow.top + addRow.height / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // After the new row is inserted, the list is laid out again so that it gets a view holder.
        LoginFlow.idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        // The added row is tagged bill_0, and its index in form.data is used as its adapter
        // position.
        val second = list.findViewHolderForAdapterPosition(form.data.indexOfFirst { it.tag == "bill_0" })!!
            .itemView.findViewById<EditText>(R.id.edittext)
        second.requestFocus()
        second.setText("50")
        second.clearFocus()
        // 800 + 50 = 850, shown as "850.0".
        waitUntil("the total of both") { add.findViewById<TextView>(R.id.tx_bill_amount).text.toString() == "总额：850.0 元" }

        // The due date is five days after today, so the expected text is computed from the same
        // Date.
        val due = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 5) }.time
        (form.data.first { it.tag == "deadLine" } as DatePickerElement).setValue(due)
        add.tap(R.id.btn_finish)

        val sent = received("POST", "payments-add-bills").json()
        assertEquals(8, sent["contractId"].asInt)
        val fees = sent["prList"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf(3, 3), fees.map { it["typeId"].asInt })
        // Sorted because the order of prList is not part of the check.
        assertEquals(listOf(50.0, 800.0), fees.map { it["amount"].asDouble }.sorted())
        // The same pattern in the default locale and time zone is expected to give the same day
        // string.
        assertEquals(java.text.SimpleDateFormat("yyyy-MM-dd").format(due), sent["deadLine"].asString)
        waitUntil("the screen to close") { add.isFinishing }
        assertEquals("添加成功", lastToast())
    }
}
