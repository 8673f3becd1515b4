package com.brarato.modules.contract_tenant

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.contract_tenant.ContractFlow.dayOptionsAroundPickingDaysBefore
import com.brarato.modules.contract_tenant.ContractFlow.element
import com.brarato.modules.contract_tenant.ContractFlow.previewed
import com.brarato.modules.contract_tenant.activity.TenantContractActivity
import com.brarato.modules.contract_tenant.activity.ViewBillActivity
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.service.entity.response.PreferencesResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * An existing lease changed (here reset, action 1): Flutter opens the lease screen for the
 * contract, the form comes filled from the server, the bill page follows and the reset is sent
 * for that contract; a meter left without its reading is not sent as read.
 */
@RunWith(RobolectricTestRunner::class)
class TenantContractActionTest {

    @Before
    fun signIn() = ContractFlow.signedIn("FMCONINFO_A")

    @Test
    fun aLeaseIsResetThroughItsBillPage() {
        Backend.put("fm-contracts/31", """{"contractType":3,"contract":{"id":31,"contractType":3,"houseId":10,"roomId":11,"bizType":1,
            "rentStart":"2026-02-01","conRentEnd":"2027-01-31","price":2000,"deposit":2000,"paymentCycle":3,
            "advanceType":1,"advance":5,"rentType":1,"loseType":0,"deliverNow":true,
            "livingCost":[{"meterId":7,"type":2,"paymentMode":1}]},
            "flatmate":{"firstName":"张三","mobilePhone":"13800000000","idNum":"310115199003071239","idNumType":1}}""")
        val screen = BillsFlow.openRoute("TenantContractActivity", TenantContractActivity::class.java,
            mapOf("action" to 1, "bizType" to 1, "houseId" to 10, "roomId" to 11, "contractId" to 31))
        received("GET", "fm-contracts/31")
        waitUntil("the lease form") { screen.element("firstName") != null }
        assertEquals("重置合同(1/2)", screen.findViewById<TextView>(R.id.toolbarTxt).text.toString())
        assertEquals("张三", screen.element("firstName")!!.value)

        screen.tap(R.id.nextBtn)
        // the tenant's ID passes no real-name check at the stand-in: signing goes on past the warning
        received("GET", "certificate-check")
        waitUntil("the ID check's warning") { latestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.positiveBtn) != null }
        latestDialog()!!.findViewById<View>(R.id.positiveBtn).performClick()
        var next: Intent? = null
        waitUntil("the bill page") {
            next = shadowOf(screen).nextStartedActivityForResult?.intent ?: next
            next?.component?.className == ViewBillActivity::class.java.name
        }
        val bills = Robolectric.buildActivity(ViewBillActivity::class.java, next).setup().get()
        bills.previewed(6000f, 6000f)
        bills.tap(R.id.btn_create)
        val reset = received("PUT", "fm-contracts/31/reset").json()
        val contract = reset["contract"].asJsonObject
        assertEquals(1, reset["action"].asInt)
        assertEquals(31, contract["id"].asInt)
        assertEquals(2000f, contract["price"].asFloat, 0f)
        assertEquals("2027-01-31", contract["conRentEnd"].asString)
        assertEquals(0, contract["livingCost"].asJsonArray.size())
        assertEquals("张三", reset["flatmate"].asJsonObject["firstName"].asString)
    }

    @Test
    fun aLeaseIsRenewedByAUserWithoutTheSigningMediaPermissions() {
        // the user holds neither the paper (FMCONINFO_N) nor the electronic (FMCONINFO_NO) renewal permission
        Backend.put("fm-contracts/31", LEASE)
        val screen = BillsFlow.openRoute("TenantContractActivity", TenantContractActivity::class.java,
            mapOf("action" to 2, "bizType" to 1, "houseId" to 10, "roomId" to 11, "contractId" to 31))
        received("GET", "fm-contracts/31")
        waitUntil("the renewal form") { screen.element("preing") != null }
        assertEquals("续租合同(1/2)", screen.findViewById<TextView>(R.id.toolbarTxt).text.toString())
    }

    @Test
    fun anOnlineLeaseResetStopsAtTheDeclinedSealTip() {
        val sealTip = sealTipOfAnOnlineLeaseReset()
        sealTip.findViewById<View>(R.id.negativeBtn).performClick()
        LoginFlow.idle()
        assertEquals("电子签章未开启", LoginFlow.lastToast())
        // signing stops there: the tenant's real-name check is not asked for
        val settled = System.currentTimeMillis() + 500
        waitUntil("the screen to settle") { System.currentTimeMillis() > settled }
        assertNull(Backend.lastRequest("GET", "certificate-check"))
    }

    @Test
    fun anOnlineLeaseResetWaitsOnTheSealTipAndGoesOnWhenContinued() {
        val sealTip = sealTipOfAnOnlineLeaseReset()
        // nothing goes on before the user decides
        val settled = System.currentTimeMillis() + 500
        waitUntil("the screen to settle") { System.currentTimeMillis() > settled }
        assertNull(Backend.lastRequest("GET", "certificate-check"))
        sealTip.findViewById<View>(R.id.positiveBtn).performClick()
        LoginFlow.idle()
        // signing goes on to the tenant's real-name check
        received("GET", "certificate-check")
    }

    @Test
    fun aReservedLeaseOffersDayZeroOnceDaysBeforeThePeriodIsPicked() {
        // the company collects rent either some days before the period (1, as ContractFlow's) or on a day of the month (2)
        val contracts = UserManager.preference.fmContract
        contracts.advanceList = contracts.advanceList + PreferencesResponse.AdvanceListBean().apply { id = 2; name = "每月"; isShow = true; advance = 5 }
        Backend.put("fm-contracts/31", LEASE.replace("\"advanceType\":1", "\"advanceType\":2"))
        val screen = BillsFlow.openRoute("TenantContractActivity", TenantContractActivity::class.java,
            mapOf("action" to 3, "bizType" to 1, "houseId" to 10, "roomId" to 11, "contractId" to 31))
        received("GET", "fm-contracts/31")
        waitUntil("the lease form") { screen.element("advanceType") != null }

        // the type wheel is turned up to 提前
        assertEquals("1号" to listOf("0天", "1天"), screen.dayOptionsAroundPickingDaysBefore())
    }

    /** Opens an online lease's reset and taps next, with the company's electronic seal off; returns the seal tip. */
    private fun sealTipOfAnOnlineLeaseReset(): android.app.Dialog {
        ContractFlow.signedIn("FMCONINFO_A", "FMCONINFO_AO")
        // the account and the signing company are authenticated (company-auth: 4 is 认证成功), the
        // company's electronic seal is off but has seals left
        Backend.put("users/curr-company", """{"authStatus":2,"bestSignSurplusCount":5}""")
        Backend.put("company-auth", """{"authStatus":4}""")
        Backend.put("fm-contracts/31", LEASE.replace("\"contractType\":3", "\"contractType\":1"))
        val screen = BillsFlow.openRoute("TenantContractActivity", TenantContractActivity::class.java,
            mapOf("action" to 1, "bizType" to 1, "houseId" to 10, "roomId" to 11, "contractId" to 31))
        received("GET", "fm-contracts/31")
        waitUntil("the lease form") { screen.element("firstName") != null }

        screen.tap(R.id.nextBtn)
        var sealTip: android.app.Dialog? = null
        waitUntil("the seal tip") {
            sealTip = ShadowDialog.getShownDialogs().firstOrNull {
                it.isShowing && LoginFlow.texts(it.window!!.decorView).contains("电子签章未开启，请联系管理员开启。")
            }
            sealTip != null
        }
        return sealTip!!
    }

    private companion object {
        const val LEASE = """{"contractType":3,"contract":{"id":31,"contractType":3,"houseId":10,"roomId":11,"bizType":1,
            "rentStart":"2026-02-01","conRentEnd":"2027-01-31","price":2000,"deposit":2000,"paymentCycle":3,
            "advanceType":1,"advance":5,"rentType":1,"loseType":0,"deliverNow":true,
            "livingCost":[{"meterId":7,"type":2,"paymentMode":1}]},
            "flatmate":{"firstName":"张三","mobilePhone":"13800000000","idNum":"310115199003071239","idNumType":1}}"""
    }
}
