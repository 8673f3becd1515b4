/*
 * Drives the media channel from Dart against a FlutterContainerActivity. A pick_media call starts
 * a document picker, and the test answers it with content URIs whose bytes the shadow content
 * resolver serves. The reply lists image medias whose local paths hold copies of those bytes.
 * Those medias, with storage keys added under ext.name, go back through upload: the reply maps
 * each key to true, the fake backend holds the bytes, and media_upload_result calls report each
 * key. A logo pick sends its single image through the crop screen, and a second test shows an
 * upload with an unissued token answered false and stored nowhere.
 */
package faraday.bridge

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import com.brarato.backend.Backend
import com.brarato.modules.login.LoginFlow
import com.brarato.flutter.g_faraday.Faraday
import com.yalantis.ucrop.UCropActivity
import faraday.DartSide
import faraday.activity.FlutterContainerActivity
import faraday.newContainer
import faraday.utils.FaradayMediaType
import java.io.ByteArrayInputStream
import java.io.File
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A Flutter page picks photos through the media channel; the picked files come back to
 * Dart as local image medias, copied into the app, and uploading them stores each under its name.
 */
@RunWith(RobolectricTestRunner::class)
class MediaChannelTest {

    @Test
    fun flutterPicksPhotosAndUploadsThem() {
        LoginFlow.signedIn()
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(FlutterContainerActivity::class.java,
            app.newContainer(FlutterRoute.MainTabPage.routeName, null)).setup().get()
        val dart = DartSide(Faraday.engine)
        val photos = listOf(Uri.parse("content://media/external/images/media/11") to byteArrayOf(1, 2, 3),
            Uri.parse("content://media/external/images/media/12") to byteArrayOf(4, 5))
        // The picker result carries only URIs, so each one needs a stream supplier for the copy to
        // read its bytes from.
        photos.forEach { (uri, bytes) ->
            shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        }

        val reply = dart.invoke("flutter_reborn/media", "pick_media", mapOf("onlyVideo" to false, "maxCount" to 3,
            "allowRecordVideo" to false, "allowTakePhoto" to false, "isLogoStyle" to false, "maxRecordDuration" to 15))
        // no system photo picker here: the document picker, several images at once
        val picker = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertEquals("image/*", picker.type)
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))

        // Two picks arrive as ClipData, the form used with EXTRA_ALLOW_MULTIPLE. The first item
        // comes from newRawUri and the second is appended.
        val picked = ClipData.newRawUri("", photos[0].first).apply { addItem(ClipData.Item(photos[1].first)) }
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, Intent().apply { clipData = picked })
        // The reply comes only after the copies are made, so the test polls until it is answered.
        LoginFlow.waitUntil("the picked medias to reach Dart") { reply.answered }

        val medias = reply.value as List<*>
        assertEquals(2, medias.size)
        // zip pairs medias with photos by position, so the reply must keep the picked order.
        medias.zip(photos).forEach { (media, photo) ->
            media as Map<*, *>
            assertEquals(FaradayMediaType.IMAGE.ordinal, media["type"])
            val path = (media["location"] as Map<*, *>)["path"] as String
            assertArrayEquals(photo.second, File(path).readBytes())
            assertEquals(File(path).name, (media["ext"] as Map<*, *>)["fileName"])
        }

        // Dart names the medias and uploads them: each reaches the storage and is reported done
        val keys = listOf("bill_proof/a.png", "bill_proof/b.png")
        val named = medias.zip(keys).map { (media, key) ->
            media as Map<*, *>
            // Adding a pair to a map replaces the ext entry. The other ext fields are kept, and
            // name is added as the storage key.
            media + ("ext" to (media["ext"] as Map<*, *>) + ("name" to key))
        }
        // The recorder is set up before upload is invoked, so the reports that the upload triggers
        // are captured.
        val told = dart.calls("flutter_reborn/media")
        val upload = dart.invoke("flutter_reborn/media", "upload", named)
        LoginFlow.waitUntil("the uploads to finish") { upload.answered }
        // associateWith builds a.png and b.png each mapped to true, the answer expected when both
        // uploads succeed.
        assertEquals(keys.associateWith { true }, upload.value)
        keys.zip(photos).forEach { (key, photo) -> assertArrayEquals(photo.second, Backend.upload(key)) }
        // Idling lets pending media_upload_result calls reach the recorder before it is read.
        dart.idle()
        // Only reports carrying a non-null result are kept. Sets are compared, so the order in
        // which the two keys report does not matter.
        assertEquals(keys.map { mapOf("key" to it, "progress" to null, "result" to true) }.toSet(),
            told.filter { it.method == "media_upload_result" && (it.arguments as Map<*, *>)["result"] != null }.map { it.arguments }.toSet())

        // a logo is a single picked image that goes through the crop screen first
        val logo = dart.invoke("flutter_reborn/media", "pick_media", mapOf("onlyVideo" to false, "maxCount" to 1,
            "allowRecordVideo" to false, "allowTakePhoto" to false, "isLogoStyle" to true, "maxRecordDuration" to 15))
        val one = shadowOf(page).nextStartedActivityForResult.intent
        // A single pick returns its URI as the intent data, not as ClipData.
        shadowOf(page).receiveResult(one, Activity.RESULT_OK, Intent().setData(photos[0].first))
        // The crop screen starts only after the pick is handled, so waitFor polls until a started
        // activity appears.
        val crop = LoginFlow.waitFor { shadowOf(page).nextStartedActivityForResult }.intent
        assertEquals(UCropActivity::class.java.name, app.packageManager.resolveActivity(crop, 0)?.activityInfo?.name)
        // Cancelling the crop still answers Dart, with the one uncropped image.
        shadowOf(page).receiveResult(crop, Activity.RESULT_CANCELED, null)
        LoginFlow.waitUntil("the logo to reach Dart") { logo.answered }
        assertEquals(1, (logo.value as List<*>).size)
    }

    @Test
    fun anUploadTheStorageRefusesIsReportedFailed() {
        LoginFlow.signedIn()
        // a token the storage never issued, well formed
        val policy = Base64.getUrlEncoder().encodeToString("{\"scope\":\"brarato\",\"deadline\":4102444800}".toByteArray())
        // users/get_upload_token answers with this token, so the upload below uses it.
        Backend.put("users/get_upload_token", """{"uptoken":"other:c2lnbg==:$policy"}""")
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png").apply { writeBytes(byteArrayOf(7, 8)) }
        val media = mapOf("type" to FaradayMediaType.IMAGE.ordinal, "location" to mapOf("path" to file.path),
            "ext" to mapOf("name" to "bill_proof/c.png"))
        val dart = DartSide(Faraday.engine)
        val upload = dart.invoke("flutter_reborn/media", "upload", listOf(media))
        LoginFlow.waitUntil("the upload to finish") { upload.answered }
        // A refused upload is reported as false under its key, not as a channel error.
        assertEquals(mapOf("bill_proof/c.png" to false), upload.value)
        assertNull(Backend.upload("bill_proof/c.png"))
    }
}
