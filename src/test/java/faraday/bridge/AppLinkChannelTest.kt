/*
 * Uses a FlutterEngine of its own with only AppLinkChannel registered on its executor, so the
 * DartSide sees that channel alone. handleIntent records each link: the first stays the initial
 * link, and a later one becomes the latest and is pushed to a listener on the events channel.
 */
package faraday.bridge

import com.brarato.base.context.AppProvider
import org.robolectric.RuntimeEnvironment
import faraday.DartSide
import io.flutter.embedding.engine.FlutterEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * App links: a link the app is opened with reaches the Flutter side, asked for or pushed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class AppLinkChannelTest {
    private lateinit var dart: DartSide

    @Before
    fun setUp() {
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        AppLinkChannel.register(engine.dartExecutor)
        dart = DartSide(engine)
    }

    @Test
    fun linksReachFlutterAskedForAndPushed() {
        // This link is handled before anyone listens, so Dart can only ask for it.
        AppLinkChannel.handleIntent("yxr2b://open/house?id=1")
        assertEquals("yxr2b://open/house?id=1",
            dart.invoke("com.llfbandit.app_links/messages", "getInitialLink").value)

        val events = dart.listen("com.llfbandit.app_links/events")
        AppLinkChannel.handleIntent("yxr2b://open/bill?id=2")
        // Events go out through the main looper, so the list fills only after idling.
        dart.idle()
        assertTrue(events.contains("yxr2b://open/bill?id=2"))
        assertEquals("yxr2b://open/bill?id=2",
            dart.invoke("com.llfbandit.app_links/messages", "getLatestLink").value)
        // The first link stays the initial one.
        assertEquals("yxr2b://open/house?id=1",
            dart.invoke("com.llfbandit.app_links/messages", "getInitialLink").value)
        // A method the channel doesn't know is answered as not implemented.
        assertTrue(dart.invoke("com.llfbandit.app_links/messages", "getOther").notImplemented)
    }
}
