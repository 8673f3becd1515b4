package com.brarato.modules.house

import android.app.Activity
import com.brarato.App
import com.brarato.flutter.g_faraday.Faraday
import faraday.DartSide
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens native house screens the way the Flutter side does: a route through g_faraday's navigator. */
object HouseFlow {

    fun <T : Activity> openRoute(route: String, arguments: Map<String, Any?>?): T {
        val app = RuntimeEnvironment.getApplication() as App
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DartSide(Faraday.engine).invoke(Faraday.NAVIGATOR_CHANNEL, "pushNativePage",
            mapOf("name" to route, "arguments" to arguments, "options" to emptyMap<String, Any>()))
        val intent = shadowOf(host).nextStartedActivity
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(info.name) as Class<T>, intent).setup().get()
    }
}
