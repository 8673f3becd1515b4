/*
 * Walks from the wallet's 我的钱包 tab through the 更多 link to TradeRecorderActivity, against one
 * scripted income record, and checks that the record shows. It then opens the filter popup from
 * the toolbar menu, picks 收入 and confirms. It waits for a trade-recorder request that carries
 * tradeType 1. The tap on 更多 is a real touch event at its on-screen position, so the link must be
 * laid out and visible first.
 */
package com.brarato.modules.wallet

import android.os.SystemClock
import android.view.MotionEvent
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.follow
import com.brarato.modules.login.LoginFlow.idle
import com.brarato.modules.login.LoginFlow.texts
import com.brarato.modules.login.LoginFlow.waitFor
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.promotion.PromotionFlow.find
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import com.brarato.modules.wallet.ui.activity.TradeRecorderActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The wallet's records: 更多 on the wallet's 账单记录 row opens all records (全部账单), and
 * its filter asks the server for the chosen trade type.
 */
@RunWith(RobolectricTestRunner::class)
class TradeRecordsTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
        Backend.put("wallet/trade-recorder", """{"count":1,"data":[{"tradeType":1,"tradeTypeStr":"收入",
            "tradeItemTypeStr":"房租","address":"幸福里1栋101","tradeTime":"2026-12-01 10:00","tradeBal":1500,"incomeFlag":1}]}""")
    }

    @Test
    fun moreOpensAllRecordsAndTheFilterAsksForIncomes() {
        val wallet = BillsFlow.openRoute("OldWalletActivity", OldWalletActivity::class.java)
        // Switching to this tab is what puts 更多 on screen.
        waitFor { find(wallet.window.decorView, "我的钱包") }.performClick()
        // a finger on 更多, where the screen shows it
        val more = waitFor { find(wallet.window.decorView, "更多")?.takeIf { it.isShown } }
        // Window coordinates match the decor view that receives the events. For example, a view at
        // (40, 300) sized 80×40 is tapped at (80, 320).
        val at = IntArray(2).also { more.getLocationInWindow(it) }
        val x = at[0] + more.width / 2f
        val y = at[1] + more.height / 2f
        val t = SystemClock.uptimeMillis()
        wallet.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        wallet.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        // follow takes up the activity the tap started.
        val records = follow(TradeRecorderActivity::class.java)
        waitUntil("the record") { texts(records.window.decorView).contains("收入（房租）") }

        shadowOf(records).clickMenuItem(R.id.itemSingle)
        // The filter is the most recent popup window shown in the application, and its content
        // view holds the choices.
        val filter = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        find(filter, "收入")!!.performClick()
        find(filter, "确定")!!.performClick()
        waitUntil("the incomes to be asked for") {
            // tradeType 1 is the same value as the scripted 收入 record's tradeType.
            Backend.requests().any { it.path == "wallet/trade-recorder" && it.param("tradeType") == "1" }
        }
    }
}
