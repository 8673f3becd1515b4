/*
 * Exercises the bill edit screen opened with an explicit intent for payment 31. setUp loads a
 * single company account and stubs one received rent row of 1500 with a rent period. The test
 * waits for that row and its total, opens 添加账单 through the menu and catches the intent it starts
 * for a result. On that screen a save without a type is refused, and a paid 水费 row of 100 is then
 * saved. The result is handed back to the edit screen, which is expected to recount, and saving
 * sends both rows in order.
 */
package com.brarato.modules.billcenter

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.modules.billcenter.ui.activity.BillAddActivity
import com.brarato.modules.billcenter.ui.activity.BillEditActivity
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.brarato.modules.login.LoginFlow

/**
 * Editing a bill: the bill's rows come from the server, a row is added through 添加账单
 * (an empty type is refused), the total follows (received adds, paid subtracts) and saving sends
 * every row with the edited amount.
 */
@RunWith(RobolectricTestRunner::class)
class BillEditTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
        // The only account, 水费 with siId 3; the type dialog's first item picks it.
        Backend.put("users/preferences", """{"accountList":[{"siId":3,"siName":"水费","status":1,"type":0,"level":2}]}""")
        UserManager.refreshRequests(false)
        waitUntil("the company's accounts") { runCatching { UserManager.accounts() }.getOrNull()?.isNotEmpty() == true }
        // One record, received (hasPay 1), so the total starts at 1500; its rentStart and rentEnd
        // reappear as the add screen's duration.
        Backend.put("payment-info/31", """{"hasPay":1,"recordList":[{"id":5,"typeId":1,"typeName":"房租","amount":1500,
            "leftPayment":1500,"status":2,"hasPay":1,"rentStart":"2026-12-01","rentEnd":"2026-12-31"}]}""")
    }

    @Test
    fun addedRowIsCountedAndSavedWithTheBill() {
        // as 账单详情 opens it (toEditBill)
        val intent = Intent(RuntimeEnvironment.getApplication(), BillEditActivity::class.java)
            .putExtra("paymentId", 31).putExtra("contractId", 8).putExtra("paymentType", 1)
        val edit = open(BillEditActivity::class.java, intent)
        val total = edit.findViewById<TextView>(R.id.totalTxt)
        waitUntil("the bill's rows") { total.text.toString() == "1,500.00" }
        // the row is on screen, to be edited
        val list = edit.findViewById<RecyclerView>(R.id.recyclerView)
        // childCount counts the rows laid out on screen, here the single record.
        waitUntil("the row in the list") { list.childCount == 1 }
        assertEquals("房租", list.getChildAt(0).findViewById<TextView>(R.id.nameTxt).text.toString())

        // clickMenuItem runs the menu action, and nextStartedActivityForResult hands back the
        // intent the edit screen started, to be opened by hand.
        shadowOf(edit).clickMenuItem(R.id.add)
        val addIntent = shadowOf(edit).nextStartedActivityForResult
        assertEquals(BillAddActivity::class.java.name, addIntent.intent.component?.className)
        // The intent carries whatever the edit screen put in it, including the period shown as the
        // duration.
        val add = open(BillAddActivity::class.java, addIntent.intent)
        assertEquals("2026-12-01 至 2026-12-31", add.findViewById<TextView>(R.id.durationTxt).text.toString())
        add.tap(R.id.saveBtn)
        assertEquals("请选择费用类型", lastToast())

        add.tap(R.id.typeTxt)
        (latestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        add.findViewById<EditText>(R.id.amountTxt).setText("100")
        // payRadio marks the new row as paid, which the request later shows as hasPay 2.
        add.tap(R.id.payRadio)
        add.tap(R.id.saveBtn)
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // receiveResult delivers the add screen's result to the edit screen, which is then
        // expected to show 1500 received − 100 paid = 1,400.00.
        shadowOf(edit).receiveResult(addIntent.intent, Activity.RESULT_OK, shadowOf(add).resultIntent)
        // a paid row is taken off what is to be received
        waitUntil("the new total") { total.text.toString() == "1,400.00" }
        edit.findViewById<RecyclerView>(R.id.recyclerView).let { assertEquals(2, it.adapter!!.itemCount) }

        edit.tap(R.id.saveBtn)
        // Rows are sent in list order: the server's row first, then the one just added.
        val rows = received("PUT", "payments/31/batch-records").json()["prList"].asJsonArray
        assertEquals(listOf("房租", "水费"), rows.map { it.asJsonObject["typeName"].asString })
        val added = rows[1].asJsonObject
        assertEquals(3, added["typeId"].asInt)
        assertEquals(2, added["hasPay"].asInt)
        assertEquals(100.0, added["leftPayment"].asDouble, 0.0)
        // The added row has no server id yet, so it goes out with id 0.
        assertEquals(0, added["id"].asInt)
    }
}
