package com.brarato.modules.login

import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.base.cache.UserCache
import com.brarato.common.UserManager
import com.brarato.lockScreen.LockScreenActivity
import com.brarato.modules.login.LoginFlow.PHONE
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.nextStarted
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.press
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.screenOf
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.usercenter.service.api.LoginService
import com.brarato.net.Net
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log out, and return to login when the token is invalid (a call answers 401). */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    /**
     * Kept to compare with the token that the logout request carries.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        // Signs in by hand, without the permission step that signedIn adds.
        LoginFlow.backend()
        LoginFlow.agreedEarlier()
        Backend.addAccount(PHONE, "secret123", "李四", "安居公司")
        token = Backend.signIn(PHONE)
        UserCache.saveToken(token)
        UserCache.userPhone = PHONE
    }

    @Test
    fun logoutEndsTheSessionAndOpensLogin() {
        open(LockScreenActivity::class.java).tap(R.id.tv_forgetPwd)
        latestDialog()!!.findViewById<android.view.View>(R.id.positiveBtn)!!.performClick()

        assertEquals(PrimaryLoginActivity::class.java.name, screenOf(nextStarted()))
        // The logout sends the session's token, and the cached token becomes empty afterwards.
        assertEquals(token, received("POST", "sys/logout").token)
        assertEquals("", UserCache.getToken())
    }

    @Test
    fun logoutForgetsTheUsersPermissions() {
        LoginFlow.signedIn("BILL_A")
        open(LockScreenActivity::class.java).tap(R.id.tv_forgetPwd)
        latestDialog()!!.findViewById<android.view.View>(R.id.positiveBtn)!!.performClick()

        assertEquals(PrimaryLoginActivity::class.java.name, screenOf(nextStarted()))
        // the next user to sign in on this phone doesn't get them
        assertFalse(UserManager.hasPermission("BILL_A"))
    }

    @Test
    fun logoutOfTheRxLoginServiceAnswersSuccess() {
        // test() subscribes and returns a TestObserver to await and assert on.
        val logout = Net.rxRetrofit.create(LoginService::class.java).logout().test()

        logout.awaitDone(10, TimeUnit.SECONDS)
        // Exactly one value and completion, with no error.
        logout.assertNoErrors().assertValueCount(1).assertComplete()
        assertEquals(token, received("POST", "sys/logout").token)
    }

    @Test
    fun callAnswering401SendsTheUserBackToLogin() {
        Backend.expireToken(token)
        val screen = open(LockScreenActivity::class.java)
        // any call now answers 401: here the unlock request after four digits
        screen.press("1234")

        val back = nextStarted()
        // The way back is an implicit login: intent, which screenOf resolves to its activity.
        assertEquals("login", back.data?.scheme)
        assertEquals(PrimaryLoginActivity::class.java.name, screenOf(back))
        // The cache is cleared asynchronously, so the test polls for it.
        waitUntil("the cache to be cleared") { UserCache.getToken().isEmpty() }
    }
}
