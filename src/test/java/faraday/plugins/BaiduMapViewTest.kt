/*
 * Starts the Faraday engine, agrees to the map and location privacy terms and opens MainActivity,
 * so Flutter can create platform views on the home page. Two views are created through
 * flutter/platform_views, with their parameters encoded by StandardMessageCodec. A search on the
 * POI view's own channel is answered from places set on PoiSearch, filtered by radius and ordered
 * by distance. Selecting a result sends an event on the view's event channel and draws one
 * polyline on its map, from the search centre to the chosen place.
 */
package faraday.plugins

import com.brarato.base.context.AppProvider
import android.os.Looper
import com.baidu.location.LocationClient
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.poi.PoiSearch
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.flutter.g_faraday.FaradayNavigator
import com.brarato.flutter.g_faraday.Options
import faraday.DartSide
import com.brarato.MainActivity
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.Serializable
import java.nio.ByteBuffer
import java.time.Duration

/**
 * Map search: a Flutter page on the home screen shows the POI map view, searches round the
 * user's position and selects a result, which draws the walking route to it; the house map view is
 * made there too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class BaiduMapViewTest {

    @Test
    fun searchNearbyAndSelectAResult() {
        val app = RuntimeEnvironment.getApplication()
        Faraday.startFlutterEngine(app, object : FaradayNavigator {
            override fun create(name: String, arguments: Serializable?, options: Options) = null
            override fun pop(result: Serializable?) {}
            override fun enableSwipeBack(enable: Boolean) {}
        })
        SDKInitializer.setAgreePrivacy(app, true)
        LocationClient.setAgreePrivacy(true)
        // the home page, where Flutter shows its maps
        MainActivity.open(app)
        // MainActivity.open only starts an intent, so the activity is built from the intent it
        // started.
        Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val dart = DartSide(Faraday.engine)

        // Place 3 lies within 1 km but does not contain the keyword. Place 4 contains it but lies
        // well outside the radius.
        PoiSearch.setPlaces(listOf(
            PoiInfo("1", "华联超市", "文三路 1 号", LatLng(30.2710, 120.1510)),
            PoiInfo("2", "世纪联华超市", "文三路 9 号", LatLng(30.2760, 120.1560)),
            PoiInfo("3", "邮局", "文三路 5 号", LatLng(30.2705, 120.1505)),
            PoiInfo("4", "远方超市", "西湖区", LatLng(30.40, 120.30)),
        ))
        // encodeMessage leaves the buffer's position at the end of the data, so position gives the
        // length. flip rewinds the buffer so that get copies exactly those bytes, and the cast
        // keeps the ByteBuffer type where flip returns Buffer.
        fun params(values: Map<String, Any>) = StandardMessageCodec.INSTANCE.encodeMessage(values)!!
            .let { buffer -> ByteArray(buffer.position()).also { (buffer.flip() as ByteBuffer).get(it) } }
        // The id 1 given here is the suffix of the channel names used below, and the create call
        // answers with it.
        val created = dart.invoke("flutter/platform_views", "create", mapOf("id" to 1, "viewType" to "YXRMapPoiView",
            "params" to params(mapOf("fLevel" to 16.0, "selectColor" to "FF553F", "normalColor" to "3072F6",
                "latitude" to 30.27, "longitude" to 120.15))))
        assertEquals(1, created.value)
        // the house map is made there too
        assertEquals(2, dart.invoke("flutter/platform_views", "create", mapOf("id" to 2, "viewType" to "YXRMapHouseView",
            "params" to params(mapOf("fLevel" to 12.0, "lineWidth" to 20.0, "lineColor" to "3072F6", "selectColor" to "FF553F",
                "normalColor" to "3072F6", "latitude" to "30.27", "longitude" to "120.15")))).value)

        val events = dart.listen("yxr_bd_map_poi_event_1")
        val search = dart.invoke("yxr_bd_map_poi_1", "search", """{"keyWord":"超市","radius":1000}""")
        // Advancing the main looper by a second lets pending and delayed work run before the
        // answer is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        @Suppress("UNCHECKED_CAST")
        val found = search.value as List<Map<String, Any?>>
        // Only the two supermarkets within 1 km, nearest first.
        assertEquals(listOf("华联超市", "世纪联华超市"), found.map { it["title"] })
        assertTrue((found[0]["distance"] as Int) < (found[1]["distance"] as Int))

        // select takes an index into the found list, so 1 is the second supermarket. The event
        // reports type 0 with that index.
        dart.invoke("yxr_bd_map_poi_1", "select", 1)
        assertEquals(listOf(mapOf("type" to 0, "index" to 1)), events)
        // The map is reached through the platform views controller by view id so that its overlays
        // can be inspected.
        val map = (Faraday.engine.platformViewsController.getPlatformViewById(1).view as TextureMapView).map
        val route = map.overlays.filterIsInstance<Polyline>().single()
        // The route starts at the position given when the view was created and ends at the
        // selected place, latitude 30.2760.
        assertEquals(LatLng(30.27, 120.15).latitude, route.points.first().latitude, 0.0)
        assertEquals(30.2760, route.points.last().latitude, 0.0)
    }
}
