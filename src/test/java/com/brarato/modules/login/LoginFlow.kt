package com.brarato.modules.login

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.EditText
import android.widget.ImageView
import com.brarato.App
import com.brarato.base.cache.Configs
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.lockScreen.LockScreenActivity
import com.brarato.base.cache.UserCache
import com.brarato.base.cache.UserTempCache
import com.brarato.common.UserManager
import com.brarato.ext.lastClick
import org.greenrobot.eventbus.EventBus
import com.brarato.net.Environment
import com.brarato.flutter.g_faraday.Faraday
import faraday.DartSide
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Drives the app's screens the way a user does, against the backend stand-in. */
object LoginFlow {

    const val PHONE = "13800138000"
    const val PASSWORD = "secret123"

    /** Starts (or reuses) the backend stand-in, empty, and points the app at it through HOST. */
    fun backend() {
        // a device has an ANDROID_ID (the app sends it in its request headers); Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // the app keeps the id it read first: a request of the starting app (or of the class's earlier
        // test) that ran before the line above read none, so it is read again
        App::class.java.getDeclaredField("getDeviceId\$delegate").apply { isAccessible = true }
            .set(App.instance, lazy { Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID) })
        val url = Backend.start()
        Backend.reset()
        Environment.host = url
        Environment.uploadHost = Backend.uploadHost()
        // the caches are objects that outlive a test's application: start each test signed out
        UserCache.clear()
        UserTempCache.clear()
        // and so is the last tap's time, on the clock the test restarts, within a second of which taps are dropped
        lastClick = 0L
        // and the default EventBus, where the screens of the class's earlier tests still listen
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** The state of a later run: privacy agreed on the first start, so the app's services are up. */
    fun agreedEarlier() {
        Configs.isFirstEnter = false
        (RuntimeEnvironment.getApplication() as App).initLater()
    }

    /** A company user signed in (after the privacy notice), holding the permission codes given. */
    fun signedIn(vararg codes: String) {
        backend()
        agreedEarlier()
        Backend.addAccount(PHONE, PASSWORD, "李四", "安居公司")
        UserCache.saveToken(Backend.signIn(PHONE))
        UserCache.userPhone = PHONE
        if (codes.isEmpty()) return
        Backend.put("users/pmsion-info", codes.joinToString(",", """{"codeList":[""", "]}") { "\"$it\"" })
        UserManager.refreshRequests(false)
        waitUntil("the permissions") { codes.all { UserManager.hasPermission(it) } }
    }

    /** Fills the picture code (read off the backend's picture) once the dialog shows it, and sends. */
    fun Dialog.answerPicCode() {
        received("GET", "sys/code-image")
        waitUntil("the picture code to show") { findViewById<ImageView>(R.id.codeImg)!!.drawable != null }
        type(R.id.codeTxt, Backend.lastPicCode()!!)
        tap(R.id.confirmBtn)
    }

    /** The screen an intent opens, implicit ones (login://...) resolved as the system would. */
    fun screenOf(intent: Intent): String? = intent.component?.className
        ?: RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)?.activityInfo?.name

    /** Runs the main looper (its clock too) until cond holds; network calls run on their own threads. */
    fun waitUntil(what: String, timeoutMs: Long = 10_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (cond()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /** Runs the main looper until get gives a value, and returns it. */
    fun <T> waitFor(millis: Long = 5000, get: () -> T?): T {
        var value: T? = null
        waitUntil("a value", millis) { value = get(); value != null }
        return value!!
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Every text shown under view, in order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Opens a native screen from a Flutter route, as the Dart side does through g_faraday. */
    fun <T : Activity> openRoute(route: String, arguments: Map<String, Any?>? = null): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DartSide(Faraday.engine).invoke(Faraday.NAVIGATOR_CHANNEL, "pushNativePage",
            mapOf("name" to route, "arguments" to arguments, "options" to emptyMap<String, Any>()))
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(screenOf(intent)!!) as Class<T>, intent).setup().get()
    }

    /** The next activity any part of the app starts, waiting for it. */
    fun nextStarted(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        waitUntil("an activity to start") { next = app.nextStartedActivity; next != null }
        return next!!
    }

    /** Waits for the next started activity, checks it is of class cls, and opens it. */
    fun <T : Activity> follow(cls: Class<T>): T {
        val intent = nextStarted()
        assertEquals(cls.name, intent.component?.className)
        return open(cls, intent)
    }

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    fun Activity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun Dialog.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    fun Dialog.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /**
     * Allows, as a user does in the system's dialog, the permissions activity has just asked for.
     * A phone refuses a permission the manifest doesn't declare without asking, so each must stand
     * there.
     */
    fun allowAsked(activity: Activity) {
        val app = RuntimeEnvironment.getApplication()
        val asked = shadowOf(activity).lastRequestedPermission!!
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        assertEquals(emptyList<String>(), asked.requestedPermissions.filterNot { it in declared.orEmpty() })
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        idle()
    }

    /** The text of the latest toast, a plain one or the app's banner (a view holding a TextView). */
    fun lastToast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        val view = toast.view
        if (view is TextView) return view.text.toString()
        if (view is ViewGroup && view.childCount > 0) return (view.getChildAt(0) as? TextView)?.text?.toString()
        return ShadowToast.getTextOfLatestToast()
    }

    /** The request the backend received last for method and path, waiting for it. */
    fun received(method: String, path: String): Backend.Request {
        var r: Backend.Request? = null
        waitUntil("$method $path to reach the backend") { r = Backend.lastRequest(method, path); r != null }
        return r!!
    }

    /** Presses digits on the lock screen's keypad (1-9 in rows, 0 under 8). */
    fun LockScreenActivity.press(digits: String) {
        val keys = findViewById<RecyclerView>(R.id.rlv_inputKey)!!
        keys.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        keys.layout(0, 0, 1080, 1600)
        for (d in digits) {
            val position = if (d == '0') 10 else d - '1'
            keys.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.item_parent)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

}
