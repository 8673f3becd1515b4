// Stand-in for the g_faraday Flutter plugin's Android side (an outside plugin, not served), written
// from its callers: starts the single engine, tracks the current activity, and carries the plugin's
// channels (navigation, notifications, network, common) between native code and the Dart side.
package com.brarato.flutter.g_faraday

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.brarato.flutter.g_faraday.channels.NetHandler
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.io.Serializable
import java.lang.ref.WeakReference

object Faraday {

    /** Dart -> native: pushNativePage {name, arguments, options}, popContainer (result), enableSwipeBack (bool).
     *  Native -> Dart: pageCreate {id, name, args, opaque}, pageDealloc {id}. */
    const val NAVIGATOR_CHANNEL = "g_faraday"
    /** Both ways: the method is the notification name, the arguments its payload. */
    const val NOTIFICATION_CHANNEL = "g_faraday/notification"
    /** Dart -> native: request {method, url, parameters, headers}. */
    const val NET_CHANNEL = "g_faraday/net"
    /** Dart -> native: the common handler's methods. */
    const val COMMON_CHANNEL = "g_faraday/common"

    lateinit var engine: FlutterEngine
        private set

    lateinit var navigator: FaradayNavigator
        private set

    internal lateinit var navigatorChannel: MethodChannel
    internal lateinit var notificationChannel: MethodChannel

    internal val notificationListeners = HashMap<String, MutableList<(Any) -> Unit>>()

    private var current: WeakReference<Activity>? = null

    /** The activity last resumed (or created) and not yet destroyed. */
    val currentActivity: Activity?
        get() = current?.get()

    @JvmName("findCurrentActivity")
    fun getCurrentActivity(): Activity? = currentActivity

    fun startFlutterEngine(
        app: Application,
        navigator: FaradayNavigator,
        homeApi: NetHandler? = null,
        commonHandler: MethodChannel.MethodCallHandler? = null,
    ) {
        this.navigator = navigator
        engine = FlutterEngine(app)
        val messenger = engine.dartExecutor

        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                current = WeakReference(activity)
            }

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                current = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (current?.get() === activity) current = null
            }
        })

        navigatorChannel = MethodChannel(messenger, NAVIGATOR_CHANNEL).also {
            it.setMethodCallHandler { call, result ->
                when (call.method) {
                    "pushNativePage" -> pushNativePage(
                        call.argument<String>("name") ?: throw IllegalArgumentException("Invalid argument: name"),
                        call.argument<Any>("arguments"),
                        Options(call.argument<Map<*, *>>("options")),
                        result
                    )
                    "popContainer" -> {
                        this.navigator.pop(call.arguments as? Serializable)
                        result.success(null)
                    }
                    "enableSwipeBack" -> {
                        this.navigator.enableSwipeBack(call.arguments == true)
                        result.success(null)
                    }
                    else -> result.notImplemented()
                }
            }
        }

        notificationChannel = MethodChannel(messenger, NOTIFICATION_CHANNEL).also {
            it.setMethodCallHandler { call, result ->
                val listeners = notificationListeners[call.method].orEmpty().toList()
                listeners.forEach { listener -> listener(call.arguments ?: Unit) }
                result.success(listeners.isNotEmpty())
            }
        }

        if (homeApi != null) {
            MethodChannel(messenger, NET_CHANNEL).setMethodCallHandler { call, result ->
                if (call.method != "request") {
                    result.notImplemented()
                    return@setMethodCallHandler
                }
                val method = call.argument<String>("method") ?: throw IllegalArgumentException("Invalid argument: method")
                val url = call.argument<String>("url") ?: throw IllegalArgumentException("Invalid argument: url")
                @Suppress("UNCHECKED_CAST")
                val params = call.argument<Map<String, Any>>("parameters")?.let { p -> HashMap(p) }
                @Suppress("UNCHECKED_CAST")
                val headers = call.argument<Map<String, String>>("headers")?.let { h -> HashMap(h) }
                homeApi.request(method, url, params, headers) { json -> result.success(json) }
            }
        }

        if (commonHandler != null) {
            MethodChannel(messenger, COMMON_CHANNEL).setMethodCallHandler(commonHandler)
        }

        GeneratedPluginRegistrant.registerWith(engine)
    }

    private fun pushNativePage(name: String, arguments: Any?, options: Options, result: MethodChannel.Result) {
        val intent = navigator.create(name, arguments as? Serializable, options)
        val from = currentActivity
        if (intent == null || from == null) {
            result.error("not_found", "No page for route: $name", null)
            return
        }
        if (from is FaradayActivity) {
            val requestCode = from.nextRequestCode()
            lateinit var listener: (Int, Int, Intent?) -> Unit
            listener = { r, code, data ->
                if (r == requestCode) {
                    from.removeResultListener(listener)
                    result.success(if (code == Activity.RESULT_OK) data?.extras?.toChannelValue() else null)
                }
            }
            from.addResultListener(listener)
            from.startActivityForResult(intent, requestCode)
        } else {
            from.startActivity(intent)
            result.success(null)
        }
    }
}
