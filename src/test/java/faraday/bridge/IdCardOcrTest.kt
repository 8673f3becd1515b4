package faraday.bridge

import android.app.Activity
import android.provider.MediaStore
import android.net.Uri
import com.brarato.backend.Backend
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.modules.login.LoginFlow
import com.yalantis.ucrop.UCropActivity
import faraday.DartSide
import faraday.activity.FlutterContainerActivity
import faraday.newContainer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A Flutter page asks for an ID card to be read: the camera takes the photo, the server
 * recognises it, and name, number, address and the photo come back to Dart.
 */
@RunWith(RobolectricTestRunner::class)
class IdCardOcrTest {

    @Test
    fun flutterReadsAnIdCardPhotographedWithTheCamera() {
        LoginFlow.backend()
        LoginFlow.agreedEarlier()
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(FlutterContainerActivity::class.java,
            app.newContainer(FlutterRoute.MainTabPage.routeName, null)).setup().get()
        val dart = DartSide(Faraday.engine)
        // what the recognition server answers for the photo
        Backend.put("commons/ocr/id-card", """{"outputs":[{"outputLabel":"ocr_id","outputMulti":{},"outputValue":""" +
            """{"dataType":50,"dataValue":"{\"name\":\"张三\",\"num\":\"330102199001011234\",""" +
            """\"address\":\"杭州市西湖区文三路1号\",\"success\":true}"}}]}""")

        val reply = dart.invoke(Faraday.COMMON_CHANNEL, "Misc#takeOCR")
        // the user allows the camera
        LoginFlow.allowAsked(page)
        // the camera app writes the photo where it is told to
        val camera = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        @Suppress("DEPRECATION")
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val photo = File(File(app.externalCacheDir ?: app.cacheDir, "camera"), output.lastPathSegment!!)
        photo.writeBytes(byteArrayOf(9, 8, 7, 6))
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null)
        dart.idle()
        // the crop screen opens; the user leaves it without cropping: the photo goes as taken
        val crop = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(UCropActivity::class.java.name, app.packageManager.resolveActivity(crop, 0)?.activityInfo?.name)
        shadowOf(page).receiveResult(crop, Activity.RESULT_CANCELED, null)
        LoginFlow.waitUntil("the card to be read") { reply.answered }

        val sent = Backend.lastRequest("POST", "commons/ocr/id-card")
        assertEquals("face", sent.param("side"))
        assertTrue(sent.body.contains("name=\"image\"; filename=\"${photo.name}\""))
        val card = reply.value as Map<*, *>
        assertEquals("张三", card["name"])
        assertEquals("330102199001011234", card["idNum"])
        assertEquals("杭州市西湖区文三路1号", card["address"])
        val media = (card["media"] as List<*>).single() as Map<*, *>
        assertEquals(photo.path, (media["location"] as Map<*, *>)["path"])
    }
}
