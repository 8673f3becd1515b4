package com.brarato.modules.login

import android.view.View
import com.brarato.MainActivity
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.lockScreen.LockScreenActivity
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.nextStarted
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.press
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.type
import com.brarato.modules.login.LoginFlow.waitUntil
import android.widget.TextView
import com.brarato.base.cache.UserCache
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Unlock the app with the company screen-lock password (LockScreenActivity). */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest {

    @Before
    fun setUp() {
        LoginFlow.signedIn()
        // Lock is on, with "2580" as the right password.
        Backend.put("users/curr-user", """{"lockScreenConfigVO":{"turnOn":true,"unlockPassword":"2580"}}""")
    }

    @Test
    fun rightPasswordOpensHome() {
        open(LockScreenActivity::class.java).press("2580")

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        // The posted body carries the typed password.
        assertEquals("2580", received("POST", "companyConfig/unLockScreen").json()["unlockPassword"].asString)
    }

    @Test
    fun wrongPasswordCountsDownTheAttemptsLeft() {
        val screen = open(LockScreenActivity::class.java)
        screen.press("1111")
        val warning = screen.findViewById<TextView>(R.id.tv_lockErrorWarning)!!
        // The warning is hidden until a failure, and the check goes through the backend, so the
        // test polls.
        waitUntil("the warning") { warning.visibility == View.VISIBLE }
        // One failure out of five leaves 4.
        assertEquals("密码不正确，4次验证失败后自动退出登录", warning.text.toString())

        screen.press("1112")
        waitUntil("the second warning") { warning.text.toString() == "密码不正确，3次验证失败后自动退出登录" }
        // Two wrong tries make two requests: every attempt goes to the server.
        assertEquals(2, Backend.requests().count { it.path == "companyConfig/unLockScreen" })
    }

    @Test
    fun aNewLoginAfterTheAttemptsRanOutGivesFiveAgain() {
        // Signs in through the real password screen, privacy box ticked, so that the login itself
        // writes the attempt count.
        fun signIn() {
            val login = open(LoginPsdActivity::class.java)
            login.type(R.id.phoneTxt, LoginFlow.PHONE)
            login.type(R.id.passwordTxt, LoginFlow.PASSWORD)
            login.tap(R.id.privacyCheck)
            login.tap(R.id.loginBtn)
            assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        }
        signIn()
        var screen = open(LockScreenActivity::class.java)
        // Five wrong entries step the warning from 4 down to 0.
        for (left in 4 downTo 0) {
            screen.press("1111")
            waitUntil("$left attempts left") {
                screen.findViewById<TextView>(R.id.tv_lockErrorWarning)!!.text.toString() == "密码不正确，${left}次验证失败后自动退出登录"
            }
        }
        // Once the attempts run out, a dialog appears, and its positive button logs out.
        latestDialog()!!.findViewById<View>(R.id.positiveBtn)!!.performClick()
        // Logout has finished once the cached token is empty.
        waitUntil("the logout") { UserCache.getToken().isEmpty() }

        // the count the new login writes is the one the lock screen reads: five tries, not a forced logout
        signIn()
        screen = open(LockScreenActivity::class.java)
        // One wrong entry now leaves 4, not a forced logout.
        screen.press("1111")
        waitUntil("4 attempts left") {
            screen.findViewById<TextView>(R.id.tv_lockErrorWarning)!!.text.toString() == "密码不正确，4次验证失败后自动退出登录"
        }
    }
}
