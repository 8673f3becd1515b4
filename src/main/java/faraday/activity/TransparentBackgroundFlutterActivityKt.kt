/*
 * Opens a route in TransparentBackgroundFlutterActivity as a non-opaque page. It uses
 * pushForResult when a callback is given and a plain start otherwise. On an Activity, the
 * transition animation is also removed.
 */
package faraday.activity

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.brarato.flutter.g_faraday.FaradayActivity

import faraday.utils.pushForResult

import faraday.bridge.FlutterRoute

/**
 * 来自flutter页面的回调
 */
fun Context.pushFlutterDialog(route: FlutterRoute, callback: ((resultCode: Int, data: Intent?) -> Unit)? = null) {
    val intent = FaradayActivity.SingleEngineIntentBuilder(
        route.routeName,
        route.routeArguments,
        TransparentBackgroundFlutterActivity::class.java,
        false,
        0
    ).build(this)

    when (callback) {
        null -> startActivity(intent)
        else -> pushForResult(intent, callback)
    }

    // A zero transition right after starting removes the default animation, matching the
    // container's own setWindowAnimations(0).
    if (this is Activity) {
        this.overridePendingTransition(0, 0)
    }
}
