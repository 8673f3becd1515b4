/*
 * Drives the one-tap login, registration and demo entry points through Robolectric against the
 * in-process Backend. Each test checks the request the app sends, the screen it starts next and
 * what it leaves in UserCache. setUp seeds one account and pairs a carrier token with PHONE. A
 * test that wants the carrier path sets CarrierStandIn.token first, and tearDown clears it again.
 * Taps go through the LoginFlow helpers, except in the first test, which dispatches real touch
 * events so that whatever view is drawn at the spot receives them.
 */
package com.brarato.modules.login

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.brarato.MainActivity
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.base.cache.UserCache
import com.brarato.modules.login.LoginFlow.PHONE
import com.brarato.modules.login.LoginFlow.follow
import com.brarato.modules.login.LoginFlow.idle
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.nextStarted
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.mobile.auth.gatewayauth.CarrierStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One-tap login by carrier number authentication; register / choose a company, demo. */
@RunWith(RobolectricTestRunner::class)
class OneTapLoginTest {

    @Before
    fun setUp() {
        LoginFlow.backend()
        Backend.addAccount(PHONE, "secret123", "李四", "安居公司")
        // Pairs the token with PHONE on the backend side; after the app sends this token, the
        // first test expects PHONE in UserCache.
        Backend.carrierNumber("carrier-token", PHONE)
    }

    @After
    fun tearDown() {
        // The token is static state shared by every test in the run, so clearing it keeps one
        // test's carrier authentication from reaching another.
        CarrierStandIn.token = null
    }

    @Test
    fun oneTapLoginSendsTheCarrierTokenAndOpensHome() {
        CarrierStandIn.token = "carrier-token"
        // a finger on each button: the touch lands on the view drawn there, as on a phone
        touch(open(PrimaryLoginActivity::class.java), R.id.btn_login)
        touch(follow(WXLoginActivity::class.java), R.id.btn_login_by_quick)

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        val sent = received("POST", "sys/multi/userLogin").json()
        assertEquals("carrier-token", sent["accessToken"].asString)
        // Type 4 marks carrier login; the password, SMS and WeChat tests check 1, 2 and 3 for
        // their own paths.
        assertEquals(4, sent["type"].asInt)
        assertEquals(PHONE, UserCache.userPhone)
    }

    @Test
    fun withoutCarrierAuthenticationItFallsBackToCodeLogin() {
        // No carrier token is set here, so the carrier step has nothing to send and the app must
        // fall back instead of posting a login.
        open(PrimaryLoginActivity::class.java).tap(R.id.btn_login)
        follow(WXLoginActivity::class.java).tap(R.id.btn_login_by_quick)

        val login = follow(LoginActivity::class.java)
        assertTrue(login.intent.getBooleanExtra("isShowAuthFailTip", false))
        assertTrue(latestDialog()!!.isShowing)
        assertNull(Backend.lastRequest("POST", "sys/multi/userLogin"))
    }

    @Test
    fun registeringWithAnExistingAccountLogsIntoTheChosenCompany() {
        // A second account on the same phone under another company, so the chooser has a row for
        // each.
        Backend.addAccount(PHONE, null, "李四", "第二公司")
        CarrierStandIn.token = "carrier-token"
        open(PrimaryLoginActivity::class.java).tap(R.id.btn_register)
        // Only the presence of the registration's login request matters here; the chooser dialog
        // is awaited after it.
        received("POST", "sys/multi/userLogin")
        LoginFlow.waitUntil("the accounts to choose from") { latestDialog() is RegistrationAccountsDialog }
        val dialog = latestDialog() as RegistrationAccountsDialog
        val list = dialog.findViewById<android.widget.LinearLayout>(R.id.account_list)!!
        // One row per company account of PHONE: the one from setUp and the one added above.
        assertEquals(2, list.childCount)
        val second = list.getChildAt(1) as android.widget.TextView
        assertTrue(second.text.startsWith("第二公司"))
        // Choosing the second row switches the login to that company; the companyId in the
        // switchLogin body must be the one stored in UserCache.
        second.performClick()

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        val switch = received("POST", "sys/multi/switchLogin")
        assertTrue(switch.token.isNotEmpty())
        assertEquals(switch.json()["companyId"].asInt, UserCache.companyId)
        assertEquals(PHONE, UserCache.userPhone)
    }

    @Test
    fun demoAccountFromTheWaitingScreen() {
        // The preview button logs in with this number, so the backend needs an account under it.
        Backend.addAccount("18888888888", "123123", "体验账号", "体验公司")
        open(RegisterWaitingActivity::class.java).tap(R.id.previewBtn)

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertEquals("18888888888", received("POST", "sys/multi/userLogin").json()["mobile"].asString)
        assertTrue(UserCache.isDemo)
    }

    /** Touches the screen at the middle of the view with id, through the window as a finger does. */
    private fun touch(activity: Activity, id: Int) {
        val view = activity.findViewById<View>(id)!!
        // Window coordinates of the view's top-left corner; the decor view takes touch events in
        // the same window coordinates.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Centre of the view: for example, an 80-pixel-high button whose top sits at y=600 is
        // touched at y=640.
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        val root = activity.window.decorView
        // DOWN and then UP at the same point, 50 ms apart and sharing one down time, make a single
        // tap. If another view covers that point, that view gets the touch instead of the button.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Runs the work the click posts before the test asserts on it.
        idle()
    }
}
