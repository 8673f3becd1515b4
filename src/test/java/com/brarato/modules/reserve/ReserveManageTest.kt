/*
 * Tests reservation management with stubbed contract replies after signing in through
 * ContractFlow. detail builds the integrated-contracts reply, in which preConcertStatus and paid
 * decide the detail screen's buttons. Status 1 and unpaid shows resend and cancel invitation;
 * status 2 with 500 paid shows revoke. cancelScreen drives the paid case up to the cancel screen
 * with its settlement loaded. The two cancellation tests then submit it, one as loaded and one
 * after filling in payee, account and bank through the form, and both check the body of the bolt
 * POST.
 */
package com.brarato.modules.reserve

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.contract_tenant.ContractFlow
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.reserve.activity.ReserveActivity
import com.brarato.modules.reserve.activity.ReserveCancelActivity
import com.brarato.modules.reserve.activity.ReserveDetailActivity
import com.brarato.service.entity.litepal.BankData
import com.brarato.ui.widget.BottomSingleButton
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Managing reservations: Flutter opens the list; a pending invitation is opened and sent
 * again; a confirmed reservation with money paid is cancelled through the settlement screen.
 */
@RunWith(RobolectricTestRunner::class)
class ReserveManageTest {

    /**
     * Both permission codes are granted before every test.
     */
    @Before
    fun signIn() = ContractFlow.signedIn("FMCONRFIRM_D", "FMCONINFOY_D")

    /**
     * The contract id 31 names every contract path, while recordId 77 names the resend path.
     * status and paid are spliced in raw as numbers.
     */
    private fun detail(status: Int, paid: Int) = """{"contract":{"id":31,"recordId":77,"preConcertStatus":$status,
        "paid":$paid,"bizType":1,"houseId":10,"roomId":11,"btnBolt":1,"btnCreate":1,"rentStart":"2026-02-01",
        "conRentEnd":"2027-01-31","price":2000,"deposit":2000},"flatmate":{"firstName":"张三","mobilePhone":"13800000000"},
        "house":{"fullAddress":"A栋101"}}"""

    @Test
    fun aPendingInvitationIsOpenedFromTheListAndSentAgain() {
        Backend.put("online-reserves", """{"pageNum":1,"pageSize":20,"pageTotal":1,"count":1,"data":[
            {"contractId":31,"recordId":77,"preConcertStatus":1,"preConcertStatusDes":"待确认","firstName":"张三","fullAddress":"A栋101"}]}""")
        Backend.put("integrated-contracts/31", detail(status = 1, paid = 0))
        val list = BillsFlow.openRoute("ReserveActivity", ReserveActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the reservations") { rows.adapter!!.itemCount == 1 }
        // The list's click listener is called directly with position 0 instead of clicking a
        // laid-out row, which is why the adapter is cast to reach it.
        @Suppress("UNCHECKED_CAST")
        val adapter = rows.adapter as BaseQuickAdapter<Any, *>
        adapter.onItemClickListener!!.onItemClick(adapter, rows, 0)

        val detail = LoginFlow.follow(ReserveDetailActivity::class.java)
        received("GET", "integrated-contracts/31")
        val sign = detail.findViewById<TextView>(R.id.btn_sign)
        waitUntil("the reservation") { sign.text == "再次发送" }
        assertEquals("取消邀请", detail.findViewById<TextView>(R.id.btn_revoke).text)

        detail.tap(R.id.btn_sign)
        // Resending asks for confirmation first, so the POST is only expected after the positive
        // button.
        latestDialog()!!.findViewById<View>(R.id.positiveBtn).performClick()
        // The resend path uses recordId 77, not the contract id.
        received("POST", "online-send-again/77")
        waitUntil("the confirmation") { LoginFlow.lastToast() == "发送成功" }
    }

    /** A paid reservation's detail, 撤销 tapped: the cancel screen with its settlement shown. */
    private fun cancelScreen(): ReserveCancelActivity {
        Backend.put("integrated-contracts/31", detail(status = 2, paid = 500))
        Backend.put("contracts/31/refund-deposit", """{"contractId":31,"paymentId":5,"prList":[{"typeId":12,"amount":500,"hasPay":2}]}""")
        // The detail screen is built directly with id 31, so shadowOf(detail) can report the
        // activity it starts for a result.
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReserveDetailActivity::class.java)
            .putExtra("id", 31)
        val detail = Robolectric.buildActivity(ReserveDetailActivity::class.java, intent).setup().get()
        val revoke = detail.findViewById<TextView>(R.id.btn_revoke)
        waitUntil("the reservation") { revoke.text == "撤销" }

        detail.tap(R.id.btn_revoke)
        // The cancel screen is then built from that same intent, so it receives whatever the
        // detail screen put on it.
        val started = shadowOf(detail).nextStartedActivityForResult
        assertEquals(ReserveCancelActivity::class.java.name, started.intent.component?.className)
        val cancel = Robolectric.buildActivity(ReserveCancelActivity::class.java, started.intent).setup().get()
        received("GET", "contracts/31/refund-deposit")
        val button = cancel.findViewById<BottomSingleButton>(R.id.bottomBtn)
        // The bottom button becomes visible only after the refund-deposit reply has been applied,
        // which marks the settlement as loaded.
        waitUntil("the settlement") { button.visibility == View.VISIBLE }
        return cancel
    }

    @Test
    fun aPaidReservationIsCancelledWithItsSettlement() {
        val cancel = cancelScreen()
        cancel.findViewById<BottomSingleButton>(R.id.bottomBtn).getMainButton()!!.performClick()
        val bolt = received("POST", "contracts/31/bolt").json()
        // The single prList line goes back as stubbed: typeId 12, amount 500 and hasPay 2,
        // together with the contractId and paymentId of the refund-deposit reply.
        val line = bolt["prList"].asJsonArray[0].asJsonObject
        assertEquals(12, line["typeId"].asInt)
        assertEquals(500f, line["amount"].asFloat, 0f)
        assertEquals(2, line["hasPay"].asInt)
        assertEquals(31, bolt["contractId"].asInt)
        assertEquals(5, bolt["paymentId"].asInt)
        waitUntil("the screen to close") { cancel.isFinishing }
        // Success finishes the screen with RESULT_OK for the detail screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(cancel).resultCode)
    }

    @Test
    fun aCancelledReservationIsRefundedToTheAccountEntered() {
        val cancel = cancelScreen()

        // paid later, to the tenant's account
        cancel.form.getElementByTag("ifNowPay")!!.setBaseValue(2)
        // Each value is set on the form element with that tag. bankId takes a BankData whose id 3
        // is what the body must carry.
        cancel.form.getElementByTag("payee")!!.setBaseValue("张三")
        cancel.form.getElementByTag("accountNo")!!.setBaseValue("6222020000000001")
        cancel.form.getElementByTag("bankId")!!.setBaseValue(BankData(3, "工商银行"))
        cancel.findViewById<BottomSingleButton>(R.id.bottomBtn).getMainButton()!!.performClick()

        val bolt = received("POST", "contracts/31/bolt").json()
        assertEquals("张三", bolt["payee"].asString)
        assertEquals("6222020000000001", bolt["accountNo"].asString)
        // The entered payee, account number and bank id all reach the bolt body.
        assertEquals(3, bolt["bankId"].asInt)
    }
}
