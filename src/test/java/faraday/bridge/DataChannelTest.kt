/*
 * Checks the data channel that Flutter uses to read base data and the login kind. Orientation rows
 * are saved through LitePal and the OAuth flag is set in Configs, then both are read back by
 * invoking methods on a fresh engine's Dart executor. DataChannel.register must run before
 * DartSide sends any call, or the calls find no handler.
 */
package faraday.bridge

import com.brarato.base.cache.Configs
import com.brarato.base.context.AppProvider
import com.brarato.service.entity.litepal.OrientationData
import faraday.DartSide
import io.flutter.embedding.engine.FlutterEngine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Settings and base data: Flutter reads the base data tables and the login kind.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class DataChannelTest {

    @Test
    fun flutterReadsSettingsTablesAndLoginKind() {
        val app = RuntimeEnvironment.getApplication()
        // The rows saved below need LitePal initialized against the test application first.
        LitePal.initialize(app)
        OrientationData(1, "朝南").save()
        OrientationData(2, "朝北").save()
        Configs.isOauthLogin = true
        val engine = FlutterEngine(app)
        DataChannel.register(engine.dartExecutor)
        val dart = DartSide(engine)

        // Keys travel as strings.
        assertEquals(mapOf("1" to "朝南", "2" to "朝北"),
            dart.invoke("flutter_reborn/data", "get_settings", "orientation").value)
        // An empty table and an unknown name both answer null.
        val empty = dart.invoke("flutter_reborn/data", "get_settings", "job")
        // answered tells a null success apart from no reply at all. The job table exists but holds
        // no rows, so the handler replies with null instead of staying silent.
        assertTrue(empty.answered)
        assertNull(empty.value)
        assertNull(dart.invoke("flutter_reborn/data", "get_settings", "nothing").value)
        assertEquals(true, dart.invoke("flutter_reborn/data", "is_oauth_token_login").value)
        // Methods the channel does not handle answer notImplemented, not an error.
        assertTrue(dart.invoke("flutter_reborn/data", "open_page").notImplemented)
    }
}
