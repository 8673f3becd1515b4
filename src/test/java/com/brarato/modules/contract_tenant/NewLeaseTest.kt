/*
 * Runs the tenant lease screen from a room's create action through to the posted contract, with
 * two narrower checks on the co-tenant list and on the payment-day picker. Each test signs in with
 * FMCONINFO_A and ContractFlow's preferences, where the cycle with id 3 is the one flagged
 * isHobby; that matches the paymentCycle 3 asserted on the posted lease. Screens started for a
 * result are picked up with LoginFlow.follow or built from captured intents. Backend answers are
 * awaited with received and waitUntil, so the order of taps and waits follows the order of the
 * screen's requests.
 */
package com.brarato.modules.contract_tenant

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.ext.fillArgs
import com.brarato.ext.toDate
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.modules.contract_tenant.ContractFlow.dayOptionsAroundPickingDaysBefore
import com.brarato.modules.contract_tenant.ContractFlow.element
import com.brarato.modules.contract_tenant.ContractFlow.previewed
import com.brarato.modules.contract_tenant.ContractFlow.set
import com.brarato.modules.contract_tenant.ContractFlow.tapRow
import com.brarato.modules.contract_tenant.activity.MatesActivity
import com.brarato.modules.contract_tenant.activity.MatesEditActivity
import com.brarato.modules.contract_tenant.activity.TenantContractActivity
import com.brarato.modules.contract_tenant.activity.ViewBillActivity
import com.brarato.modules.contract_tenant.adapter.MateAdapter
import com.brarato.modules.contract_tenant.bean.FlatMateInfo
import com.brarato.modules.contract_tenant.bean.FmSign
import com.brarato.modules.contract_tenant.model.ContractAction
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.service.entity.response.PreferencesResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A new tenant lease: a vacant room's 租客登记 opens the lease screen with the tenant
 * given; the lease term and ID number are filled, the ID check's warning is passed, the bill page
 * follows and the lease is created with the rent of the room's price.
 */
@RunWith(RobolectricTestRunner::class)
class NewLeaseTest {

    @Before
    fun signIn() = ContractFlow.signedIn("FMCONINFO_A")

    @Test
    fun aPaperLeaseIsCreatedThroughItsBillPage() {
        // The test expects this quarterly price of 2100, not any other, as the posted contract
        // price.
        Backend.put("rent-price", """{"quarterRe":{"enable":true,"price":2100}}""")
        // A bare Activity serves as the room screen from which ContractAction.create starts the
        // lease screen, which follow then picks up.
        val room = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContractAction.create(room, 1, 10, 11, 4, "A栋101", "张三", "13800000000")
        val screen = LoginFlow.follow(TenantContractActivity::class.java)
        received("GET", "rent-price")
        waitUntil("the lease form") { screen.element("firstName") != null }
        assertEquals("张三", screen.element("firstName")!!.value)

        // These set values straight on the form elements and skip the pickers. The same ID number
        // is parsed as valid in TenantIdNumberTest.
        screen.set("idNum", "310115199003071239")
        screen.set("rentDuration", DoubleDate("2026-02-01".toDate(), "2027-01-31".toDate()))

        // a co-tenant added under 入住人 is checked as the lease type picked, paper (3)
        screen.tapRow("入住人")
        val mates = LoginFlow.follow(MatesActivity::class.java)
        shadowOf(mates).clickMenuItem(R.id.add)
        val mate = LoginFlow.follow(MatesEditActivity::class.java)
        mate.set("name", "李五")
        mate.set("idNum", "310115199203071236")
        mate.tap(R.id.saveBtn)
        // The co-tenant's ID check is expected to carry contractType 3, the paper type. The dialog
        // with the check's answer is then awaited and dismissed so that the lease screen is on top
        // again.
        assertEquals("3", received("GET", "certificate-check").param("contractType"))
        waitUntil("the co-tenant check's answer") { latestDialog()?.isShowing == true }
        latestDialog()!!.dismiss()

        // Next sends the tenant's own certificate check. The bill page is awaited only after the
        // warning's positive button has been clicked.
        screen.tap(R.id.nextBtn)
        received("GET", "certificate-check")
        waitUntil("the ID check's warning") { latestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.positiveBtn) != null }
        latestDialog()!!.findViewById<View>(R.id.positiveBtn).performClick()

