/*
 * Tests landlord contracts end to end under Robolectric with a stubbed backend. One test creates a
 * contract from a searched house, previews its bills and saves it. The other opens an existing
 * contract as a Flutter route and resets it. The OwnerFlow object below supplies the sign-in with
 * contract preferences, plus helpers that wait for a contract page's form and set its elements.
 * Tests call signedIn first, and call form or page once the screen is open.
 */
package com.brarato.modules.contract

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.enumpackage.ContractActionEnum
import com.brarato.ext.fillArgs
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.contract.OwnerFlow.set
import com.brarato.modules.contract.ui.activity.OwnerActivity
import com.brarato.modules.contract.ui.activity.PreViewBillActivity
import com.brarato.modules.contract.ui.activity.ResetOwnerActivity
import com.brarato.modules.contract.ui.fragment.create.BaseContractFragment
import com.brarato.modules.contract.ui.fragment.create.CreateContractFragment
import com.brarato.modules.contract.ui.fragment.reset.ResetContractFragment
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.service.entity.response.SearchHouseResponse
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A landlord contract made from a searched house, its bills previewed, then
 * created; and an existing landlord contract reset from its current terms.
 */
@RunWith(RobolectricTestRunner::class)
class OwnerContractTest {

    @Before
    fun signIn() = OwnerFlow.signedIn()

    @Test
    fun aLandlordContractIsPreviewedThenCreated() {
        val house = SearchHouseResponse().apply { houseId = 10; roomId = 11; bizType = 2 }
        // the extras SearchHouseActivity sends when a house is picked for a landlord contract
        val screen = LoginFlow.open(OwnerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OwnerActivity::class.java).fillArgs(
                "actionType" to ContractActionEnum.ACTION_CREATE, "searchHouse" to house,
                "name" to "王业主", "phone" to "13900000000"))
        // Waits until the create page's form has its firstName row, which is filled from the name
        // extra.
        val form = OwnerFlow.form<CreateContractFragment>(screen)
        assertEquals("王业主", form.getElementByTag("firstName")!!.value)

        form.set("RENT", DoubleDate("2026-02-01".toDate(), "2027-01-31".toDate()))
        form.set("price", 3000f)
        // the deposit follows the rent: one month's rent on the default "押1"
        assertEquals(3000f, form.getElementByTag("DEPOSIT_NORMAL")!!.value)

        // The preview button opens PreViewBillActivity, which posts the current terms to
        // show-payment-group; the test follows into that screen before it reads the request.
        screen.tap(R.id.btn_preview_bill)
        LoginFlow.follow(PreViewBillActivity::class.java)
        val previewed = LoginFlow.received("POST", "contracts/show-payment-group").json()
        assertEquals(10, previewed["houseId"].asInt)
        assertEquals("2026-02-01", previewed["rentStart"].asString)

