/*
 * Covers the reservation screen, opened through a route whose data extra is JSON describing the
 * room and the tenant. The form is filled directly through its elements. Next is tapped once
 * without an ID number, and the test checks that only a toast follows and no bookings POST is
 * made. Next is then tapped again with a valid number. The posted body is checked field by field,
 * and the screen is expected to finish.
 */
package com.brarato.modules.contract_tenant

import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.ext.toDate
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.contract_tenant.ContractFlow.element
import com.brarato.modules.contract_tenant.ContractFlow.set
import com.brarato.modules.contract_tenant.activity.ReserveCreateActivity
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A reservation: Flutter opens the form for a vacant room; an online reservation is
 * refused without a valid ID number, then posted with the tenant, rent and deposit money.
 */
@RunWith(RobolectricTestRunner::class)
class ReserveCreateTest {

    @Before
    fun signIn() = ContractFlow.signedIn("FMCONINFOY_AO")

    @Test
    fun anOnlineReservationNeedsAnIdNumberAndIsPosted() {
        // The quarterly price of 2100 is expected back as the contract price. The received call
        // below waits for this request before the form is filled.
        Backend.put("rent-price", """{"quarterRe":{"enable":true,"price":2100}}""")
        val screen = BillsFlow.openRoute("ReserveCreateActivity", ReserveCreateActivity::class.java, mapOf("data" to
            """{"bizType":1,"houseId":10,"roomId":11,"buildingId":4,"addressFull":"A栋101","fullName":"张三","mobilePhone":"13800000000"}"""))
        received("GET", "rent-price")
        waitUntil("the form") { screen.element("paid") != null }
        screen.set("paid", 500f)
        screen.set("rentDuration", DoubleDate("2026-02-01".toDate(), "2027-01-31".toDate()))

        screen.tap(R.id.nextBtn)
        assertEquals("请输入合法的证件号", lastToast())
        // A null here shows that the refusal stopped the save before any bookings request was
        // made.
        assertNull(Backend.lastRequest("POST", "bookings"))

        screen.set("idNum", "310115199003071239")
        screen.tap(R.id.nextBtn)
        val body = received("POST", "bookings").json()
        val contract = body["contract"].asJsonObject
        assertEquals(1, body["contractType"].asInt)
        assertEquals(10, contract["houseId"].asInt)
        assertEquals(11, contract["roomId"].asInt)
        assertEquals("2026-02-01", contract["rentStart"].asString)
        assertEquals("2027-01-31", contract["conRentEnd"].asString)
        assertEquals(3, contract["paymentCycle"].asInt)
        assertEquals(2100f, contract["price"].asFloat, 0f)
        assertEquals(500f, contract["paid"].asFloat, 0f)
        assertEquals("张三", body["flatmate"].asJsonObject["firstName"].asString)
        assertEquals("310115199003071239", body["flatmate"].asJsonObject["idNum"].asString)
        // Closing follows the POST rather than happening at once, so it is polled instead of
        // asserted straight away.
        waitUntil("the screen to close") { screen.isFinishing }
    }
}
