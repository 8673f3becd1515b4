/*
 * Scripts the two income endpoints, opens WalletActivity by route and waits until the line chart
 * has data. The current and total income are shown from the parsed numbers, so 8800 prints as
 * 8800.0. The six monthly amounts become one data set whose entries have x equal to their index, 0
 * to 5, and y equal to the amount.
 */
package com.brarato.modules.wallet

import android.widget.TextView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.wallet.ui.activity.WalletActivity
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.brarato.modules.login.LoginFlow

/** The wallet's income: both figures and the six months' curve, opened from Flutter. */
@RunWith(RobolectricTestRunner::class)
class WalletIncomeTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
        Backend.put("wallet/proceeds-info", """{"ocurr_income":320.5,"total_income":8800}""")
        Backend.put("wallet/proceeds-income", "[100,0,250.5,80,0,320.5]")
    }

    @Test
    fun incomeFiguresAndMonthlyCurveShow() {
        val screen = BillsFlow.openRoute("WalletActivity", WalletActivity::class.java)
        val chart = screen.findViewById<LineChart>(R.id.mLineChart)
        // The chart's data stays null until the income response has been applied, so the text
        // checks wait on it too.
        waitUntil("the income") { chart.data != null }
        assertEquals("320.5", screen.findViewById<TextView>(R.id.mOcurrIncome).text.toString())
        assertEquals("8800.0", screen.findViewById<TextView>(R.id.mTotalIncome).text.toString())
        val line = chart.data.dataSets[0].entries
        assertEquals(6, line.size)
        // Index 2 of [100,0,250.5,80,0,320.5] is 250.5.
        assertEquals(250.5f, line[2].y)
        assertEquals(5f, line[5].x)
    }
}
