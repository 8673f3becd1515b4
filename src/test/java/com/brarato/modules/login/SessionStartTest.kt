/*
 * Starts SplashActivity as the launcher would and checks how a kept session is resumed. The token
 * is refreshed, the current user and base data are loaded, and the start ends on MainActivity, the
 * lock screen or the login screen. startAgain() first sets up the state of a later run, with
 * privacy agreed, guide pages seen and the token and activity flag saved. setUp signs PHONE in on
 * the backend for a valid token and serves a bank hash list and settings. The oauthToken tests
 * instead launch with a VIEW intent that carries that token.
 */
package com.brarato.modules.login

import android.content.Intent
import android.net.Uri
import com.brarato.MainActivity
import com.brarato.backend.Backend
import com.brarato.base.cache.Configs
import com.brarato.base.cache.UserCache
import com.brarato.base.cache.UserTempCache
import com.brarato.lockScreen.LockScreenActivity
import com.brarato.modules.login.LoginFlow.PHONE
import com.brarato.modules.login.LoginFlow.nextStarted
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.screenOf
import com.brarato.modules.login.LoginFlow.waitUntil
import com.brarato.modules.splash.SplashActivity
import com.brarato.net.Environment
import com.brarato.service.entity.litepal.BankData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Resume a session at start; sign in from another app by an oauthToken link. */
@RunWith(RobolectricTestRunner::class)
class SessionStartTest {

    /**
     * Issued by the backend in setUp; startAgain saves it as the kept session, and the link tests
     * put it in the URI.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        LoginFlow.backend()
        Backend.addAccount(PHONE, "secret123", "李四", "安居公司")
        token = Backend.signIn(PHONE)
        // A hash list plus bank settings with two entries; the first test waits for exactly those
        // two rows in LitePal.
        Backend.put("commons/getsettings_hashlist", """{"bank":"h1"}""")
        Backend.put("commons/settings_list", """{"bank":{"1":"工商银行","2":"建设银行"}}""")
    }

    /** A later start: privacy agreed on an earlier run, a session kept from it. */
    private fun startAgain(): org.robolectric.android.controller.ActivityController<SplashActivity> {
        LoginFlow.agreedEarlier()
        // the version the app stores at its first request on an earlier run: no guide pages again
        Configs.versionCode = 10695
        UserCache.saveToken(token)
        UserTempCache.saveActivityFlag(1)
        val app = RuntimeEnvironment.getApplication()
        // The package's launcher intent, so the splash starts with the same intent as a tap on the
        // app icon.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
    }

    @Test
    fun laterStartRefreshesTokenLoadsBaseDataAndOpensHome() {
        startAgain()

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        // The refresh is sent with the kept token; the token saved afterwards differs from it and
        // is the one the next request carries.
        assertEquals(token, received("POST", "sys/refresh_token").token)
        val fresh = UserCache.getToken()
        assertNotEquals(token, fresh)
        assertEquals(fresh, received("GET", "users/curr-user").token)
        // The rows are stored asynchronously, so the test waits until both are there.
        waitUntil("the base data in the local database") { LitePal.findAll(BankData::class.java).size == 2 }
        assertTrue(LitePal.findAll(BankData::class.java).any { it.name == "工商银行" })
    }

    @Test
    fun companyScreenLockSendsTheStartToTheLockScreen() {
        // The server reports the lock as turned on, so the start must go to LockScreenActivity and
        // record the lock as open in UserCache.
        Backend.put("users/curr-user", """{"lockScreenConfigVO":{"turnOn":true,"unlockPassword":"2580"}}""")
        startAgain()

        assertEquals(LockScreenActivity::class.java.name, nextStarted().component?.className)
        assertTrue(UserCache.userOpenLock)
    }

    @Test
    fun expiredSessionGoesToLogin() {
        // The backend now rejects the kept token, so the refresh fails; the start ends on the
        // login screen with the token cleared.
        Backend.expireToken(token)
        startAgain()

        assertEquals(PrimaryLoginActivity::class.java.name, screenOf(nextStarted()))
        assertEquals("", UserCache.getToken())
    }

    @Test
    fun oauthTokenLinkSignsInAndOpensHome() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("brarato://login?oauthToken=$token"))
        Robolectric.buildActivity(SplashActivity::class.java, link).setup()

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        // The link's token is looked up at commons/pms-user/<token>; the user it returns fills
        // UserCache and marks the login as OAuth.
        received("GET", "commons/pms-user/$token")
        assertTrue(Configs.isOauthLogin)
        assertEquals(PHONE, UserCache.userPhone)
        assertEquals(UserCache.getToken(), received("GET", "users/pmsion-info").token)
    }

    @Test
    fun leavingTheSplashWhileTheSessionIsRefreshedKeepsTheSession() {
        val splash = startAgain()
        // the user leaves before the refresh is sent: the refresh is cancelled, not failed
        splash.pause().stop().destroy()
        LoginFlow.idle()
        assertEquals(token, UserCache.getToken())
    }

    @Test
    fun oauthTokenLinkWhileOfflineGoesOnAsAPlainStart() {
        LoginFlow.agreedEarlier()
        Configs.versionCode = 10695
        // A host with no server behind it, so the oauth sign-in cannot reach a backend.
        Environment.host = "http://127.0.0.1:9/api/v1/"
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("brarato://login?oauthToken=$token"))
        Robolectric.buildActivity(SplashActivity::class.java, link).setup()

        // no server to sign in with, and no session kept: the login screen, not a splash forever
        assertEquals(PrimaryLoginActivity::class.java.name, screenOf(nextStarted()))
        // The first-enter flag is cleared even though the sign-in failed.
        assertFalse(Configs.isFirstEnter)
    }
}
