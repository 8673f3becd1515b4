/*
 * Opens XianyuRuleActivity directly with checkStatus 0 and effectiveDays 0 as extras, then taps
 * the apply button and confirms the first dialog. Once the apply POST has been received, it waits
 * for a second dialog to replace the first. That dialog's title and its message with seven granted
 * days are checked as fixed text.
 */
package com.brarato.modules.promotion

import android.content.Intent
import android.widget.TextView
import com.brarato.R
import com.brarato.ext.fillArgs
import com.brarato.modules.contract_tenant.activity.XianyuRuleActivity
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The tag rules screen, opened with the extras the lease form's Xianyu tip sends, applies
 * for the "online signing" tag after a confirmation and reports the granted days.
 */
@RunWith(RobolectricTestRunner::class)
class XianyuRuleTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn("IDLEFISHACTIVITY_R")
    }

    @Test
    fun applyingForTheTagAsksFirstThenReportsTheGrant() {
        // an expired tag that is not under review
        val intent = Intent(RuntimeEnvironment.getApplication(), XianyuRuleActivity::class.java)
            .fillArgs("checkStatus" to 0, "effectiveDays" to 0)
        val rule = LoginFlow.open(XianyuRuleActivity::class.java, intent)

        rule.tap(R.id.tvApply)
        // The confirmation dialog must show before any request; the POST is only expected after
        // positiveBtn is tapped.
        val ask = latestDialog()!!
        assertEquals("申请\"在线签约\"标签", ask.findViewById<TextView>(R.id.titleTxt).text.toString())
        ask.findViewById<TextView>(R.id.positiveBtn).performClick()

        received("POST", "apply-idlefish-online-sign")
        // The wait uses identity (!==), so it ends only when a new dialog is showing, not while
        // the confirmation is still the latest one.
        waitUntil("the grant") { latestDialog() !== ask && latestDialog()?.isShowing == true }
        val done = latestDialog()!!
        assertEquals("申请成功", done.findViewById<TextView>(R.id.titleTxt).text.toString())
        assertEquals("您已获得7天\"在线签约\"标签\n请联系BD绑定企业支付宝",
            done.findViewById<TextView>(R.id.msgTxt).text.toString())
    }
}
