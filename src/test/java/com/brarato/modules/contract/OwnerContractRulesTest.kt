/*
 * Tests the landlord contract form's rules under Robolectric. Each test signs in with OwnerFlow's
 * preferences and opens OwnerActivity in create mode, then gets the form of its
 * CreateContractFragment once that form is ready. Values are pushed with Form.set, which goes
 * through each element's setValue so the form reacts as it does to input. Tapping next either
 * shows a validation toast and sends nothing, or posts the contract to quick_save, and the tests
 * inspect that request's body.
 */
package com.brarato.modules.contract

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.enumpackage.ContractActionEnum
import com.brarato.ext.fillArgs
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.contract.OwnerFlow.set
import com.brarato.modules.contract.ui.activity.OwnerActivity
import com.brarato.modules.contract.ui.fragment.create.CreateContractFragment
import com.brarato.modules.contract.ui.fragment.create.CredentialsFragment
import com.brarato.modules.contract.ui.fragment.model.CredentialValue
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.ui.form.model.FeeItem
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.litepal.LitePal
import org.robolectric.RuntimeEnvironment

/**
 * The rules a landlord contract rests on: the deposit that follows the rent and the
 * chosen months, and the checks made before anything is sent.
 */
@RunWith(RobolectricTestRunner::class)
class OwnerContractRulesTest {

    @Before
    fun signIn() = OwnerFlow.signedIn()

