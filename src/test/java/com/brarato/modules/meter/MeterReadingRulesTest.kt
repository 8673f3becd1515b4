/*
 * Tests the screen shown after a reading is saved, and the reading-date filter. signedIn() sets
 * the meterReadingApproval preference to 1 and a chosen permission list, then waits until both are
 * loaded so result screens see them. The result screen's first button and tip follow the
 * canApproval flag and the user's rights. With pending readings, approvers go to the Flutter
 * approval list. Otherwise the button leads back to the estate list with type 2. The filter test
 * maps option 1 to last month and option 2 to this month, each as its first and last day.
 */
package com.brarato.modules.meter

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.ext.getInt
import com.brarato.flutter.g_faraday.FaradayActivity
import com.brarato.modules.estate.EstateIndexActivity
import com.brarato.modules.filtermenu.ui.view.FilterViewMeter
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.meter.ui.activity.MeterCheckResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.time.YearMonth

/** The rules around recording readings: where a saved reading leads, and the reading-day filter. */
@RunWith(RobolectricTestRunner::class)
class MeterReadingRulesTest {

    /**
     * Signs in without codes, then stubs preferences and permissions and refreshes. codes must
     * hold at least one entry, since codes[0] is read in the wait.
     */
    private fun signedIn(vararg codes: String) {
        LoginFlow.signedIn()
        Backend.put("users/preferences", """{"comm":{"meterReadingApproval":1}}""")
        Backend.put("users/pmsion-info", """{"codeList":[${codes.joinToString(",") { "\"$it\"" }}]}""")
        UserManager.refreshRequests(false)
        waitUntil("the settings") {
            // runCatching treats a not-yet-loaded preference as false. The wait ends when the flag
            // is 1 and the first code is granted.
            runCatching { UserManager.preference.comm?.meterReadingApproval == 1 }.getOrDefault(false) && UserManager.hasPermission(codes[0])
        }
    }

    private fun result(canApproval: Boolean): MeterCheckResultActivity {
        // as the reading screens start it once a reading is saved
        val reading = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MeterCheckResultActivity.actionStart(reading, canApproval)
        return LoginFlow.follow(MeterCheckResultActivity::class.java)
    }

    private fun MeterCheckResultActivity.first() = findViewById<TextView>(R.id.firstClickView)

    @Test
    fun readingsAwaitingApprovalLeadToTheApprovalsOnlyForApprovers() {
        signedIn("COSTCHECK_R", "COSTCHECK_A")
        val approver = result(true)
        assertEquals("去审批", approver.first().text.toString())
        // The tip stays hidden for a user allowed to approve.
        assertEquals(View.GONE, approver.findViewById<View>(R.id.tipTxt).visibility)
        approver.first().performClick()
        assertEquals("meter_approval_list_page", LoginFlow.nextStarted().getStringExtra(FaradayActivity.ROUTE_NAME))

        // nothing awaits approval: back to the estates, in meter mode
        val done = result(false)
        assertEquals("选择其他小区抄表", done.first().text.toString())
        done.first().performClick()
        val estates = LoginFlow.nextStarted()
        assertEquals(EstateIndexActivity::class.java.name, estates.component?.className)
        // The estate list is started with type 2.
        assertEquals(2, estates.getInt("type", 0))
    }

    @Test
    fun withoutTheRightToSeeApprovalsTheUserIsToldSo() {
        signedIn("COST_A")
        // canApproval is true, yet without COSTCHECK_A the button falls back to choosing another
        // estate and the tip is shown.
        val reader = result(true)
        assertEquals("选择其他小区抄表", reader.first().text.toString())
        assertEquals(View.VISIBLE, reader.findViewById<View>(R.id.tipTxt).visibility)
    }

    @Test
    fun theReadingDayFilterSendsLastOrThisMonth() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val filter = FilterViewMeter(activity).createMeterDate()
        // Expected bounds come from the current month at run time, so the checks hold in any
        // month.
        val lastMonth = YearMonth.now().minusMonths(1)

        filter.setValue(Pair(1, "上月抄表"))
        // Last month's range runs from its day 1 to its last day, as YearMonth prints them in ISO
        // form.
        assertEquals(lastMonth.atDay(1).toString(), filter.getServerValue()["startDate"])
        assertEquals(lastMonth.atEndOfMonth().toString(), filter.getServerValue()["endDate"])
        filter.setValue(Pair(2, "本月抄表"))
        assertEquals(YearMonth.now().atDay(1).toString(), filter.getServerValue()["startDate"])
        assertEquals(YearMonth.now().atEndOfMonth().toString(), filter.getServerValue()["endDate"])
        // Clearing the value removes startDate from the server parameters.
        filter.setValue(null)
        assertNull(filter.getServerValue()["startDate"])
    }
}
