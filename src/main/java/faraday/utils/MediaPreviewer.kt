package faraday.utils

import android.app.Activity
import android.content.Context
import android.os.Build
import faraday.FlutterNavigator
import faraday.bridge.FlutterRoute
import faraday.newContainer
import java.io.Serializable

/**
 * Shows medias in the Flutter media previewer page (FlutterRoute.MediaPreviewer), starting at
 * initIndex.
 */
class MediaPreviewer(
    private val context: Context,
    private val medias: List<FaradayMedia>,
    private val initIndex: Int
) {

    /**
     * Without a callback the page only shows the medias. With one the page may edit them: when it
     * closes with a result (index to media map), the edited medias reach the callback by index.
     */
    fun show(callback: ((Map<Int, FaradayMedia>) -> Unit)? = null) {
        val route = FlutterRoute.MediaPreviewer(medias.map { it.value }, initIndex, callback != null)
        val intent = context.newContainer(route.routeName, route.routeArguments)
        if (callback == null) {
            context.startActivity(intent)
            return
        }
        context.pushForResult(intent) { resultCode, data ->
            if (resultCode != Activity.RESULT_OK) return@pushForResult
            val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                data?.getSerializableExtra(FlutterNavigator.KEY_ARGS, Serializable::class.java)
            } else {
                @Suppress("DEPRECATION")
                data?.getSerializableExtra(FlutterNavigator.KEY_ARGS)
            } as? Map<*, *> ?: return@pushForResult
            val edited = HashMap<Int, FaradayMedia>()
            result.forEach { (key, value) ->
                val index = (key as? Number)?.toInt() ?: key?.toString()?.toIntOrNull()
                @Suppress("UNCHECKED_CAST")
                val media = value as? Map<String, Any>
                if (index != null && media != null) {
                    edited[index] = FaradayMedia.fromFlutter(media)
                }
            }
            callback(edited)
        }
    }
}
