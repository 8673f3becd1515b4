/*
 * Tests the Baidu location plugin on its own engine. setUp grants fine location, agrees to the SDK
 * privacy terms, adds the plugin and attaches an activity, so calls on yxr_baidu_location can
 * reach a fix. Each test sets the device fix on LocationClient. Each get_current_location call
 * answers a map with errorCode and coordinates, and city appears only when reverse geocoding is
 * asked for. Further cases cover a failed fix, a permission request after a configuration-change
 * reattach, and two requests that overlap.
 */
package faraday.plugins

import com.brarato.base.context.AppProvider
import android.Manifest
import android.app.Activity
import org.robolectric.RuntimeEnvironment
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.brarato.yxr_baidu_map.location.YxrBaiduMapLocationPlugin
import com.brarato.yxr_bd_location.PermissionFragment
import faraday.DartSide
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * Location: Flutter asks the location plugin where the device is.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class BaiduLocationPluginTest {
    private lateinit var engine: FlutterEngine
    private lateinit var dart: DartSide

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Permission is granted up front, so the requests in the first tests run without asking
        // for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        LocationClient.setAgreePrivacy(true)
        engine = FlutterEngine(app)
        engine.plugins.add(YxrBaiduMapLocationPlugin())
        // The plugin gets an activity through the engine's control surface, the activity it would
        // ask permissions of.
        engine.activityControlSurface.attachToActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        dart = DartSide(engine)
    }

    @Test
    fun currentLocationWithCityOnlyWhenAskedFor() {
        LocationClient.setDeviceLocation(BDLocation().apply {
            locType = BDLocation.TypeGpsLocation
            latitude = 30.27
            longitude = 120.15
            city = "杭州市"
        })

        // withReGeocode 1 is what puts city in the answer. The later request, with only
        // desiredAccuracy, gets no city key.
        val located = dart.invoke("yxr_baidu_location", "get_current_location", mapOf("withReGeocode" to 1)).value as Map<*, *>
        assertEquals(61, located["errorCode"])
        assertEquals(30.27, located["latitude"])
        assertEquals(120.15, located["longitude"])
        assertEquals("杭州市", located["city"])

        val plain = dart.invoke("yxr_baidu_location", "get_current_location", mapOf("desiredAccuracy" to 3)).value as Map<*, *>
        assertFalse(plain.containsKey("city"))
    }

    @Test
    fun failedFixIsStillAnswered() {
        // With a null device location there is no fix. The call still answers, with
        // TypeCriteriaException as errorCode.
        LocationClient.setDeviceLocation(null)
        val reply = dart.invoke("yxr_baidu_location", "get_current_location", null)
        assertEquals(BDLocation.TypeCriteriaException, (reply.value as Map<*, *>)["errorCode"])
    }

    @Test
    fun afterARotationThePermissionIsAskedOfTheNewActivity() {
        // The plugin is fetched back from the registry and taken through the detach and reattach
        // of a configuration change by hand, with a binding whose listener methods do nothing.
        val plugin = engine.plugins.get(YxrBaiduMapLocationPlugin::class.java) as ActivityAware
        val rotated = Robolectric.buildActivity(Activity::class.java).setup().get()
        plugin.onDetachedFromActivityForConfigChanges()
        plugin.onReattachedToActivityForConfigChanges(object : ActivityPluginBinding {
            override fun getActivity() = rotated
            override fun addRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {}
            override fun removeRequestPermissionsResultListener(listener: PluginRegistry.RequestPermissionsResultListener) {}
        })
        // Permission is denied after the reattach, so the request must ask for it through the
        // rotated activity. Finding PermissionFragment there by tag shows that it did.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

        dart.invoke("yxr_baidu_location", "get_current_location", null)
        @Suppress("DEPRECATION")
        assertNotNull(rotated.fragmentManager.findFragmentByTag(PermissionFragment.TAG))
    }

    @Test
    fun aSecondRequestBeforeTheFixStillAnswersTheFirst() {
        LocationClient.setDeviceLocation(BDLocation().apply {
            locType = BDLocation.TypeGpsLocation
            latitude = 30.27
            longitude = 120.15
        })
        val answers = ArrayList<Any?>()
        // A raw MethodChannel with one shared Result sends two calls back to back and records
        // every outcome, including an error code, or null for notImplemented.
        val channel = MethodChannel(engine.dartExecutor.dartSide, "yxr_baidu_location")
        val result = object : MethodChannel.Result {
            override fun success(result: Any?) {
                answers.add(result)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                answers.add(errorCode)
            }

            override fun notImplemented() {
                answers.add(null)
            }
        }
        // Both requests are sent before idling, so the second arrives while the first still waits
        // for its fix.
        channel.invokeMethod("get_current_location", null, result)
        channel.invokeMethod("get_current_location", null, result)
        dart.idle()

        // Two entries mean that neither request went unanswered, and the first carries the fix's
        // latitude.
        assertEquals(2, answers.size)
        assertEquals(30.27, (answers[0] as Map<*, *>)["latitude"])
    }
}
