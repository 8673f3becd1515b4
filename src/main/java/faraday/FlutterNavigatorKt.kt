/*
 * Extension functions for opening Flutter pages in native containers. newContainer builds a
 * single-engine intent for FlutterContainerActivity. The pushFlutter overloads start that intent,
 * and the callback overload reads back the value that FlutterNavigator.pop stores under KEY_ARGS.
 * popToHomePage replaces the whole task with MainActivity showing the main tab route.
 */
package faraday

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.brarato.MainActivity
import com.brarato.ext.push
import com.brarato.flutter.g_faraday.FaradayActivity

import faraday.activity.FlutterContainerActivity

import java.io.Serializable

import faraday.bridge.FlutterRoute

/**
 * 创建 Flutter 容器页面 Intent
 */
fun Context.newContainer(routeName: String, arguments: Serializable?, opaque: Boolean = true)
        : Intent {
    // The opaque flag is passed to the builder; callers pass false for see-through pages.
    return FaradayActivity.SingleEngineIntentBuilder(
        routeName = routeName,
        arguments = arguments,
        activityClass = FlutterContainerActivity::class.java,
        opaque = opaque
    ).build(this)
}

fun Context.pushFlutter(route: FlutterRoute, opaque: Boolean = true) {
    startActivity(this.newContainer(route.routeName, route.routeArguments, opaque))
}

/**
 * 来自flutter页面的回调
 */
inline fun <reified T: Serializable> Context.pushFlutter(route: FlutterRoute, opaque: Boolean = true, noinline callback: (data: T) -> Unit) {
    val intent = this.newContainer(route.routeName, route.routeArguments, opaque)

    // Results only arrive through push on a FragmentActivity, so any other Context throws before
    // anything starts.
    if (this is FragmentActivity) {
        this.push(intent) { resultCode: Int, data: Intent? ->
            if (resultCode == Activity.RESULT_OK) {
                // From API 33 the typed getter is used, and older versions fall back to the
                // untyped one.
                val arguments = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data?.getSerializableExtra(FlutterNavigator.KEY_ARGS, Serializable::class.java)
                } else {
                    data?.getSerializableExtra(FlutterNavigator.KEY_ARGS)
                }
                // A RESULT_OK with no KEY_ARGS extra throws instead of reaching the callback.
                if (arguments == null) {
                    throw IllegalArgumentException("extra data from flutter is null")
                }
                // Because T is reified, the type is checked at runtime. For example, with T =
                // HashMap<*, *>, a returned HashMap is delivered, but a String throws.
                if (arguments is T) {
                    callback(arguments)
                } else {
                    throw IllegalArgumentException("extra data from flutter is not the right type: ${T::class.simpleName}")
                }
            }
        }
    } else {
        throw IllegalArgumentException("FlutterNavigator#openFlutterForResult: Context must be FragmentActivity")
    }

}

fun Activity.popToHomePage() {
    val intent = FaradayActivity.SingleEngineIntentBuilder(
        routeName = FlutterRoute.MainTabPage.routeName,
        arguments = FlutterRoute.MainTabPage.routeArguments,
        activityClass = MainActivity::class.java,
        opaque = false
    ).build(this)
    // Combined with NEW_TASK, CLEAR_TASK clears the existing task, so MainActivity becomes its
    // only activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("isNewIntent", true)
    startActivity(intent)
}
