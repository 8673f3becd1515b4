/*
 * Checks two conversions in the tenant-contract beans without opening a screen. The first turns a
 * Gson-parsed BookingInfo into contract parameters. The second is FmSign.setAuthInfo, which merges
 * a phone lookup result into the tenant fields typed so far. The lookup helper builds a
 * FlatmateResponse whose authBinding is either a number or a JSON null.
 */
package com.brarato.modules.contract_tenant

import com.google.gson.Gson
import com.brarato.modules.contract_tenant.bean.BookingInfo
import com.brarato.modules.contract_tenant.bean.FlatmateResponse
import com.brarato.modules.contract_tenant.bean.FmSign
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.brarato.base.context.AppProvider

/**
 * The rules a lease made from a reservation rests on: what the
 * booking carries into the contract, and what a phone lookup of the tenant changes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class BookingToContractTest {

    @Test
    fun bookingBecomesAContractWithDepositFromRentTimesMonths() {
        val booking = Gson().fromJson(
            """{"bizType":2,"bookingId":31,"buildingId":4,"depositType":2,"firstName":"张三","fullAddress":"A栋101",
                "gender":1,"houseId":10,"idNum":"110101199003071234","idNumType":1,"mobilePhone":"13800000000",
                "paid":500,"paymentCycle":3,"price":2000,"rentEnd":"2027-01-31","rentStart":"2026-02-01",
                "reserveTime":"2026-01-20","roomId":11,"status":1}""",
            BookingInfo::class.java
        )
        // action 5 and contractType 1 are the values this conversion produces for a booking.
        val params = booking.convertToContractParams()
        assertEquals(5, params.action)
        assertEquals(1, params.contractType)
        val c = params.contract
        // A price of 2000 times a depositType of 2 gives a deposit of 4000.
        assertEquals(4000f, c.deposit, 0f)
        // Booking money is collected with the contract, not set against the deposit.
        assertEquals(2, c.paidType)
        assertEquals(500f, c.paid!!, 0f)
        assertEquals(2000f, c.price, 0f)
        assertEquals(3, c.paymentCycle)
        assertEquals("2026-02-01", c.rentStart)
        // The booking's rentEnd lands in conRentEnd.
        assertEquals("2027-01-31", c.conRentEnd)
        assertEquals(31, c.bookingId)
        assertEquals(10, c.houseId)
        assertEquals(11, c.roomId)
        assertEquals("张三", params.flatmate.firstName)
        assertEquals("13800000000", params.flatmate.mobilePhone)
    }

    @Test
    fun onlyABoundTenantOverwritesWhatWasTyped() {
        val typed = FmSign().apply { firstName = "手填"; idNum = "1" }
        // With authBinding 0, the typed name and ID number are left alone.
        typed.setAuthInfo(lookup(authBinding = 0))
        assertEquals("手填", typed.firstName)
        assertEquals("1", typed.idNum)
        assertEquals(0, typed.authBinding)

        // With authBinding 1, the typed fields are replaced by the lookup's values.
        typed.setAuthInfo(lookup(authBinding = 1))
        assertEquals(1, typed.authBinding)
        assertEquals("实名", typed.firstName)
        assertEquals("110101199003071234", typed.idNum)
        // Fields the server leaves empty fall back: gender to male, id type to ID card.
        assertEquals(1, typed.gender)
        assertEquals(1, typed.idNumType)
        // The lookup has no occupation, so the field stays null.
        assertNull(typed.occupation)

        val unknown = FmSign().apply { firstName = "手填" }
        // A null authBinding is stored as 0 and overwrites nothing.
        unknown.setAuthInfo(lookup(authBinding = null))
        assertEquals(0, unknown.authBinding)
        assertEquals("手填", unknown.firstName)
    }

    /**
     * The elvis operator writes a JSON null when the argument is null, so Gson reads the field as
     * absent rather than failing.
     */
    private fun lookup(authBinding: Int?) = Gson().fromJson(
        """{"firstName":"实名","idNum":"110101199003071234","authBinding":${authBinding ?: "null"}}""",
        FlatmateResponse::class.java
    )
}
