/*
 * Covers login by SMS code against the in-process Backend: the phone goes in on LoginActivity,
 * then the picture-code dialog, then the six-box code screen. codeScreen() runs the first two
 * steps and asserts that the send-code request carried PHONE. enter() types a code into the boxes
 * and taps confirm only for codes shorter than six. Tests read the issued code from
 * Backend.smsCode, so they can build both the right code and one that is surely wrong. They check
 * the sent body, the toast, UserCache and whether a screen was started.
 */
package com.brarato.modules.login

import android.os.Looper
import android.widget.TextView
import com.brarato.MainActivity
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.base.cache.UserCache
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
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.ui.widget.PicCodeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Login with phone and SMS code (LoginActivity, PicCodeDialog, LoginCheckActivity). */
@RunWith(RobolectricTestRunner::class)
class SmsLoginTest {

    @Before
    fun setUp() {
        LoginFlow.backend()
        Backend.addAccount(PHONE, "secret123", "李四", "安居公司")
    }

    /** Phone on LoginActivity, the picture code, then the screen where the SMS code goes. */
    private fun codeScreen(): LoginCheckActivity {
        val login = open(LoginActivity::class.java)
        login.type(R.id.loginInput, PHONE)
        login.tap(R.id.privacyCheck)
        login.tap(R.id.loginCheckCodeBtn)
        val dialog = latestDialog() as PicCodeDialog
        dialog.answerPicCode()
        val check = follow(LoginCheckActivity::class.java)
        assertEquals(PHONE, received("GET", "sys/verify-send-code-uniqueId").param("mobile"))
        return check
    }

    @Test
    fun resendIsOfferedAfterTheCountdownAlsoWhenTheScreenWasLeft() {
        val login = open(LoginActivity::class.java)
        login.type(R.id.loginInput, PHONE)
        login.tap(R.id.privacyCheck)
        login.tap(R.id.loginCheckCodeBtn)
        (latestDialog() as PicCodeDialog).answerPicCode()
        // Builds the code screen from the intent the app started, so the test drives its lifecycle
        // directly.
        val screen = Robolectric.buildActivity(LoginCheckActivity::class.java, nextStarted()).setup()
        // the user reads the SMS in another app and comes back
        screen.pause().stop().restart().start().resume()
        // Advances the main looper by 61 seconds of simulated time, past the countdown, after the
        // leave-and-return cycle; the resend label must then be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重发短信验证码", screen.get().findViewById<TextView>(R.id.resetTxt).text.toString())
    }

    /** Types the code into the six boxes; a full code confirms itself, a short one needs the button. */
    private fun LoginCheckActivity.enter(code: String) {
        // A five-character code fills only five boxes, so nothing confirms by itself and the
        // confirm tap is what reaches the length check.
        listOf(R.id.codeTxt1, R.id.codeTxt2, R.id.codeTxt3, R.id.codeTxt4, R.id.codeTxt5, R.id.codeTxt6)
            .zip(code.toList()).forEach { (id, c) -> type(id, c.toString()) }
        if (code.length < 6) tap(R.id.confirmBtn)
    }

    @Test
    fun smsCodeLoginOpensHomeWithTheIssuedToken() {
        val check = codeScreen()
        check.enter(Backend.smsCode(PHONE)!!)

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        val sent = received("POST", "sys/multi/userLogin").json()
        assertEquals(PHONE, sent["mobile"].asString)
        assertEquals(Backend.smsCode(PHONE), sent["code"].asString)
        // Type 2 marks an SMS-code login.
        assertEquals(2, sent["type"].asInt)
        assertEquals(PHONE, UserCache.userPhone)
        assertEquals(UserCache.getToken(), received("GET", "users/pmsion-info").token)
    }

    @Test
    fun shortOrWrongCodeDoesNotLogIn() {
        val check = codeScreen()
        check.enter("12345")
        // The length check stops the attempt: the toast appears and no login is posted.
        assertEquals("请填写6位验证码", lastToast())
        assertNull(Backend.lastRequest("POST", "sys/multi/userLogin"))

        // Builds a six-digit code that differs from whatever was issued: 111111 when the issued
        // code is 000000, and 000000 otherwise.
        val wrong = if (Backend.smsCode(PHONE) == "000000") "111111" else "000000"
        check.enter(wrong)
        waitUntil("the refusal to show") { lastToast() == "验证码错误" }
        // After the refusal, no token is saved and no screen is started.
        assertEquals("", UserCache.getToken())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun unregisteredNumberIsToldSo() {
        // Resets the backend after setUp, so the seeded account is gone and PHONE counts as
        // unregistered when the code is submitted.
        Backend.reset()
        val check = codeScreen()
        check.enter(Backend.smsCode(PHONE)!!)
        waitUntil("the not-registered notice") { lastToast() == "该手机号未注册" }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity == null)
    }
}
