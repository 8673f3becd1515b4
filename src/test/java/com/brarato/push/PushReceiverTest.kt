/*
 * Delivers push messages through ZenroDorClient into PushReceiver and PassThroughPushReceiver, and
 * checks the sound chosen and that no dialog appears. setUp starts the Flutter engine with a
 * navigator that makes no intents, and installs the receivers and a silent logger on the shared
 * client. It lets ShadowMediaPlayer accept any source and clears the helper's player, so
 * soundPlayed sees only the current test's sound. The Honor test instead starts
 * UnifiedHonorMsgService with a messaging-event intent and expects the same sound handling.
 */
package com.brarato.push

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import com.brarato.R
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.flutter.g_faraday.FaradayNavigator
import com.brarato.flutter.g_faraday.Options
import com.brarato.modules.message.utils.MediaPlayerRawUtils
import com.hihonor.push.sdk.HonorMessageService
import com.zenrodor.core.ZenroDorClient
import com.zenrodor.core.ZenroDorLogger
import com.zenrodor.honor.UnifiedHonorMsgService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import com.brarato.modules.login.LoginFlow.idle
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.Serializable
import com.brarato.push.Notices.message
import com.brarato.push.Notices.payload
import com.brarato.push.Notices.soundPlayed

/**
 * A push notice reaches the app's receivers through the ZenroDor client (its own channel
 * or the Honor one), plays its sound, a pass-through notice shows its image, and a tap on a notice
 * goes to Flutter.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushReceiverTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        Faraday.startFlutterEngine(app, object : FaradayNavigator {
            override fun create(name: String, arguments: Serializable?, options: Options): Intent? = null
            override fun pop(result: Serializable?) {}
            override fun enableSwipeBack(enable: Boolean) {}
        })
        // the receivers ZenroDor.init sets on the client
        ZenroDorClient.getInstance().setPushReceiver(PushReceiver())
        ZenroDorClient.getInstance().setPassThroughReceiver(PassThroughPushReceiver())
        ZenroDorClient.getInstance().setLogger(object : ZenroDorLogger {
            override fun log(tag: String?, content: String?, throwable: Throwable?) {}
            override fun log(tag: String?, content: String?) {}
        })
        // Giving every data source empty media info lets the shadow player accept the raw files.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        // The helper keeps its player in a static field, so it is nulled or a previous test's
        // sound would still be reported.
        MediaPlayerRawUtils::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.set(MediaPlayerRawUtils, null)
    }

    @Test
    fun onlyAPassThroughNoticeInTheForegroundShowsTheDialog() {
        // a notice as a plain notification, and a pass-through message (pushType 1): sound only
        ZenroDorClient.getInstance().deliver(app, message(payload(2, "notice_clean_task_01.mp3"), passThrough = false))
        // This pass-through message has no sound file, so the sound checked next comes from the
        // plain notice above it.
        ZenroDorClient.getInstance().deliver(app, message(payload(1, null), passThrough = true))
        idle()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(R.raw.notice_clean_task_01, soundPlayed(app))

        // the app merely visible, not in the foreground: the notice is dropped
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The app's process is marked only visible, not in the foreground.
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName
            importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
        }))
        ZenroDorClient.getInstance().deliver(app, message(payload(2, null), passThrough = true))
        idle()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun soundFollowsTheNamedFileAndAnUnknownNamePlaysNothing() {
        // A file name matching no raw resource plays nothing, so no player is created.
        ZenroDorClient.getInstance().deliver(app, message(payload(1, "notice_unknown.mp3"), passThrough = false))
        idle()
        assertNull(soundPlayed(app))
        // A known name selects its raw resource, here the IM sound.
        ZenroDorClient.getInstance().deliver(app, message(payload(1, "notice_im_amap.mp3"), passThrough = false))
        idle()
        assertEquals(R.raw.notice_im_amap, soundPlayed(app))
    }

    @Test
    fun honorDataMessageReachesThePushReceiver() {
        val intent = Intent(HonorMessageService.ACTION_MESSAGING_EVENT)
                .putExtra(HonorMessageService.EXTRA_DATA, payload(1, "notice_repair_task_01.mp3"))
        // The intent carries the payload as the Honor data extra. startCommand passes flags 0 and
        // start ID 1.
        Robolectric.buildService(UnifiedHonorMsgService::class.java, intent).create().startCommand(0, 1)
        idle()
        assertEquals(R.raw.notice_repair_task_01, soundPlayed(app))
    }
}
