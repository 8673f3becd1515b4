/*
 * Feeds JPush broadcasts straight into the app and checks what follows. A tapped notice with a
 * business type opens MessageListActivity for that type, and one without a type opens nothing. A
 * promotion-result message becomes PromotionRefreshByPushEvent on Bus. startApp() points the app
 * at a freshly reset Backend, sets an ANDROID_ID and calls initLater(), as after the privacy
 * notice is agreed. It also gives ShadowMediaPlayer media info for any source. jpush() builds the
 * broadcast the receiver listens for, carrying the event name and a JSON extras string.
 */
package com.brarato.modules.message

import android.content.Intent
import com.brarato.App
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.base.cache.Configs
import com.brarato.modules.message.ui.activity.MessageListActivity
import com.brarato.net.Environment
import com.brarato.service.entity.event.PromotionRefreshByPushEvent
import cn.jpush.android.service.JPushMessageReceiver
import com.brarato.base.utils.Bus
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
import org.robolectric.shadows.ShadowMediaPlayer
import com.brarato.modules.login.LoginFlow.texts
import com.brarato.modules.login.LoginFlow.idle
import com.brarato.modules.login.LoginFlow.waitFor

/**
 * The JPush side of push notices: a tapped notice opens the message list of its kind (needs
 * MessageListActivity and PushMessageReceiver in the build, and the receiver in the manifest).
 */
@RunWith(RobolectricTestRunner::class)
class MessageTest {

    private lateinit var app: App

    @Before
    fun startApp() {
        Backend.reset()
        Environment.host = Backend.start()
        Configs.isFirstEnter = false
        app = RuntimeEnvironment.getApplication() as App
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        app.initLater()
        // ShadowMediaPlayer needs media info for each data source a player is given; this provider
        // supplies default info for all of them.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
    }

    @Test
    fun tappedJPushNoticeOpensTheMessagesOfItsKind() {
        // One page holding one message, whose title and content the opened list must show.
        Backend.put("mpcs/msg", """{"pageNum":1,"pageSize":20,"pageTotal":1,"count":1,"data":[""" +
                """{"id":5,"msgId":5,"msgTitle":"账单逾期","msgContent":"301房 租金已逾期","pushTime":"2026-12-01 10:00"}]}""")
        // msgBizType 3 picks the kind of list; msgBizTitle is expected as text on the opened
        // screen.
        app.sendBroadcast(jpush(JPushMessageReceiver.EVENT_NOTIFY_OPENED, """{"msgBizType":"3","msgBizTitle":"账单消息"}"""))
        idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MessageListActivity::class.java.name, started.component!!.className)

        val activity = Robolectric.buildActivity(MessageListActivity::class.java, started).setup().get()
        val request = waitFor { Backend.lastRequest("GET", "mpcs/msg") }
        // The list asks for the notice's type and for channel 2; read-all below sends the same
        // pair.
        assertEquals("3", request.param("msgBizType"))
        assertEquals("2", request.param("msgChannels"))
        waitFor { texts(activity.window.decorView).takeIf { "账单逾期" in it && "301房 租金已逾期" in it } }
        assertTrue("账单消息" in texts(activity.window.decorView))

        // 全部已读: the kind and channel go to the server, then the list reloads
        shadowOf(activity).clickMenuItem(R.id.item_msg_read)
        val read = waitFor { Backend.lastRequest("PUT", "mpcs/msg/read-all") }
        assertEquals(3, read.json()["msgBizType"].asInt)
        assertEquals(2, read.json()["msgChannel"].asInt)
        // A second GET of mpcs/msg is the reload after read-all.
        waitFor { Backend.requests().filter { it.path == "mpcs/msg" }.takeIf { it.size >= 2 } }
    }

    @Test
    fun aNoticeWithoutItsKindOpensNothing() {
        app.sendBroadcast(jpush(JPushMessageReceiver.EVENT_NOTIFY_OPENED, """{"msgBizTitle":"账单消息"}"""))
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun promotionResultMessageRefreshesTheListingByHouseAndRoom() {
        val events = ArrayList<PromotionRefreshByPushEvent>()
        val subscription = Bus.observe<PromotionRefreshByPushEvent>().subscribe { events.add(it) }
        // Three messages: two with templateId 92 and one with 29. Only the two with 92 produce
        // events, so exactly two are expected.
        app.sendBroadcast(jpush(JPushMessageReceiver.EVENT_MESSAGE, """{"templateId":92,"result":1,"houseId":12,"roomId":3}"""))
        app.sendBroadcast(jpush(JPushMessageReceiver.EVENT_MESSAGE, """{"templateId":92,"result":2,"houseId":12,"message":"图片不合规"}"""))
        app.sendBroadcast(jpush(JPushMessageReceiver.EVENT_MESSAGE, """{"templateId":29,"result":1,"houseId":12,"roomId":3}"""))
        idle()
        subscription.dispose()
        // The key is houseId-roomId, with 0 when roomId is missing, so houseId 12 and no room
        // gives 12-0. The failure reason is the message text, or empty when none was sent.
        assertEquals(listOf("12-3" to "", "12-0" to "图片不合规"), events.map { it.key to it.failedReason })
        assertEquals(listOf(1, 2), events.map { it.result })
    }

    /**
     * The category and package are both set to the app's package, which limits delivery to the
     * app's own receiver.
     */
    private fun jpush(event: String, extras: String) = Intent(JPushMessageReceiver.ACTION_RECEIVER_MESSAGE)
            .addCategory(app.packageName)
            .setPackage(app.packageName)
            .putExtra(JPushMessageReceiver.EXTRA_EVENT, event)
            .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras)
}