        screen.tap(R.id.btn_next)
        // yearType, rentEnd and the deposit list are derived by the form rather than set directly
        // by the test.
        val saved = LoginFlow.received("POST", "contracts/quick_save").json()
        assertEquals("王业主", saved["firstName"].asString)
        assertEquals("13900000000", saved["mobilePhone"].asString)
        assertEquals(11, saved["roomId"].asInt)
        assertEquals(3000f, saved["price"].asFloat)
        assertEquals(1, saved["yearType"].asInt)
        assertEquals("2027-01-31", saved["rentEnd"].asString)
        assertEquals(3000.0, JSONArray(saved["depositCon"].asString).getJSONObject(0).getDouble("price"), 0.0)
        // The success notice appears in a dialog and is found by searching the texts in its
        // window.
        LoginFlow.waitUntil("the success notice") { LoginFlow.texts(LoginFlow.latestDialog()!!.window!!.decorView).contains("合同创建成功") }
    }

    @Test
    fun aLandlordContractIsResetFromItsCurrentTerms() {
        Backend.put("contracts/31", """{"id":31,"houseId":10,"roomId":11,"bizType":2,"rentStart":"2025-02-01",
            "rentEnd":"2026-01-31","rentType":1,"paymentCycle":1,"depositType":1,"price":2500,"advanceType":1,"advance":5,
            "paidType":1,"paid":0,"tagId":1,"actSginTime":"2025-01-20","contractNum":"HT-31","remark":"","depositCon":"[]",
            "feeCon":"[]","roomItems":"","actionStatusStr":""}""")
        // the house's price as this screen reads it: each cycle's price a JSON text, the monthly one disabled
        Backend.put("rent-price", """{"monthRe":"{\"enable\":false}","monthTRe":null,"quarterRe":null,"halfYearRe":null,
            "yearRe":null,"shortRent":null}""")
        // The person stub supplies the payee and bank number that the reset form shows.
        Backend.put("contracts/31/person", """{"id":5,"firstName":"王业主","mobilePhone":"13900000000","gender":1,
            "idNum":"","idNumType":1,"payee":"王业主","bankNo":"6222000011112222"}""")

        val screen = BillsFlow.openRoute("ResetOwnerActivity", ResetOwnerActivity::class.java, mapOf("contractId" to 31))
        LoginFlow.received("GET", "contracts/31/person")
        // The reset page fills in from the stubs after it opens, so readiness here means a
        // non-null price rather than the default firstName check.
        val form = OwnerFlow.form<ResetContractFragment>(screen) { it.getElementByTag("price")?.value != null }
        // the current terms fill the form
        assertEquals(2500f, form.getElementByTag("price")!!.value)
        assertEquals("6222000011112222", form.getElementByTag("bankNo")!!.value)

        form.set("price", 2800f)
        form.set("RENT", DoubleDate("2026-02-01".toDate(), "2027-01-31".toDate()))
        screen.tap(R.id.btn_next)
        val saved = LoginFlow.received("POST", "contracts/quick_save").json()
        // reseting set to 1 together with contractId 31 marks this save as a reset of that
        // contract, not a new one.
        assertEquals(1, saved["reseting"].asInt)
        assertEquals(31, saved["contractId"].asInt)
        assertEquals(2800f, saved["price"].asFloat)
        assertEquals("2026-02-01", saved["rentStart"].asString)
        assertEquals("王业主", saved["firstName"].asString)
        LoginFlow.waitUntil("the reset notice") { LoginFlow.texts(LoginFlow.latestDialog()!!.window!!.decorView).contains("重置成功") }
    }
}

/** A signed-in user whose company has landlord and tenant contract preferences. */
object OwnerFlow {

    /**
     * One set of contract preferences serves both the landlord key and the tenant key. The first
     * cycle and the first advance type carry isHobby, and hobbyDepositList puts the cleaning
     * deposit on new forms with a fee of 300.
     */
    private const val CONTRACT = """{"cycleList":[{"id":1,"name":"月付","isShow":true,"isHobby":true},{"id":3,"name":"季付","isShow":true}],
        "advanceList":[{"id":1,"name":"提前","isShow":true,"isHobby":true,"advance":5},{"id":2,"name":"固定","isShow":true}],
        "depositList":[{"id":1,"name":"常规押金","isShow":true},{"id":2,"name":"卫生押金","isShow":true}],
        "hobbyDepositList":[{"id":2,"name":"卫生押金","isShow":true,"fee":300}]}"""

    /**
     * The preferences stub must be in place before refreshRequests reloads them; the wait polls
     * advanceList, which may throw or come back empty until the reload lands.
     */
    fun signedIn() {
        LoginFlow.signedIn()
        Backend.put("users/preferences", """{"flContract":$CONTRACT,"fmContract":$CONTRACT,
            "receType":{"flReceTypeList":[{"id":1,"name":"现金","isShow":true}],"fmReceTypeList":[{"id":1,"name":"现金","isShow":true}]}}""")
        UserManager.refreshRequests(false)
        LoginFlow.waitUntil("the preferences") { runCatching { UserManager.advanceList(true) }.getOrNull()?.isNotEmpty() == true }
    }

    /** The contract page F that the screen shows, once its form is ready (holds its rows). */
    inline fun <reified F : BaseContractFragment> page(screen: FragmentActivity,
        crossinline ready: (Form) -> Boolean = { it.getElementByTag("firstName") != null }): F =
        LoginFlow.waitFor {
            (screen.supportFragmentManager.findFragmentByTag(F::class.java.name) as? F)
                ?.takeIf { page -> page.form?.let { ready(it) } == true }
        }

    /**
     * Uses the same wait as page but returns only the form; by default a form is ready once it has
     * a firstName row.
     */
    inline fun <reified F : BaseContractFragment> form(screen: FragmentActivity,
        crossinline ready: (Form) -> Boolean = { it.getElementByTag("firstName") != null }): Form =
        page<F>(screen, ready).form

    /**
     * The cast is unchecked, so the caller must pass a value of the element's own type; a tag with
     * no element fails at the cast instead of being skipped.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> Form.set(tag: String, value: T) {
        (getElementByTag(tag) as Element<T>).setValue(value)
    }
}
