/*
 * Drives the meter-reading screen, opened as a route with a lease's meter list and lease detail as
 * JSON strings, and reads the requests the fake backend records. The form rows come straight from
 * the screen's FormAdapter. A reading is set on a row's data object the way typing would set it. A
 * save is then expected to produce both a check request and a put of the readings with the lease's
 * room items. Each test starts signed in through LoginFlow with the code ROOMITEMS_E.
 */
package com.brarato.modules.delivery

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.ext.format
import com.brarato.form.adapter.FormAdapter
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.delivery.elelment.MeterElement
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.brarato.modules.login.LoginFlow

/**
 * A deferred handover: Flutter hands the lease's meters to the reading screen; a postpaid
 * meter without a reading is refused, then the readings are checked by the server and saved with
 * the lease's room items.
 */
@RunWith(RobolectricTestRunner::class)
class ContractMeterTest {

    /**
     * Meter 7 (paymentMode 1) is the one the tests fill as postpaid. Meter 8 is the common-area
     * one and carries its own name. Meter 7 has no name here, so the name asserted for the first
     * row does not come from this JSON.
     */
    private val meters = """[
        {"meterId":7,"type":2,"typeId":2,"paymentMode":1,"commonType":0},
        {"meterId":8,"type":1,"typeId":1,"paymentMode":0,"commonType":1,"meterTypeName":"公区水表"}]"""
    /**
     * Lease 31 has no room items, so the save goes to contracts/31/room-items and its roomItems
     * array stays empty.
     */
    private val detail = """{"id":31,"billType":1,"roomItems":[]}"""

    @Before
    fun signIn() = LoginFlow.signedIn("ROOMITEMS_E")

    @Test
    fun readingsAreCheckedThenSavedWithTheLease() {
        // Both arguments are JSON strings the screen parses on start.
        val screen = BillsFlow.openRoute("ContractMeterActivity", ContractMeterActivity::class.java,
            mapOf("data" to meters, "detail" to detail))
        // FormAdapter.data holds every form element, not only meters, hence the MeterElement
        // filter below.
        val elements = (screen.findViewById<RecyclerView>(R.id.recyclerView).adapter as FormAdapter).data
        val shown = elements.filterIsInstance<MeterElement>().map { it.data }
        // the room's meter before the common area's
        assertEquals(listOf("电表", "公区水表"), shown.map { it.meterTypeName })

        // Saving while the postpaid reading is unset must stop before any request: the toast is
        // shown and no check is recorded.
        screen.tap(R.id.saveBtn)
        assertEquals("请完整输入仪表底数", lastToast())
        assertNull(Backend.lastRequest("POST", "contract/pro-delivery-check"))

        // the postpaid meter's reading, as typed into its row; the prepaid one may stay empty
        shown[0].feeMeter = 1203.5f
        // The second save passes the local check. deliveryDate is today, so the expected value is
        // formatted with the same yyyy-MM-dd pattern.
        screen.tap(R.id.saveBtn)
        val today = Date().format("yyyy-MM-dd")
        val check = received("POST", "contract/pro-delivery-check").json()
        assertEquals(today, check["deliveryDate"].asString)
        // Index 0 must hold exactly 1203.5, the value set on the first row; the delta of 0 allows
        // no rounding.
        assertEquals(1203.5f, check["livingCosts"].asJsonArray[0].asJsonObject["feeMeter"].asFloat, 0f)

        val save = received("PUT", "contracts/31/room-items").json()
        assertEquals(today, save["deliveryDate"].asString)
        // Both meters are saved, the prepaid one without a reading. The save body uses the key
        // livingCost while the check used livingCosts.
        assertEquals(2, save["livingCost"].asJsonArray.size())
        assertEquals(0, save["roomItems"].asJsonArray.size())
        // The success toast is only checked once the screen is finishing.
        waitUntil("the screen to close") { screen.isFinishing }
        assertEquals("保存成功", lastToast())
    }

    @Test
    fun photosAddedOnTheMeterScreenAreSavedWithTheReading() {
        val screen = BillsFlow.openRoute("ContractMeterActivity", ContractMeterActivity::class.java,
            mapOf("data" to meters, "detail" to detail))
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind view holders; without
        // it findViewHolderForAdapterPosition returns null.
        val rows = screen.findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        // Other element types may come before the meters, so the first MeterElement's position is
        // searched for.
        val position = (rows.adapter as FormAdapter).data.indexOfFirst { it is MeterElement }
        // The row's action button starts the meter edit screen for a result, which the next line
        // captures.
        rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.actionBtn).performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        // what the meter screen hands back: the reading with an uploaded photo
        val edited = """{"meterId":7,"type":2,"paymentMode":1,"feeMeter":1203.5,
            "images":[{"fileName":"m7.jpg","url":"https://img.example/m7.jpg"}]}"""
        // Delivering RESULT_OK with a data extra replaces meter 7's data with the edited JSON,
        // images included.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("data", edited))

        screen.tap(R.id.saveBtn)

        // livingCost[0] is meter 7, so its first image must be the one the result carried.
        val image = received("PUT", "contracts/31/room-items").json()["livingCost"].asJsonArray[0]
            .asJsonObject["images"].asJsonArray[0].asJsonObject
        assertEquals("m7.jpg", image["fileName"].asString)
        assertEquals("https://img.example/m7.jpg", image["url"].asString)
    }
}
