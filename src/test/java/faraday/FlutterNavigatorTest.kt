/*
 * Tests navigation in both directions across the Flutter bridge. setUp starts the engine with a
 * FlutterNavigator and wraps it in a DartSide. When Dart calls pushNativePage on the navigator
 * channel, the container starts an activity for a result, and that result's extras become the Dart
 * reply. When native code calls pushFlutter, a container starts and sends pageCreate to Dart;
 * popContainer finishes it and passes its arguments to the callback. The last test checks how
 * navigator.create turns route strings into intents.
 */
package faraday

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.baidu.mapapi.SDKInitializer
import com.brarato.base.context.AppProvider
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.flutter.g_faraday.FaradayActivity
import com.brarato.flutter.g_faraday.Options
import faraday.activity.FlutterContainerActivity
import faraday.bridge.FlutterRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A Flutter page opens a native screen and gets its result; a native screen opens a
 * Flutter page and gets what the page pops with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class FlutterNavigatorTest {
    /**
     * Built after the engine starts, since it wraps Faraday.engine.
     */
    private lateinit var dart: DartSide

    @Before
    fun setUp() {
        // As App.initLater: the engine, then the map SDK's privacy consent.
        Faraday.startFlutterEngine(RuntimeEnvironment.getApplication(), navigator = FlutterNavigator())
        SDKInitializer.setAgreePrivacy(RuntimeEnvironment.getApplication(), true)
        dart = DartSide(Faraday.engine)
    }

    @Test
    fun flutterOpensANativeScreenAndReadsItsResult() {
        // The native screen is started from this container, so its result is delivered to it.
        val home = Robolectric.buildActivity(FlutterContainerActivity::class.java,
            RuntimeEnvironment.getApplication().newContainer(FlutterRoute.MainTabPage.routeName, null)).setup().get()

        val reply = dart.invoke(Faraday.NAVIGATOR_CHANNEL, "pushNativePage", mapOf(
            "name" to "IdentitySelectActivity",
            "arguments" to hashMapOf("from" to "home"),
            "options" to emptyMap<String, Any>()
        ))

        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals("yxr2b://native/IdentitySelectActivity", started.intent.dataString)
        // Dart's arguments reach the native screen as a serializable extra under KEY_ARGS.
        assertEquals(hashMapOf("from" to "home"), started.intent.getSerializableExtra(FlutterNavigator.KEY_ARGS))
        // The intent reaches a screen declared in the manifest.
        val resolved = home.packageManager.resolveActivity(started.intent, 0)
        assertEquals("com.brarato.modules.login.IdentitySelectActivity", resolved?.activityInfo?.name)

        // The result's extras turn into the reply map: the extra identity 2 becomes {identity: 2}.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("identity", 2))
        // The reply is delivered through the main looper, so it is read only after idling.
        dart.idle()
        assertEquals(mapOf("identity" to 2), reply.value)
    }

    @Test
    fun nativeOpensAFlutterPageAndReadsWhatItPops() {
        val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val toDart = dart.calls(Faraday.NAVIGATOR_CHANNEL)
        var picked: HashMap<*, *>? = null
        // The route carries its title and city id, which reach Dart as the "args" of pageCreate.
        screen.pushFlutter<HashMap<*, *>>(FlutterRoute.SelectCityPage("选择城市", 330100)) { picked = it }

        val intent = shadowOf(screen).nextStartedActivityForResult.intent
        // The container is built from the started intent, so it opens the route that pushFlutter
        // put in it.
        val page = Robolectric.buildActivity(FlutterContainerActivity::class.java, intent).setup()
        val created = toDart.single { it.method == "pageCreate" }
        assertEquals("select_city_page", created.argument<String>("name"))
        assertEquals(mapOf("title" to "选择城市", "cityId" to 330100), created.argument<Map<String, Any?>>("args"))

        // The map popped by Dart becomes the container's result. Its cityId 330200 is what the
        // callback must receive.
        dart.invoke(Faraday.NAVIGATOR_CHANNEL, "popContainer", hashMapOf("cityId" to 330200, "name" to "宁波"))
        assertTrue(page.get().isFinishing)
        // The callback runs only when the caller's activity gets the container's result.
        shadowOf(screen).receiveResult(intent, shadowOf(page.get()).resultCode, shadowOf(page.get()).resultIntent)
        assertNotNull(picked)
        assertEquals(330200, picked!!["cityId"])
    }

    @Test
    fun routeNamesBuildNativeAndFlutterIntents() {
        Robolectric.buildActivity(FlutterContainerActivity::class.java).setup()
        val navigator = Faraday.navigator

        // A full native route is kept as it is, a bare one gets the native prefix.
        assertEquals("yxr2b://native/MineAboutActivity",
            navigator.create("yxr2b://native/MineAboutActivity", null, Options(null))!!.dataString)
        // A null options map and an empty one both leave the route native.
        assertEquals("yxr2b://native/MineAboutActivity",
            navigator.create("MineAboutActivity", null, Options(emptyMap<String, Any>()))!!.dataString)

        // A Flutter route opens a container, without the ff prefix.
        val page = navigator.create("yxr2b://ff/wallet_home_page", hashMapOf("tab" to 1), Options(mapOf("flutter" to true)))!!
        // A Flutter route gives an explicit intent to the container class rather than a data URI.
        assertEquals(FlutterContainerActivity::class.java.name, page.component?.className)
        assertEquals("wallet_home_page", page.getStringExtra(FaradayActivity.ROUTE_NAME))
        assertEquals(hashMapOf("tab" to 1), page.getSerializableExtra(FaradayActivity.ROUTE_ARGS))
    }
}
