package com.brarato.push

import com.brarato.App
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.base.cache.Configs
import com.brarato.base.widget.dialog.ImageDialog
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.modules.message.utils.MediaPlayerRawUtils
import com.brarato.net.Environment
import com.zenrodor.core.ZenroDorClient
import faraday.DartSide
import faraday.utils.NotificationKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import com.brarato.modules.login.LoginFlow.idle
import com.brarato.modules.login.LoginFlow.waitFor
import com.brarato.push.Notices.message
import com.brarato.push.Notices.payload
import com.brarato.push.Notices.soundPlayed

/**
 * From the app's start: after App.initLater the ZenroDor client hands notices to the app's
 * receivers (a pass-through notice shows its image, a tap goes to Flutter), and the device's push
 * id is registered with the backend. (Replaces PushReceiverTest's first test once App is built.)
 */
@RunWith(RobolectricTestRunner::class)
class ZenroDorTest {

    private lateinit var app: App

    @Before
    fun startApp() {
        Backend.reset()
        Environment.host = Backend.start()
        Configs.isFirstEnter = false
        Configs.isOauthLogin = false
        app = RuntimeEnvironment.getApplication() as App
        // a phone has an ANDROID_ID; the app sends it with each request
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // As after the privacy notice is agreed (SplashActivity): this registers the push receivers.
        app.initLater()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        MediaPlayerRawUtils::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.set(MediaPlayerRawUtils, null)
    }

    @Test
    fun passThroughNoticeShowsItsImageAndItsTapGoesToFlutter() {
        val dart = DartSide(Faraday.engine)
        val toDart = dart.calls(Faraday.NOTIFICATION_CHANNEL)
        val notice = message(payload(2, "notice_finance_order_01.mp3", "${Backend.start()}notice.png"), passThrough = true)

        ZenroDorClient.getInstance().deliver(app, notice)
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ImageDialog && dialog.isShowing)
        assertEquals(R.raw.notice_finance_order_01, soundPlayed(app))

        ZenroDorClient.getInstance().click(app, notice)
        idle()
        assertEquals(NotificationKey.NotificationPressed.event, toDart.single().method)
        assertEquals(notice.payload, toDart.single().arguments)
    }

    @Test
    fun registrationSendsTheDeviceIdToTheBackend() {
        ZenroDor.register(app)
        val request = waitFor { Backend.lastRequest("POST", "mpcs/jpush-device") }
        val body = request.json()
        assertTrue(body["rgId"].asString.isNotEmpty())
        assertEquals(1, body["jpushSourceType"].asInt)
        assertEquals(android.os.Build.BRAND.uppercase(), body["brand"].asString)
    }

    @Test
    fun anOauthLoginRegistersNoDevice() {
        Configs.isOauthLogin = true
        ZenroDor.register(app)
        Thread.sleep(200)
        idle()
        assertNull(Backend.lastRequest("POST", "mpcs/jpush-device"))
    }
}
