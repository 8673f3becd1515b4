/*
 * Implements Faraday's navigation hooks: create turns a route name into an Intent, and pop closes
 * the current page. Flutter routes become a Flutter container intent built by newContainer. Other
 * routes become an ACTION_VIEW intent limited to this app's package. Both methods act on
 * Faraday.currentActivity and do nothing when it is null. KEY_ARGS is the one extra key used both
 * to send arguments forward and to return results.
 */
package faraday

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.brarato.base.context.AppProvider
import com.brarato.base.utils.toast
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.flutter.g_faraday.FaradayNavigator
import com.brarato.flutter.g_faraday.Options

import java.io.Serializable

class FlutterNavigator : FaradayNavigator {

    companion object {
        const val KEY_ARGS = "_args"
    }

    override fun create(name: String, arguments: Serializable?, options: Options): Intent? {
        val from = Faraday.currentActivity ?: return null

        if (options.isFlutterRoute) {
            val routeName = if (name.startsWith("yxr2b://ff/"))
                name.replaceFirst("yxr2b://ff/", "")
            else name
           return from.newContainer(routeName, arguments)
        } else {
            // If building the intent throws, a toast naming the route is shown and null is
            // returned instead.
            return try {
                 Intent(Intent.ACTION_VIEW).apply {
                    data = assembleUri(name)
                    putExtra(KEY_ARGS, arguments)
                    setPackage(AppProvider.context.packageName)
                }
            } catch (e: Exception) {
                toast("页面未找到：$name")
                null
            }
        }
    }

    private fun assembleUri(route: String): Uri {
        val head = "yxr2b://native/"
        return Uri.parse(if (route.startsWith(head)) route else head + route)
    }

    override fun pop(result: Serializable?) {
        val activity = Faraday.currentActivity ?: return
        // When the result is null, no result is set, so the caller receives the default canceled
        // result.
        result?.let {
            val intent = Intent().apply {
                putExtra(KEY_ARGS, result)
            }
            activity.setResult(Activity.RESULT_OK, intent)
        }
        activity.finish()
    }

    override fun enableSwipeBack(enable: Boolean) {

    }

}
