/*
 * Exercises the meter change screen, started directly with a contract id and cost house id. A
 * typed first reading is kept once the input loses focus. The bottom button then posts it with
 * both ids to the change endpoint, and the screen finishes with RESULT_OK. Input beyond two
 * decimals is refused, and an empty reading stops at a toast before any request.
 */
package com.brarato.modules.meter

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.ext.fillArgs
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.meter.ui.activity.MeterCheckChangeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A meter is replaced with its first reading; the change is sent for the meter's lease and
 * the screen reports success to the reading screen that opened it.
 */
@RunWith(RobolectricTestRunner::class)
class MeterChangeTest {

    @Before
    fun signIn() = LoginFlow.signedIn("COST_C")

    private fun open(): MeterCheckChangeActivity {
        // the extras MeterCheckDetailActivity's "换表" sends
        val intent = Intent(RuntimeEnvironment.getApplication(), MeterCheckChangeActivity::class.java)
            .fillArgs("contractId" to 301, "costHouseId" to 44)
        // setup() takes the activity through create, start and resume, so the form is bound before
        // reading() searches it.
        return Robolectric.buildActivity(MeterCheckChangeActivity::class.java, intent).setup().get()
    }

    private fun MeterCheckChangeActivity.reading(): EditText {
        // A 4000-pixel height lays out the form rows so their inputs exist as children.
        val rows = binding.recyclerView.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        // Takes the first row holding a valueTxt input; firstNotNullOf throws if none does.
        return (0 until rows.childCount).firstNotNullOf { rows.getChildAt(it).findViewById<EditText>(R.id.valueTxt) }
    }

    @Test
    fun theNewMeterIsRecordedWithItsFirstReading() {
        val change = open()

        // the input keeps what is typed once it loses focus
        change.reading().apply { requestFocus(); setText("3.5"); clearFocus() }
        change.binding.bottomBtn.getMainButton()!!.performClick()

        val sent = LoginFlow.received("POST", "cost_records/change-cost").json()
        assertEquals(301, sent["contractId"].asInt)
        assertEquals(44, sent["costHouseId"].asInt)
        // The typed text reaches the server as the number 3.5 under currScale.
        assertEquals(3.5, sent["currScale"].asDouble, 0.0)
        waitUntil("the screen to close") { change.isFinishing }
        // RESULT_OK is what the opening screen receives as a successful change.
        assertEquals(Activity.RESULT_OK, shadowOf(change).resultCode)
    }

    @Test
    fun aDigitTypedAfterThePointPastTwoDecimalsIsNotTaken() {
        val change = open()

        // the cursor is put right after the point and 6 is typed
        change.reading().apply { requestFocus(); setText("3.25"); text.insert(2, "6"); clearFocus() }
        change.binding.bottomBtn.getMainButton()!!.performClick()

        assertEquals(3.25, LoginFlow.received("POST", "cost_records/change-cost").json()["currScale"].asDouble, 0.0)
    }

    @Test
    fun withoutAReadingNothingIsSent() {
        val change = open()

        change.binding.bottomBtn.getMainButton()!!.performClick()

        // An empty reading gives this toast and no POST.
        assertEquals("请填写初始读数", LoginFlow.lastToast())
        assertNull(Backend.lastRequest("POST", "cost_records/change-cost"))
    }
}