        var next: Intent? = null
        // nextStartedActivityForResult removes each intent it returns, so the last non-null one is
        // kept across polls until it is the bill page's.
        waitUntil("the bill page") {
            next = shadowOf(screen).nextStartedActivityForResult?.intent ?: next
            next?.component?.className == ViewBillActivity::class.java.name
        }
        val bills = Robolectric.buildActivity(ViewBillActivity::class.java, next).setup().get()
        // The preview holds a 2000 deposit and two rent bills of 6000, and it is given before
        // create is tapped.
        bills.previewed(6000f, 6000f)
        bills.tap(R.id.btn_create)

        val lease = received("POST", "fm-contracts").json()
        val contract = lease["contract"].asJsonObject
        val tenant = lease["flatmate"].asJsonObject
        // A new lease posts action 0, whereas the reset in TenantContractActionTest posts 1.
        assertEquals(0, lease["action"].asInt)
        assertEquals(3, lease["contractType"].asInt)
        assertEquals(10, contract["houseId"].asInt)
        assertEquals("2026-02-01", contract["rentStart"].asString)
        assertEquals("2027-01-31", contract["conRentEnd"].asString)
        assertEquals(3, contract["paymentCycle"].asInt)
        assertEquals(2100f, contract["price"].asFloat, 0f)
        assertEquals("张三", tenant["firstName"].asString)
        assertEquals("13800000000", tenant["mobilePhone"].asString)
        assertEquals("310115199003071239", tenant["idNum"].asString)
    }

    @Test
    fun theTenantWhoLivesInIsTheFirstMateRowWhileTheSwitchIsOn() {
        // With checkInType 1 and one fmSign entry, the list is expected to show the lease's tenant
        // first and then each co-tenant.
        val lease = FlatMateInfo().apply {
            firstName = "张三"; mobilePhone = "13800000000"; checkInType = 1
            fmSignList = arrayListOf(FmSign().apply { firstName = "李五"; mobilePhone = "13900000000" })
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), MatesActivity::class.java)
            .fillArgs("mate" to lease, "contractType" to 3)
        val mates = Robolectric.buildActivity(MatesActivity::class.java, intent).setup().get()
        val rows = mates.findViewById<RecyclerView>(R.id.recyclerView).adapter as MateAdapter
        assertEquals(listOf("张三", "李五"), rows.data.map { it.firstName })

        // Setting isChecked fires the switch's listener at once, so the adapter's data is read
        // straight after without idling.
        mates.findViewById<SwitchCompat>(R.id.switcher).isChecked = false
        assertEquals(listOf("李五"), rows.data.map { it.firstName })
        mates.findViewById<SwitchCompat>(R.id.switcher).isChecked = true
        assertEquals(listOf("张三", "李五"), rows.data.map { it.firstName })
    }

    @Test
    fun aNewLeaseOffersDayZeroOnceDaysBeforeThePeriodIsPicked() {
        // the company collects rent either some days before the period (1) or, by default, on a day of the month (2)
        val contracts = UserManager.preference.fmContract
        // The second advance type is added to the in-memory preference object after sign-in and
        // before the screen is created, so that the form offers both types.
        contracts.advanceList = contracts.advanceList + PreferencesResponse.AdvanceListBean().apply { id = 2; name = "每月"; isShow = true; isHobby = true; advance = 5 }
        val room = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContractAction.create(room, 1, 10, 11, 4, "A栋101", "张三", "13800000000")
        val screen = LoginFlow.follow(TenantContractActivity::class.java)
        // The test waits on advanceType rather than firstName, because that row is the one the
        // picker helper clicks.
        waitUntil("the lease form") { screen.element("advanceType") != null }

        // the type wheel is turned up to 提前
        assertEquals("1" to listOf("0", "1"), screen.dayOptionsAroundPickingDaysBefore())
    }
}
