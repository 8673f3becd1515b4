/*
 * Covers two pay flows against scripted wallet responses. The withdrawal test reaches
 * WithdrawCashActivity through the wallet's tabs and checks the amount validation toasts. It then
 * enters a PIN on the keypad dialog and inspects the JSON body of the withdraw-cash POST. The
 * pay-password test requests an SMS code and checks that mismatched entries and then a missing
 * code are refused with toasts. It then inspects the PUT body, whose new code is the MD5 of the
 * entry, and expects to go on to the withdrawal.
 */
package com.brarato.modules.wallet

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.base.utils.MD5
import com.brarato.modules.billcenter.BillsFlow
import com.brarato.modules.login.LoginFlow.follow
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitFor
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.promotion.PromotionFlow.find
import com.brarato.modules.wallet.ui.activity.ModifyPayPwdActivity
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import com.brarato.modules.wallet.ui.activity.WalletWithDrawNoticeActivity
import com.brarato.modules.wallet.ui.activity.WithdrawCashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.brarato.modules.login.LoginFlow

/**
 * Withdraw from the wallet with the pay password (WithdrawCashActivity, WithdrawDialog),
 * and set a new pay password with an SMS code (ModifyPayPwdActivity).
 */
@RunWith(RobolectricTestRunner::class)
class WithdrawTest {

    @Before
    fun setUp() {
        // may withdraw
        LoginFlow.signedIn("WALLET_T")
        // available_Vol 500.5 is both the hint's amount and the upper limit the second toast
        // names.
        Backend.put("wallet/proceeds-info", """{"available_Vol":500.5,"canQuickBalance":200,"payCodeFlag":1}""")
        // One bound card. Its id b7 must come back as bindBankId in the withdrawal request.
        Backend.put("wallet/bank-info", """[{"id":"b7","bankName":"招商银行","bankNoStr":"6225 **** 8899","bankNoLast":"8899"}]""")
    }

    @Test
    fun withdrawSendsAmountBankAndHashedPassword() {
        // as a user reaches it: the wallet's 我的钱包 tab, then the 提现 bar under it
        val wallet = BillsFlow.openRoute("OldWalletActivity", OldWalletActivity::class.java)
        waitFor { find(wallet.window.decorView, "我的钱包") }.performClick()
        waitFor { find(wallet.window.decorView, "提现")?.takeIf { it.isShown } }.performClick()
        val screen = follow(WithdrawCashActivity::class.java)
        val money = screen.findViewById<EditText>(R.id.edit_money)
        // The hint is built from available_Vol, so it shows only after proceeds-info has loaded.
        waitUntil("the balance") { money.hint?.toString() == "可提现金额500.5元" }
        waitUntil("the bank card") { screen.findViewById<TextView>(R.id.tx_bank_name).text.toString() == "招商银行" }

        screen.tap(R.id.btn_withdraw)
        // An empty amount is refused before any limit check.
        assertEquals("请输入提现金额", lastToast())
        money.setText("600")
        screen.tap(R.id.btn_withdraw)
        // 600 exceeds 500.5, so the limit toast appears and no keypad opens.
        assertEquals("可提现金额最高为500.5", lastToast())

        money.setText("100")
        screen.tap(R.id.btn_withdraw)
        val keypad = latestDialog()!!.window!!.decorView
        // The amount 100 is shown as a double, 100.0.
        assertTrue(find(keypad, "金额：100.0 元") != null)
        "123456".forEach { find(keypad, it.toString())!!.performClick() }

        // No confirm button is pressed: the six digit taps alone lead to the POST.
        val sent = received("POST", "wallet/withdraw-cash").json()
        // The amount is sent as a number, 100.0.
        assertEquals(100.0, sent["applicationVol"].asDouble, 0.0)
        assertEquals("b7", sent["bindBankId"].asString)
        // the MD5 of 123456
        assertEquals("e10adc3949ba59abbe56e057f20f883e", sent["transpw"].asString)
        // Success opens the notice screen and finishes the withdrawal form.
        follow(WalletWithDrawNoticeActivity::class.java)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun newPayPasswordNeedsMatchingEntriesAndTheSmsCode() {
        val screen = BillsFlow.openRoute("ModifyPayPwdActivity", ModifyPayPwdActivity::class.java)
        screen.tap(R.id.btn_verification_code)
        received("GET", "wallet/user-code")
        // The code button is disabled right after the code is requested.
        assertFalse(screen.findViewById<View>(R.id.btn_verification_code).isEnabled)

        screen.findViewById<EditText>(R.id.edit_input_psw).setText("135790")
        screen.findViewById<EditText>(R.id.edit_input_psw_again).setText("135791")
        screen.tap(R.id.tx_sure)
        // The two entries are compared before the SMS code is checked.
        assertEquals("再次输入密码错误", lastToast())
        screen.findViewById<EditText>(R.id.edit_input_psw_again).setText("135790")
        screen.tap(R.id.tx_sure)
        assertEquals("请输入验证码", lastToast())

        screen.findViewById<EditText>(R.id.edit_input_verification_code).setText("246810")
        screen.tap(R.id.tx_sure)
        val sent = received("PUT", "wallet/modify-pay-ps").json()
        // Only the hash of the new code is sent, made by the same MD5 helper the app uses.
        assertEquals(MD5.getMD5("135790"), sent["newPayCode"].asString)
        assertEquals("246810", sent["code"].asString)
        // setting a password first (not a change) goes on to the withdrawal
        follow(WithdrawCashActivity::class.java)
    }
}