    /**
     * Returns both the screen, for tapping its buttons, and the form, for setting values.
     */
    private fun openForm(): Pair<OwnerActivity, Form> {
        val screen = LoginFlow.open(OwnerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), OwnerActivity::class.java).fillArgs(
                "actionType" to ContractActionEnum.ACTION_CREATE,
                "searchHouse" to SearchHouseResponse().apply { houseId = 10; roomId = 11 },
                "name" to "王业主", "phone" to "13900000000"))
        return screen to OwnerFlow.form<CreateContractFragment>(screen)
    }

    @Test
    fun theDepositFollowsTheRentAndTheMonthsChosen() {
        val form = openForm().second
        val deposit = form.getElementByTag("DEPOSIT_NORMAL")!!
        // The first cycle in the preference list, which OwnerFlow stubs as the monthly one.
        val monthly = UserManager.cycleList(false).first()

        form.set("price", 2000f)
        // DoubleValue pairs the cycle with a count of deposit months: a rent of 2000 with 2 months
        // gives a deposit of 4000, and the field is locked.
        form.set("paymentCycle", DoubleValue.fromLR(monthly, 2))
        assertEquals(4000f, deposit.value)
        assertTrue(deposit.isDisabled)
        form.set("price", 2500f)
        assertEquals(5000f, deposit.value)

        // A count of zero gives a zero deposit, and the field stays locked.
        form.set("paymentCycle", DoubleValue.fromLR(monthly, 0))
        assertEquals(0f, deposit.value)
        assertTrue(deposit.isDisabled)

        // a deposit of one's own: typed, and kept when the rent changes
        form.set("paymentCycle", DoubleValue.fromLR(monthly, 99))
        // A count of 99 is the own-amount choice: the field unlocks, and the typed 1234 is not
        // recomputed when the rent becomes 2800.
        assertFalse(deposit.isDisabled)
        form.set("DEPOSIT_NORMAL", 1234f)
        form.set("price", 2800f)
        assertEquals(1234f, deposit.value)

        // without a rent there is no deposit to work out
        form.set("paymentCycle", DoubleValue.fromLR(monthly, 1))
        // A count of 1 with no rent leaves the deposit null rather than zero.
        form.set("price", null)
        assertNull(deposit.value)
    }

    @Test
    fun nothingIsSentUntilTheFormIsRightAndDepositsGoNormalFirst() {
        val (screen, form) = openForm()
        form.set("price", 2000f)

        // With no term set, validation stops at the start date before it checks anything else.
        screen.tap(R.id.btn_next)
        assertEquals("请选择合同开始时间", LoginFlow.lastToast())

        form.set("RENT", DoubleDate("2026-02-01".toDate(), "2027-01-31".toDate()))
        // Eleven digits that start with 2 fail the mobile-number check.
        form.set("phone", "23900000000")
        screen.tap(R.id.btn_next)
        assertEquals("请输入有效的电话号码", LoginFlow.lastToast())
        form.set("phone", "13900000000")

        // the company's usual cleaning deposit is added, but its amount is cleared
        val cleaning = form.elements.first { it.tag.startsWith("deposit_d") }
        val type = (cleaning.value as FeeItem).type
        assertEquals("卫生押金", type.description)
        // A FeeItem whose amount is null stands for the cleared cleaning-deposit field.
        form.set(cleaning.tag, FeeItem(0, type, null))
        screen.tap(R.id.btn_next)
        assertEquals("请填写卫生押金", LoginFlow.lastToast())
        assertNull(Backend.lastRequest("POST", "contracts/quick_save"))

        form.set(cleaning.tag, FeeItem(0, type, 300f))
        screen.tap(R.id.btn_next)
        // depositCon is a JSON array sent as a string: the normal deposit, equal to the 2000 rent,
        // sits at index 0, and the cleaning deposit of type 2 sits at index 1.
        val deposits = JSONArray(LoginFlow.received("POST", "contracts/quick_save").json()["depositCon"].asString)
        assertEquals(2, deposits.length())
        assertEquals(0, deposits.getJSONObject(0).getInt("index"))
        assertEquals(2000.0, deposits.getJSONObject(0).getDouble("price"), 0.0)
        assertEquals(1, deposits.getJSONObject(1).getInt("index"))
        assertEquals(2, deposits.getJSONObject(1).getInt("type"))
        assertEquals(300.0, deposits.getJSONObject(1).getDouble("price"), 0.0)
    }

    @Test
    fun theIdNumberIsCheckedForItsType() {
        // the ID types, kept from an earlier start (saved once the sign-in's clearing of the local tables is over)
        LoginFlow.received("GET", "commons/settings_list")
        // A fixed half-second wait after the settings request, so the rows saved next are not
        // wiped by the sign-in's clearing of the local tables.
        val settled = System.currentTimeMillis() + 500
        LoginFlow.waitUntil("the local tables to settle") { System.currentTimeMillis() > settled }
        // Two ID types are stored, key 1 first, and the credential page takes key 1 as its
        // default.
        LitePal.saveAll(listOf(IdCardTypeData(key = 1, name = "身份证"), IdCardTypeData(key = 2, name = "护照")))
        val (screen, form) = openForm()
        form.set("RENT", DoubleDate("2026-02-01".toDate(), "2027-01-31".toDate()))
        form.set("price", 2000f)

        form.getElementByTag("ELEMENT_CREDENTIALS")!!.didClicked()
        // The credential page replaces the contract page in the same screen; it counts as ready
        // once its form has an idNum row.
        val page = OwnerFlow.page<CredentialsFragment>(screen) { it.getElementByTag("idNum") != null }
        val ids = page.form
        val done = page.requireView().findViewById<View>(R.id.btn_next)
        assertEquals("完成", (done as TextView).text.toString())
        assertEquals(1, (ids.getElementByTag("idNumType")!!.value as IdCardTypeData).key)
        // This 18-digit number differs from the accepted one only in its last digit, so the ID
        // card check goes beyond length and format.
        ids.set("idNum", "110101199003071234")
        // idle lets the work queued by the click run before the toast is read.
        done.performClick(); LoginFlow.idle()
        assertEquals("请填写正确的身份证信息", LoginFlow.lastToast())

        // a passport number only needs four characters
        ids.set("idNumType", IdCardTypeData.findByKey(2))
        // Three characters, one short of the four a passport number needs.
        ids.set("idNum", "E12")
        done.performClick(); LoginFlow.idle()
        assertEquals("请输入有效的证件号码", LoginFlow.lastToast())

        ids.set("idNumType", IdCardTypeData.findByKey(1))
        ids.set("idNum", "110101199003071233")
        done.performClick(); LoginFlow.idle()
        val credential = form.getElementByTag("ELEMENT_CREDENTIALS")!!.value as CredentialValue
        assertEquals("110101199003071233", credential.idNum)

        // The credential carried back from the page is what quick_save sends, together with a
        // birthday and gender derived from the ID number.
        screen.tap(R.id.btn_next)
        val saved = LoginFlow.received("POST", "contracts/quick_save").json()
        assertEquals("110101199003071233", saved["idNum"].asString)
        // an ID card's holder is read from its number: born 1990-03-07, a man
        assertEquals("1990-03-07", saved["birthday"].asString)
        assertEquals(1, saved["gender"].asInt)
    }
}
