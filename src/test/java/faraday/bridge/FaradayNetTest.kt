/*
 * Sends HTTP requests from the Dart side over the net channel of the shared Faraday engine and
 * checks both what the fake backend received and the map that comes back with code and data. setUp
 * starts the fake backend, adds a phone account and marks the agreement as accepted, all before
 * DartSide attaches to the engine. A write followed by a read returns code 200 with the body as a
 * JSON string. A refused login returns code 500, with the server's error code and message in a
 * nested data map.
 */
package faraday.bridge

import com.brarato.backend.Backend
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.modules.login.LoginFlow
import com.brarato.modules.login.LoginFlow.PHONE
import faraday.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Flutter's HTTP requests run through the app's network layer (FaradayNet on the g_faraday
 * net channel) to the backend, answers and errors coming back in the shape Dart reads.
 */
@RunWith(RobolectricTestRunner::class)
class FaradayNetTest {
    private lateinit var dart: DartSide

    @Before
    fun setUp() {
        LoginFlow.backend()
        Backend.addAccount(PHONE, "secret123", "李四", "安居公司")
        LoginFlow.agreedEarlier()
        dart = DartSide(Faraday.engine)
    }

    /**
     * The reply arrives asynchronously, so request polls with LoginFlow.waitUntil until it is
     * answered, then casts the value to a map. Headers are always sent empty.
     */
    private fun request(method: String, url: String, params: Map<String, Any>?): Map<*, *> {
        val reply = dart.invoke(Faraday.NET_CHANNEL, "request",
            mapOf("method" to method, "url" to url, "parameters" to params, "headers" to emptyMap<String, String>()))
        LoginFlow.waitUntil("the answer to $method $url") { reply.answered }
        return reply.value as Map<*, *>
    }

    @Test
    fun flutterWritesAndReadsThroughTheBackend() {
        // The lower-case "post" still reaches the backend as POST, because lastRequest below finds
        // it under that name.
        val written = request("post", "houses/notes", mapOf("title" to "301房", "floor" to 3))
        assertEquals(200, written["code"])
        assertEquals("301房", Backend.lastRequest("POST", "houses/notes").json()["title"].asString)

        val read = request("GET", "houses/notes", null)
        assertEquals(200, read["code"])
        assertEquals(true, read["fromAndroid"])
        assertTrue((read["data"] as String).contains("\"title\":\"301房\""))
    }

    @Test
    fun aRefusalReachesDartAsAnErrorWithTheServersCode() {
        // Wrong password for the account added in setUp, so the backend refuses the login.
        val refused = request("POST", "sys/multi/userLogin", mapOf("mobile" to PHONE, "password" to "wrong", "type" to 1))
        assertEquals(500, refused["code"])
        val data = refused["data"] as Map<*, *>
        assertEquals("PASSWORD_ERROR", data["code"])
        assertEquals("账号或密码错误", data["message"])
        // Flutter shows the error itself: native shows no toast for it
        assertNull(ShadowToast.getLatestToast())
    }
}
