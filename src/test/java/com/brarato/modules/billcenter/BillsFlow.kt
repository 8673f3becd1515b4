package com.brarato.modules.billcenter

import android.app.Activity
import com.brarato.backend.Backend
import com.brarato.base.cache.UserCache
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.modules.login.LoginFlow
import faraday.DartSide
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A signed-in company user against the backend stand-in, and the Dart side opening native screens. */
object BillsFlow {

    /** The backend stand-in as host, the app started as after the privacy notice, a user signed in. */
    fun signedIn() {
        LoginFlow.backend()
        LoginFlow.agreedEarlier()
        Backend.addAccount(LoginFlow.PHONE, LoginFlow.PASSWORD, "李四", "安居公司")
        UserCache.saveToken(Backend.signIn(LoginFlow.PHONE))
        UserCache.userPhone = LoginFlow.PHONE
    }

    /** Opens a native screen from a Flutter route, as the Dart side does through g_faraday. */
    fun <T : Activity> openRoute(route: String, cls: Class<T>, arguments: Map<String, Any?>? = null): T {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DartSide(Faraday.engine).invoke(Faraday.NAVIGATOR_CHANNEL, "pushNativePage",
            mapOf("name" to route, "arguments" to arguments, "options" to emptyMap<String, Any>()))
        val intent = shadowOf(host).nextStartedActivity
        val info = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(cls.name, info.name)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
