/*
 * Calls the common channel as Dart would from a Flutter page. setUp signs in with the test
 * backend, opens a container on the main tab route and wraps Faraday.engine in a DartSide; call
 * then sends one method with its argument map. Methods that start another app for a result, the
 * contact picker or the camera, leave the reply open until the test gives the container a result.
 * The dial and SMS methods answer true once their intent is started. A missing or wrongly typed
 * argument is answered with the code "error" and a message naming the key.
 */
package faraday.bridge

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import com.brarato.backend.Backend
import com.brarato.common.Settings
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.service.entity.litepal.CityData
import com.brarato.modules.login.LoginFlow
import faraday.DartSide
import faraday.activity.FlutterContainerActivity
import faraday.newContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What Flutter borrows from native through the common handler (g_faraday/common), called as the
 * Dart side calls it from a Flutter page: WeChat, contact, call, SMS and base data.
 */
@RunWith(RobolectricTestRunner::class)
class CommonHandlerTest {
    private lateinit var dart: DartSide
    /**
     * Starts the pickers and the dial and SMS intents, and receives their results.
     */
    private lateinit var page: FlutterContainerActivity

    /** The phone's contacts app data: one contact. */
    class Contacts : ContentProvider() {
        override fun onCreate() = true
        /**
         * Gives the name and number columns, with a row only when the URI ends in 7, so any other
         * contact URI yields an empty cursor.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER))
                .apply { if (uri.lastPathSegment == "7") addRow(arrayOf("王五", "139 0000 1111")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Before
    fun setUp() {
        LoginFlow.backend()
        LoginFlow.agreedEarlier()
        page = Robolectric.buildActivity(FlutterContainerActivity::class.java,
            RuntimeEnvironment.getApplication().newContainer(FlutterRoute.MainTabPage.routeName, null)).setup().get()
        dart = DartSide(Faraday.engine)
    }

    private fun call(method: String, args: Map<String, Any?>? = null) = dart.invoke(Faraday.COMMON_CHANNEL, method, args)

    @Test
    fun pickAContactCallAndSendAnSms() {
        // Registered under the contacts authority so that the handler's lookup of the picked URI
        // reaches this provider.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val pick = call("Misc#pickContact")
        val picker = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.intent.data)
        // The picked URI ends in 7, so the provider returns the one contact.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7")))
        dart.idle()
        assertEquals(mapOf("name" to "王五", "phone" to "139 0000 1111"), pick.value)

        // the user backs out of the contacts app: an empty answer
        val none = call("Misc#pickContact")
        // A cancelled result with no data is answered with an empty map rather than an error.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        dart.idle()
        assertEquals(emptyMap<String, String>(), none.value)

        // makeCall opens the dialer with a tel: URI and doesn't place the call.
        assertEquals(true, call("Misc#makeCall", mapOf("phoneNum" to "13900001111")).value)
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13900001111", dial.dataString)

        // The body in the smsto link's query moves into the sms_body extra, and the data keeps
        // only smsto and the number.
        assertEquals(true, call("Misc#openScheme", mapOf("url" to "smsto:13900001111?body=租金已到账")).value)
        val sms = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:13900001111", sms.dataString)
        assertEquals("租金已到账", sms.getStringExtra("sms_body"))
    }

    @Test
    fun theIdCardBackLeftUnphotographedAnswersEmpty() {
        val reply = call("Misc#takeOCRBack")
        // The camera intent is read only after the permission request is answered.
        LoginFlow.allowAsked(page)
        // the user leaves the camera app without taking a photo
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        dart.idle()
        assertTrue(reply.answered)
        assertEquals(emptyMap<String, Any>(), reply.value)
    }

    @Test
    fun theBluetoothPermissionIsAnsweredWhenTheUserAllowsIt() {
        val reply = call("Misc#requestBluetoothPM")
        // the user is still being asked: no answer yet
        assertFalse(reply.answered)
        // The pending reply is answered with true once the permission is granted.
        LoginFlow.allowAsked(page)
        assertEquals(true, reply.value)
    }

    @Test
    fun withoutWeChatSharingAndMiniProgramsTellTheUserAndAnswer() {
        // No WeChat app is present in the test environment, while an app id is configured.
        assertEquals(false, call("WeChat#isWeChatInstalled").value)
        assertEquals(true, call("WeChat#isConfiguredWxappId").value)

        val share = call("WeChat#share", mapOf("mediaType" to 0, "scene" to 0, "title" to "301房招租",
            "link" to "https://h5.example/house/301"))
        // Sharing still answers true and shows a toast telling the user that WeChat is missing.
        assertEquals(true, share.value)
        assertEquals("您未安装微信应用，无法分享到微信", LoginFlow.lastToast())

        val mini = call("WeChat#launchMiniProgram", mapOf("miniAppId" to "gh_0001", "path" to "pages/bill?id=7"))
        assertTrue(mini.answered)
        // Unlike sharing, the mini program call answers false as well as showing its toast.
        assertEquals(false, mini.value)
        assertEquals("您未安装微信应用，无法打开小程序", LoginFlow.lastToast())
    }

    @Test
    fun theCitiesOfTheSettingsReachFlutterByName() {
        Backend.put("commons/settings_list", """{"citylist":[{"id":"310100","name":"上海"}]}""")
        // The refresh stores the served cities in LitePal in the background, so the test waits on
        // the row count.
        Settings().refresh()
        LoginFlow.waitUntil("the cities") { LitePal.count(CityData::class.java) > 0 }
        // Data#cities reads the stored cities back as id and name maps.
        assertEquals(listOf(mapOf("id" to "310100", "name" to "上海")), call("Data#cities").value)
    }

    @Test
    fun requiredArgumentsMissingOrOfAnotherTypeAnswerAnError() {
        val missing = call("Misc#makeCall", emptyMap())
        assertEquals("error", missing.errorCode)
        assertEquals("Invalid argument: phoneNum", missing.errorMessage)
        // a number too big for an Int arrives as a Long and is refused like a missing one
        val long = call("UI#updateApplicationIconBadgeNumber", mapOf("number" to 3_000_000_000L))
        assertEquals("Invalid argument: number", long.errorMessage)
        // A refused call starts no activity.
        assertNull(shadowOf(page).nextStartedActivity)
        // 3 fits an Int, so the same call is answered without an error code.
        val small = call("UI#updateApplicationIconBadgeNumber", mapOf("number" to 3))
        assertTrue(small.answered)
        assertNull(small.errorCode)
    }
}
