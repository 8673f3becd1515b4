/*
 * Exercises the phone-and-password login screen against the in-process Backend. The tests check
 * the sent body and what lands in UserCache, and confirm that bad input or a refused login starts
 * nothing. login() opens a fresh screen, fills both fields, optionally ticks the privacy box and
 * taps login. It returns the screen so a test can see whether it is finishing. setUp seeds one
 * account whose password is PASSWORD.
 */
package com.brarato.modules.login

import com.brarato.MainActivity
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.base.cache.UserCache
import com.brarato.modules.login.LoginFlow.PASSWORD
import com.brarato.modules.login.LoginFlow.PHONE
import com.brarato.modules.login.LoginFlow.lastToast
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.nextStarted
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.type
import com.brarato.modules.login.LoginFlow.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Login with phone and password (LoginPsdActivity). */
@RunWith(RobolectricTestRunner::class)
class PasswordLoginTest {

    @Before
    fun setUp() {
        LoginFlow.backend()
        Backend.addAccount(PHONE, PASSWORD, "李四", "安居公司")
    }

    /**
     * agree defaults to true; with false the privacy box stays unticked, and the login button
     * shows a dialog instead of sending.
     */
    private fun login(phone: String, password: String, agree: Boolean = true): LoginPsdActivity {
        val screen = open(LoginPsdActivity::class.java)
        screen.type(R.id.phoneTxt, phone)
        screen.type(R.id.passwordTxt, password)
        if (agree) screen.tap(R.id.privacyCheck)
        screen.tap(R.id.loginBtn)
        return screen
    }

    @Test
    fun passwordLoginStoresTokenAndUserAndOpensHome() {
        // The phone is typed with spaces, yet the body must still equal PHONE, so the spaces never
        // reach the server.
        login("138 0013 8000", PASSWORD)

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        val sent = received("POST", "sys/multi/userLogin").json()
        assertEquals(PHONE, sent["mobile"].asString)
        assertEquals(PASSWORD, sent["password"].asString)
        // Type 1 marks a password login; the sibling tests expect 2 for SMS, 3 for WeChat and 4
        // for carrier login.
        assertEquals(1, sent["type"].asInt)
        assertEquals(PHONE, UserCache.userPhone)
        assertEquals("李四", UserCache.userName)
        // the stored token is the one the server issued: the base-data refresh that follows carries it
        val token = UserCache.getToken()
        assertTrue(token.isNotEmpty())
        assertEquals(token, received("GET", "users/pmsion-info").token)
    }

    @Test
    fun inputIsCheckedBeforeAnythingIsSent() {
        // Four rejected cases, each on its own fresh screen with its own toast: an empty phone, a
        // phone of only ten digits, an empty password, and an unticked privacy box.
        login("", PASSWORD)
        assertEquals("请输入手机号", lastToast())
        login("1380013800", PASSWORD)
        assertEquals("手机号格式不正确", lastToast())
        login(PHONE, "")
        assertEquals("请输入密码", lastToast())
        login(PHONE, PASSWORD, agree = false)
        assertTrue(latestDialog()!!.isShowing)

        // None of the four attempts reached the server or started a screen.
        assertNull(Backend.lastRequest("POST", "sys/multi/userLogin"))
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun wrongPasswordIsRefusedAndNothingIsStored() {
        val screen = login(PHONE, "wrong-password")

        // The refusal comes back asynchronously, so the toast is polled for rather than read once.
        waitUntil("the refusal to show") { lastToast() == "账号或密码错误" }
        // An empty token means nothing was saved; the screen also stays open and no activity is
        // started.
        assertEquals("", UserCache.getToken())
        assertTrue(!screen.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
