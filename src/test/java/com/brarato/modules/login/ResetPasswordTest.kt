/*
 * Walks the forgot-password path from the password screen through the phone, picture-code and
 * SMS-code steps to the new-password screen, then checks what saving sends. newPasswordScreen() is
 * the shared path: it reads the SMS code the backend issued for PHONE and types it one box per
 * digit. It also asserts that the code was verified with the server before returning. One test
 * shows that a saved password is the one a later login accepts; the other shows that short or
 * mismatched input never posts a reset.
 */
package com.brarato.modules.login

import com.brarato.MainActivity
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.modules.login.LoginFlow.PASSWORD
import com.brarato.modules.login.LoginFlow.PHONE
import com.brarato.modules.login.LoginFlow.answerPicCode
import com.brarato.modules.login.LoginFlow.follow
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.nextStarted
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.type
import com.brarato.ui.widget.PicCodeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reset a forgotten password (ForgetPsdActivity, LoginCheckActivity, ResetPasswordActivity). */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {

    @Before
    fun setUp() {
        LoginFlow.backend()
        Backend.addAccount(PHONE, PASSWORD, "李四", "安居公司")
    }

    /** From the password screen's "forgot" link to the new-password screen. */
    private fun newPasswordScreen(): ResetPasswordActivity {
        open(LoginPsdActivity::class.java).tap(R.id.forgetPsdBtn)
        val forget = follow(ForgetPsdActivity::class.java)
        forget.type(R.id.phoneTxt, PHONE)
        forget.tap(R.id.nextBtn)
        val dialog = latestDialog() as PicCodeDialog
        dialog.answerPicCode()
        val check = follow(LoginCheckActivity::class.java)
        // The code the backend generated for PHONE once the picture code was answered; the
        // non-null assertion fails if none was sent.
        val code = Backend.smsCode(PHONE)!!
        // zip pairs each box with one character, so a code longer than six loses its tail and a
        // shorter one leaves boxes empty.
        listOf(R.id.codeTxt1, R.id.codeTxt2, R.id.codeTxt3, R.id.codeTxt4, R.id.codeTxt5, R.id.codeTxt6)
            .zip(code.toList()).forEach { (id, c) -> check.type(id, c.toString()) }
        // A full six-digit code moves the app on by itself, with no confirm tap.
        val reset = follow(ResetPasswordActivity::class.java)
        // Read after the screen change, so it holds only if the verification request carried
        // exactly the typed code.
        assertEquals(code, received("GET", "sys/verify_code").param("code"))
        return reset
    }

    @Test
    fun newPasswordIsSavedAndLoginUsesIt() {
        val reset = newPasswordScreen()
        reset.type(R.id.psdTxt, "newpass1")
        reset.type(R.id.repeatTxt, "newpass1")
        reset.tap(R.id.saveBtn)

        val sent = received("POST", "sys/reset_password").json()
        assertEquals(PHONE, sent["mobile"].asString)
        assertEquals("newpass1", sent["password"].asString)
        // After saving, the app returns to PrimaryLoginActivity.
        follow(PrimaryLoginActivity::class.java)

        // Reaching MainActivity with the new password shows the backend stored it.
        val login = open(LoginPsdActivity::class.java)
        login.type(R.id.phoneTxt, PHONE)
        login.type(R.id.passwordTxt, "newpass1")
        login.tap(R.id.privacyCheck)
        login.tap(R.id.loginBtn)
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun shortOrUnmatchedPasswordIsNotSent() {
        val reset = newPasswordScreen()
        // Five characters fall below the six-character minimum; the next case has the right
        // length, but the two fields differ in their last digit.
        reset.type(R.id.psdTxt, "12345")
        reset.type(R.id.repeatTxt, "12345")
        reset.tap(R.id.saveBtn)
        assertEquals("密码不得小于6位", lastToast())
        reset.type(R.id.psdTxt, "123456")
        reset.type(R.id.repeatTxt, "123457")
        reset.tap(R.id.saveBtn)
        assertEquals("两次密码不一致,请重新填写", lastToast())
        // Neither attempt posted a reset.
        assertNull(Backend.lastRequest("POST", "sys/reset_password"))
    }
}
