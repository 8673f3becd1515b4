/*
 * Checks the rules behind a move-out settlement through BillRentPresenter, hosted on a
 * BillAddActivity, with Seen standing in for its view. Seen records the totals and lists the
 * presenter reports, and a refresh flag set only by refreshPayment. One test splits four stubbed
 * items by hasPay and checks exact totals, then calls again with a new date and expects only a
 * refresh. The other sets the unrentApproval preference and checks which path a stopRent POST goes
 * to for each origin and bill type.
 */
package com.brarato.modules.billcenter

import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.modules.billcenter.constant.RentFromWhereEnum
import com.brarato.modules.billcenter.service.presenter.BillRentPresenter
import com.brarato.modules.billcenter.service.presenter.view.BillRentView
import com.brarato.modules.billcenter.ui.activity.BillAddActivity
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.service.entity.response.RentResponse
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.brarato.modules.login.LoginFlow

/**
 * The rules a move-out settlement rests on: the items split into collect / refund with
 * exact decimal totals, and the settlement goes to the endpoint its origin and the company's
 * approval setting call for.
 */
@RunWith(RobolectricTestRunner::class)
class BillRentRulesTest {

    /**
     * Fields stay null, false or empty until the presenter calls back, so the tests poll on them.
     */
    private class Seen : BillRentView {
        var debt: Double? = null
        var credit: Double? = null
        var refreshed = false
        var into: List<String> = emptyList()
        var out: List<String> = emptyList()
        override fun createFormBillRent(result: RentResponse, allDebt: Double, allCredit: Double) { debt = allDebt; credit = allCredit }
        override fun refreshPayment(allDebt: Double, allCredit: Double) { refreshed = true; debt = allDebt; credit = allCredit }
        override fun setPreListOut(preList: ArrayList<RentResponse.PrListBean>) { out = preList.map { it.typeName!! } }
        override fun setPreListIn(preList: ArrayList<RentResponse.PrListBean>) { into = preList.map { it.typeName!! } }
    }

    @Before
    fun setUp() = LoginFlow.signedIn()

    /**
     * Stubs the approval setting, refreshes, and waits until the loaded value equals it, so a
     * second call with another value waits for the new one.
     */
    private fun preferences(unrentApproval: Int) {
        Backend.put("users/preferences", """{"fmContract":{"unrentApproval":$unrentApproval}}""")
        UserManager.refreshRequests(false)
        waitUntil("the preferences") { runCatching { UserManager.preference?.fmContract?.unrentApproval }.getOrNull() == unrentApproval }
    }

    @Test
    fun itemsSplitIntoCollectAndRefundWithExactTotals() {
        // hasPay 1 items are expected in the collect list, hasPay 2 in the refund list, and the
        // hasPay 3 item in neither.
        Backend.put("contracts/unrent-detail/8", """{"billType":1,"prList":[
            {"typeName":"水费","amount":0.1,"hasPay":1},{"typeName":"电费","amount":0.2,"hasPay":1},
            {"typeName":"押金","amount":2000,"hasPay":2},{"typeName":"其他","amount":5,"hasPay":3}]}""")
        val seen = Seen()
        BillRentPresenter(open(BillAddActivity::class.java), seen).getUnrentDetail(8, false)
        waitUntil("the settlement") { seen.debt != null }
        // In Double arithmetic 0.1 + 0.2 gives 0.30000000000000004, so a delta of 0.0 passes only
        // if the total comes out as exactly 0.3.
        assertEquals(0.3, seen.debt!!, 0.0)
        assertEquals(2000.0, seen.credit!!, 0.0)
        assertEquals(listOf("水费", "电费"), seen.into)
        assertEquals(listOf("押金"), seen.out)

        // a new move-out date only refreshes the totals
        val again = Seen()
        // The true flag with a new move-out date is expected to end in refreshPayment rather than
        // a new form.
        BillRentPresenter(open(BillAddActivity::class.java), again).getUnrentDetail(8, true, "2026-12-10")
        waitUntil("the totals") { again.refreshed }
    }

    @Test
    fun settlementGoesWhereOriginAndApprovalSay() {
        // Resets the backend so the one POST made by stopRent can be picked with single, and waits
        // for the host activity to finish before reading it.
        fun sentTo(origin: RentFromWhereEnum, billType: Int): String {
            Backend.reset()
            val activity = open(BillAddActivity::class.java)
            BillRentPresenter(activity, Seen()).stopRent(mapOf("contractId" to 8), origin, billType)
            waitUntil("the settlement to be sent") { activity.isFinishing }
            return Backend.requests().single { it.method == "POST" }.path
        }
        // With approval on: RENT_CHECK and bill type 1 go to checkout-unrent, CHECK and 1 to
        // unrent, CHECK and 5 to stop-rent; with it off, RENT_CHECK and 1 go to stop-rent and
        // CHECK and 1 to refund.
        preferences(1)
        assertEquals("contracts/checkout-unrent", sentTo(RentFromWhereEnum.RENT_CHECK, 1))
        assertEquals("contracts/unrent", sentTo(RentFromWhereEnum.CHECK, 1))
        assertEquals("contracts/stop-rent", sentTo(RentFromWhereEnum.CHECK, 5))
        preferences(0)
        assertEquals("contracts/stop-rent", sentTo(RentFromWhereEnum.RENT_CHECK, 1))
        assertEquals("contracts/refund", sentTo(RentFromWhereEnum.CHECK, 1))
    }
}
