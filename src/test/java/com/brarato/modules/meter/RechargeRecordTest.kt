/*
 * Verifies that the recharge record screen, started with a meter id and a device type, picks its
 * endpoint from the type and lists records in that type's unit. open() builds the intent with the
 * extras the device detail screen sends and runs the activity to resumed. The request is checked
 * for the current month's first and last days and page 1. rows() forces a layout pass before each
 * row is read.
 */
package com.brarato.modules.meter

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.ext.fillArgs
import com.brarato.ext.firstDayOfMonth
import com.brarato.ext.format
import com.brarato.ext.lastDayOfMonth
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.meter.ui.activity.RechargeRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/**
 * Recharge records: the meter detail opens the records of its meter with its type; they are
 * asked for the current month from the type's endpoint and listed in the type's unit.
 */
@RunWith(RobolectricTestRunner::class)
class RechargeRecordTest {

    @Before
    fun signIn() = LoginFlow.signedIn()

    /**
     * fillArgs puts meterId and the enum value into the intent's extras.
     */
    private fun open(meterId: Int, type: DeviceTypeEnum): RechargeRecordActivity {
        // the extras DeviceDetailActivity's "充值记录" button sends
        val intent = Intent(RuntimeEnvironment.getApplication(), RechargeRecordActivity::class.java)
            .fillArgs("meterId" to meterId, "recorderType" to type)
        return Robolectric.buildActivity(RechargeRecordActivity::class.java, intent).setup().get()
    }

    /**
     * Measures and lays out on each call so that view holders exist before a row is read.
     */
    private fun rows(activity: RechargeRecordActivity): RecyclerView =
        activity.findViewById<RecyclerView>(R.id.recyclerView).apply {
            measure(0, 0); layout(0, 0, 1080, 1920)
        }

    @Test
    fun hotWaterRecordsOfTheMonthAreListedInTons() {
        Backend.put("inteligent/hot-water-meters/7/charge-record",
            """{"data":[{"totalNum":3.0,"totalAmount":30.0,"price":10.0,"balance":45.5,"chargeTime":"2026-12-03 10:00"}]}""")

        val activity = open(7, DeviceTypeEnum.DEVICE_TYPE_HOT_WATER)

        val request = LoginFlow.received("GET", "inteligent/hot-water-meters/7/charge-record")
        // Dates are recomputed from now with the same helpers, so the check matches whichever
        // month the test runs in.
        assertEquals(Date().firstDayOfMonth().format(), request.param("startDate"))
        assertEquals(Date().lastDayOfMonth().format(), request.param("endDate"))
        assertEquals("1", request.param("pageNum"))
        LoginFlow.waitUntil("the record to be listed") { rows(activity).adapter!!.itemCount == 1 }
        val row = rows(activity).findViewHolderForAdapterPosition(0)!!.itemView
        // totalNum 3.0 is shown with the hot water unit 吨, and balance 45.5 with 元.
        assertEquals("充值3.0吨", row.findViewById<TextView>(R.id.tx_totalNum).text.toString())
        assertEquals("45.5元", row.findViewById<TextView>(R.id.tx_balance).text.toString())
    }

    @Test
    fun electricRecordsComeFromTheElectricMeterInKilowattHours() {
        Backend.put("inteligent/ele-meters/9/charge-record",
            """{"data":[{"totalNum":50.0,"totalAmount":40.0,"price":0.8,"balance":12.0,"chargeTime":"2026-12-01 08:00"}]}""")

        val activity = open(9, DeviceTypeEnum.DEVICE_TYPE_ELECTRIC)

        LoginFlow.waitUntil("the record to be listed") { rows(activity).adapter!!.itemCount == 1 }
        val row = rows(activity).findViewHolderForAdapterPosition(0)!!.itemView
        // 50.0 is shown with 度, the electric unit.
        assertEquals("充值50.0度", row.findViewById<TextView>(R.id.tx_totalNum).text.toString())
        // For the same meter id, the electric type must not query the water meter path.
        assertEquals(null, Backend.lastRequest("GET", "inteligent/water-meters/9/charge-record"))
    }
}
