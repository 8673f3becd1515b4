/*
 * Checks WeChat login for a WeChat account that is new. The app posts a type-3 login with the auth
 * code and is sent to BindingActivity with a session. It then binds PHONE through the picture-code
 * and SMS-code steps and ends on MainActivity. weChatLogin() plays both sides: it taps the WeChat
 * button, then hands an auth response to WXEntryActivity itself. A second login with the same code
 * shows that a bound account skips binding.
 */
package com.brarato.modules.login

import com.brarato.MainActivity
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.base.cache.UserCache
import com.brarato.modules.login.LoginFlow.PHONE
import com.brarato.modules.login.LoginFlow.answerPicCode
import com.brarato.modules.login.LoginFlow.follow
import com.brarato.modules.login.LoginFlow.latestDialog
import com.brarato.modules.login.LoginFlow.nextStarted
import com.brarato.modules.login.LoginFlow.open
import com.brarato.modules.login.LoginFlow.received
import com.brarato.modules.login.LoginFlow.tap
import com.brarato.modules.login.LoginFlow.type
import com.brarato.ui.widget.PicCodeDialog
import com.brarato.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** WeChat login, binding a phone when the WeChat account is new. */
@RunWith(RobolectricTestRunner::class)
class WeChatLoginTest {

    @Before
    fun setUp() {
        LoginFlow.backend()
        Backend.addAccount(PHONE, "secret123", "李四", "安居公司")
    }

    /** Taps WeChat login; WeChat (played here) answers the app's WXEntryActivity with an auth code. */
    private fun weChatLogin(code: String) {
        val login = open(LoginActivity::class.java)
        login.tap(R.id.privacyCheck)
        login.tap(R.id.btn_login_by_wx)
        val entry = open(WXEntryActivity::class.java)
        // errCode 0 is the WeChat SDK's success code; code carries the auth code that the app
        // forwards to the backend.
        entry.onResp(SendAuth.Resp().apply { errCode = 0; this.code = code })
        // The entry screen finishes after handing the response on.
        assertTrue(entry.isFinishing)
    }

    @Test
    fun newWeChatUserBindsPhoneThenLogsInDirectly() {
        weChatLogin("wx-user-1")
        assertEquals(3, received("POST", "sys/multi/userLogin").json()["type"].asInt)
        val binding = follow(BindingActivity::class.java)
        // The session the backend returned for the unbound account; the bind login must send it
        // back unchanged.
        val session = binding.intent.getStringExtra("session")!!

        binding.type(R.id.loginInput, PHONE)
        binding.tap(R.id.loginCheckCodeBtn)
        val dialog = latestDialog() as PicCodeDialog
        dialog.answerPicCode()
        val check = follow(LoginCheckActivity::class.java)
        // All six boxes are filled, so the code confirms itself with no button tap.
        listOf(R.id.codeTxt1, R.id.codeTxt2, R.id.codeTxt3, R.id.codeTxt4, R.id.codeTxt5, R.id.codeTxt6)
            .zip(Backend.smsCode(PHONE)!!.toList()).forEach { (id, c) -> check.type(id, c.toString()) }

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        val bind = received("POST", "sys/multi/userLogin").json()
        assertEquals(session, bind["session"].asString)
        assertEquals(PHONE, bind["mobile"].asString)
        assertEquals(PHONE, UserCache.userPhone)

        // the same WeChat account is bound now: it logs in without binding
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        weChatLogin("wx-user-1")
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
    }
}
