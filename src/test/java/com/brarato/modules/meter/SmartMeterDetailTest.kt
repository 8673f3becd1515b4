/*
 * Opens a smart meter's detail screen by route with a meterId and a numeric rechargeType, against
 * converge-info replies built by info. As the stubbed paths show, code 7 goes with
 * hot-water-meters, 2 with ele-meters and 3 with water-meters. row finds a text view inside the
 * laid-out detail list. The tests then tap its reading action, a bottom button, or the recharge
 * popup. meterValueId decides reading: 501 sends a reading PUT under that id, while null yields a
 * toast and no PUT.
 */
package com.brarato.modules.meter

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.meter.ui.activity.DeviceDetailActivity
import com.brarato.modules.meter.ui.activity.RechargeRecordActivity
import com.brarato.ui.widget.BottomButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A smart meter's detail: Flutter opens it by route with the meter and its type code; it
 * shows the meter, reads it on demand, recharges an electric meter and opens its recharge records.
 */
@RunWith(RobolectricTestRunner::class)
class SmartMeterDetailTest {

    /**
     * Both permission codes are granted before every test. The tests then differ only in the
     * stubbed reply and the route arguments.
     */
    @Before
    fun signIn() = LoginFlow.signedIn("HOTWATERMETER_I", "ELEMETER_C")

    /**
     * Builds the converge-info reply. meterValueId is spliced in raw, so passing "null" gives a
     * JSON null rather than a string. The price of 10.0 drives the conversion checked in the
     * recharge test.
     */
    private fun info(meterValueId: String) = """{"addressFull":"阳光小区1栋101","meterScale":8.5,"price":10.0,
        "prePaymentStr":"预付费","tripStateStr":"合闸","flatmateName":"张三","flatmatePhone":"13900000000",
        "sequenceId":"HW-0012","uuid":"u-12","flatmateBalance":45.5,"meterValueId":$meterValueId}"""

    private fun open(meterId: Int, code: Int): DeviceDetailActivity =
        BillsFlow.openRoute("DeviceDetailActivity", DeviceDetailActivity::class.java, mapOf("meterId" to meterId, "rechargeType" to code))

    /**
     * Lays the list out 4000 high so every row is bound, then returns the first child that holds
     * the given id. firstNotNullOf throws if no row has it.
     */
    private fun DeviceDetailActivity.row(id: Int): TextView {
        val list = findViewById<RecyclerView>(R.id.recyclerView).apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        return (0 until list.childCount).firstNotNullOf { list.getChildAt(it).findViewById<TextView>(id) }
    }

    @Test
    fun hotWaterMeterIsShownReadAndItsRecordsOpened() {
        Backend.put("inteligent/hot-water-meters/12/converge-info", info("501"))

        val detail = open(12, 7)

        LoginFlow.received("GET", "inteligent/hot-water-meters/12/converge-info")
        waitUntil("the meter to show") { detail.findViewById<TextView>(R.id.toolbarTxt).text == "阳光小区1栋101" }
        assertEquals("8.5吨", detail.row(R.id.actionTxt).text.toString())

        detail.row(R.id.actionTxt2).performClick()
        // The reading request uses meterValueId 501 from info, not meterId 12.
        LoginFlow.received("PUT", "inteligent/hot-water-meters/501/read-meter-deduction")

        // The sub button starts the recharge records screen. It passes meterId 12 and the hot
        // water type that matches code 7.
        detail.findViewById<BottomButton>(R.id.bottomBtn).getSubButton()!!.performClick()
        val records = LoginFlow.nextStarted()
        assertEquals(RechargeRecordActivity::class.java.name, records.component?.className)
        assertEquals(12, records.getIntExtra("meterId", 0))
        assertEquals(DeviceTypeEnum.DEVICE_TYPE_HOT_WATER, records.getSerializableExtra("recorderType"))
    }

    @Test
    fun anElectricMeterIsRechargedInItsPopup() {
        Backend.put("inteligent/ele-meters/14/converge-info", info("null"))
        val detail = open(14, 2)
        waitUntil("the meter to show") { detail.findViewById<TextView>(R.id.toolbarTxt).text == "阳光小区1栋101" }

        detail.findViewById<BottomButton>(R.id.bottomBtn).getMainButton()!!.performClick()
        // The recharge form is a PopupWindow, so it is reached through the application's shadow
        // rather than the activity's view tree.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        pop.findViewById<EditText>(R.id.et_money).setText("30")
        // 30 yuan at 10 yuan a unit
        assertEquals("3度", pop.findViewById<TextView>(R.id.tx_in).text.toString())
        pop.findViewById<View>(R.id.btn_recharge).performClick()

        // The body's amount must be exactly the entered 30, since the delta is 0.
        assertEquals(30.0, LoginFlow.received("POST", "inteligent/ele-meters/14/charge").json()["amount"].asDouble, 0.0)
        waitUntil("the recharge to succeed") { LoginFlow.lastToast() == "充值成功" }
    }

    @Test
    fun aMeterWithoutReadingSupportSendsNoReading() {
        Backend.put("inteligent/water-meters/13/converge-info", info("null"))

        val detail = open(13, 3)

        waitUntil("the meter to show") { detail.findViewById<TextView>(R.id.toolbarTxt).text == "阳光小区1栋101" }
        detail.row(R.id.actionTxt2).performClick()
        assertEquals("当前仪表不支持读表扣费", LoginFlow.lastToast())
        // Not only the reading path: no PUT of any path may reach the backend.
        assertNull(Backend.requests().firstOrNull { it.method == "PUT" })
    }
}
