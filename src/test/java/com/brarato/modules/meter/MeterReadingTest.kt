/*
 * Walks the meter-reading flow from the estate list Flutter opens to a saved reading, with estate
 * 7 and one meter stubbed. openMeters() taps the estate row, checks the meter list is asked for
 * estate 7 and type 2, and waits for the single meter. Readings are typed either into the list row
 * or into the form on the meter's own screen. Both paths save through a POST to
 * cost_records/batch, whose first req entry carries the ids, the previous date and scale, and the
 * new scale. A reading below the previous scale of 120 is refused on both paths.
 */
package com.brarato.modules.meter

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.estate.EstateIndexActivity
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.meter.ui.activity.MeterCheckDetailActivity
import com.brarato.modules.meter.ui.activity.MeterCheckListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Flutter opens the estates to read meters in; an estate's meters are listed, readings are
 * typed in and saved, on the list or on a meter's own screen.
 */
@RunWith(RobolectricTestRunner::class)
class MeterReadingTest {

    /**
     * The previous reading 120.0 and unit price 0.5 drive the checks below. 130.5 gives usage 10.5
     * and amount 5.25, while 115 falls below the previous reading.
     */
    private val meter = """{"contractId":301,"costHouseId":44,"bizType":1,"room":"101","currDate":"2026-11-01",
        "currScale":120.0,"deliveryStatus":1,"prePayment":1,"unitPrice":0.5,"existCheck":false,"type":2,"estateId":7}"""

    @Before
    fun signIn() {
        LoginFlow.signedIn("COST_A")
        Backend.put("costrecords/select-estate", """{"data":[{"estateId":7,"name":"阳光小区","ename":"yangguang",
            "noRecordSum":1,"totalSum":1,"estateStatus":1}]}""")
        Backend.put("costrecords/7", """{"floors":[],"types":[2],"noRecordSum":1}""")
        // This stub answers the meter list; the asserted estateId and type come from the request
        // the screens build.
        Backend.put("costrecords", """{"pageNum":1,"totalSum":1,"data":[$meter]}""")
    }

    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1080, 1920) }

    /** Flutter's entry, the estate picked, and the estate's meters listed. */
    private fun openMeters(): MeterCheckListActivity {
        val estates = BillsFlow.openRoute("EstateIndexActivity", EstateIndexActivity::class.java)
        val rows = estates.findViewById<RecyclerView>(R.id.recyclerView)
        // The list holds two rows although one estate is stubbed, and the estate is at position 1,
        // so the tap goes there.
        waitUntil("the estates") { rows.laidOut().adapter!!.itemCount == 2 }
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.estateTxt).performClick()
        val list = LoginFlow.follow(MeterCheckListActivity::class.java)
        // Query parameters show the list was asked for estate 7 with type 2.
        val asked = LoginFlow.received("GET", "costrecords")
        assertEquals("7", asked.param("estateId"))
        assertEquals("2", asked.param("type"))
        waitUntil("the meters") { list.rows().laidOut().adapter!!.itemCount == 1 }
        return list
    }

    private fun MeterCheckListActivity.rows() = findViewById<RecyclerView>(R.id.recyclerView)

    private fun MeterCheckListActivity.type(reading: String) {
        // The new reading goes into the first row's nowEdt after it takes focus.
        val now = rows().laidOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.nowEdt)
        now.requestFocus()
        now.setText(reading)
    }

    private fun MeterCheckListActivity.save() = findViewById<TextView>(R.id.btn_save).performClick()

    @Test
    fun readingsAreTypedInTheListAndSaved() {
        val list = openMeters()

        list.type("130.5")
        list.save()

        // preDate and preScale come from the meter's currDate and currScale, and the typed text is
        // sent as currScale.
        val sent = LoginFlow.received("POST", "cost_records/batch").json().getAsJsonArray("req")[0].asJsonObject
        assertEquals(301, sent["contractId"].asInt)
        assertEquals(44, sent["costHouseId"].asInt)
        assertEquals("2026-11-01", sent["preDate"].asString)
        assertEquals(120.0, sent["preScale"].asDouble, 0.0)
        assertEquals(130.5, sent["currScale"].asDouble, 0.0)
    }

    @Test
    fun aReadingBelowTheLastOneIsNotSaved() {
        val list = openMeters()

        list.type("115")
        list.save()

        // 115 is under the previous 120, so a toast is shown and no batch POST is made.
        assertEquals("本次读数不能小于上次读数", LoginFlow.lastToast())
        assertNull(Backend.lastRequest("POST", "cost_records/batch"))
    }

    @Test
    fun aMetersOwnScreenShowsUsageAndAmountAndSavesTheReading() {
        val list = openMeters()
        list.rows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = LoginFlow.follow(MeterCheckDetailActivity::class.java)
        val form = detail.findViewById<RecyclerView>(R.id.recyclerView).laidOut()
        val reading = form.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.valueTxt)
        val save = detail.findViewById<TextView>(R.id.btn_recorder_meter)

        reading.apply { requestFocus(); setText("115") }
        // While the field holds 115 the save button has no click listener, so a reading below 120
        // cannot be sent from here.
        assertFalse(save.hasOnClickListeners())

        reading.apply { setText("130.5"); clearFocus() }
        // 130.5 minus 120 shows as 10.50 with two decimals, and 10.5 times the unit price 0.5
        // gives ¥5.25.
        assertEquals("10.50", detail.findViewById<TextView>(R.id.tx_scaleDiff).text.toString())
        assertEquals("¥5.25", detail.findViewById<TextView>(R.id.tx_price).text.toString())
        save.performClick()

        val sent = LoginFlow.received("POST", "cost_records/batch").json().getAsJsonArray("req")[0].asJsonObject
        assertEquals(44, sent["costHouseId"].asInt)
        assertEquals(120.0, sent["preScale"].asDouble, 0.0)
        assertEquals(130.5, sent["currScale"].asDouble, 0.0)
    }

    @Test
    fun aCorrectedLastReadingKeepsItsDate() {
        val list = openMeters()
        list.rows().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = LoginFlow.follow(MeterCheckDetailActivity::class.java)
        val form = detail.findViewById<RecyclerView>(R.id.recyclerView)
        // Lays the form out again before each lookup so that the holder at that position exists.
        fun field(position: Int) =
            form.laidOut().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<EditText>(R.id.valueTxt)

        // Position 1 holds the previous reading. Correcting it to 118 must change preScale while
        // preDate stays the meter's own.
        field(1).apply { requestFocus(); setText("118"); clearFocus() }
        field(0).apply { requestFocus(); setText("130.5"); clearFocus() }
        detail.findViewById<TextView>(R.id.btn_recorder_meter).performClick()

        val sent = LoginFlow.received("POST", "cost_records/batch").json().getAsJsonArray("req")[0].asJsonObject
        assertEquals("2026-11-01", sent["preDate"].asString)
        assertEquals(118.0, sent["preScale"].asDouble, 0.0)
    }
}
