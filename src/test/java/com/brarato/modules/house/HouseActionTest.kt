/*
 * Opens the lock and maintenance screens by route with an item's json, fills their forms through
 * BaseForm2Activity's element lookup, and confirms through the bottom button. confirm() clicks the
 * main button and idles the main looper, so the validation toast or the PUT is in place when the
 * test checks. Each refused confirm is shown by its toast and by no PUT to the item's
 * action-change path; the accepted one is read back from the recorded body. The lock test also
 * records the Flutter notification channel to see the list item told to refresh.
 */
package com.brarato.modules.house

import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.modules.house.ui.activity.HouseLockActivity
import com.brarato.modules.house.ui.activity.HouseMaintenanceActivity
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.ui.base.BaseForm2Activity
import com.brarato.ui.widget.BottomSingleButton
import faraday.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.Date

/**
 * Lock a room or put a house under maintenance, opened from the Flutter house list by
 * route with the item's json; the reason is required, the end may not precede the start, and the
 * list item is told to refresh.
 */
@RunWith(RobolectricTestRunner::class)
class HouseActionTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
    }

    private fun BaseForm2Activity.confirm() {
        findViewById<BottomSingleButton>(R.id.bottomBtn).getMainButton()!!.performClick()
        // Idling runs whatever the click posted to the main thread before the caller asserts.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * actionReason is the reason text area on both screens; setValue fills it without going
     * through the keyboard.
     */
    private fun BaseForm2Activity.reason(text: String) =
        (form.getElementByTag("actionReason") as TextAreaElement).setValue(text)

    @Test
    fun lockingARoomNeedsAReasonAndTellsTheListToRefresh() {
        // roomId 5 sends the lock to rooms/5/action-change, while the maintenance json has no
        // roomId and goes to houses/3/action-change.
        val json = """{"bizType":2,"houseId":3,"roomId":5}"""
        val flutter = DartSide(Faraday.engine).calls(Faraday.NOTIFICATION_CHANNEL)
        val lock = LoginFlow.openRoute<HouseLockActivity>("HouseLockActivity", mapOf("json" to json))

        lock.confirm()
        assertEquals("请输入锁房原因", lastToast())
        assertNull(Backend.lastRequest("PUT", "rooms/5/action-change"))

        lock.reason("员工使用")
        lock.confirm()
        val sent = received("PUT", "rooms/5/action-change").json()
        assertEquals("员工使用", sent["actionReason"].asString)
        // The test sets neither actionFlag 1 nor actionType 2; the lock screen supplies them.
        assertEquals(1, sent["actionFlag"].asInt)
        assertEquals(2, sent["actionType"].asInt)
        // the all-day switch only hides the dates; it is not sent
        assertFalse(sent.has("timeRange"))
        waitUntil("the lock screen to close") { lock.isFinishing }
        assertEquals("设置成功", lastToast())
        // The refresh can come after the screen closes, so the test waits for it, then checks that
        // the json is handed back exactly as it was given.
        waitUntil("the list item refresh") { flutter.any { it.method == "refresh_house_list_item" } }
        assertEquals(json, (flutter.last { it.method == "refresh_house_list_item" }.arguments as Map<*, *>)["json"])
    }

    @Test
    fun maintenanceEndingBeforeItStartsIsRefused() {
        val repair = LoginFlow.openRoute<HouseMaintenanceActivity>("HouseMaintenanceActivity",
            mapOf("json" to """{"bizType":1,"houseId":3}"""))
        // Three days ahead keeps both dates in the future; the end is then set two days, 2 ×
        // 86,400,000 ms, before the start.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 3) }.time
        (repair.form.getElementByTag("startTime") as DatePickerElement).setValue(day)
        (repair.form.getElementByTag("endTime") as DatePickerElement).setValue(Date(day.time - 2 * 86_400_000L))
        repair.reason("水电故障")
        repair.confirm()
        assertEquals("结束时间不能早于开始时间", lastToast())
        assertNull(Backend.lastRequest("PUT", "houses/3/action-change"))

        (repair.form.getElementByTag("endTime") as DatePickerElement).setValue(Date(day.time + 86_400_000L))
        // With the end moved to one day after the start, the same confirm is accepted and the
        // house is sent with actionType 3.
        repair.confirm()
        val sent = received("PUT", "houses/3/action-change").json()
        assertEquals(3, sent["actionType"].asInt)
        assertEquals("水电故障", sent["actionReason"].asString)
    }
}
