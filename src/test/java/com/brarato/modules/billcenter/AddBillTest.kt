package com.brarato.modules.billcenter

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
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
import java.util.Date

/**
 * Job 36: the Dart side opens 添加账单 for a contract; a fee is entered, the total follows, and
 * saving sends the contract with one row per fee and closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class AddBillTest {

    @Before
    fun setUp() {
        BillsFlow.signedIn()
        Backend.put("users/preferences", """{"accountList":[{"siId":3,"siName":"水费","status":1,"type":0,"level":2}]}""")
        UserManager.refreshRequests(false)
        waitUntil("the company's accounts") { runCatching { UserManager.accounts() }.getOrNull()?.isNotEmpty() == true }
        Backend.put("billing-cycle", """{"data":[]}""")
    }

    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun enteredFeeIsTotalledAndSent() {
        val screen = BillsFlow.openRoute("AddBillActivity", AddBillActivity::class.java, mapOf("contractId" to 8))
        received("GET", "billing-cycle")
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the fee row") {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 6000)
            fields(list).isNotEmpty()
        }
        fields(list).first().setText("120")
        waitUntil("the total") { screen.findViewById<android.widget.TextView>(R.id.tx_bill_amount).text.contains("120") }

        val form = AddBillActivity::class.java.getDeclaredField("form").apply { isAccessible = true }.get(screen) as Form
        @Suppress("UNCHECKED_CAST")
        (form.getElementByTag("deadLine") as Element<Date>).setValue(Date())
        screen.tap(R.id.btn_finish)
        val sent = received("POST", "payments-add-bills").json()
        assertEquals(8, sent["contractId"].asInt)
        val row = sent["prList"].asJsonArray.single().asJsonObject
        assertEquals(3, row["typeId"].asInt)
        assertEquals(120.0, row["amount"].asDouble, 0.0)
        waitUntil("the screen to close") { screen.isFinishing }
        assertEquals("添加成功", lastToast())
    }
}
