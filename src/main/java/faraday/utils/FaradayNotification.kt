/*
 * Ties NotificationKey to Faraday's notification channel: onEvent registers a callback under the
 * key's event string, and notifyFlutter posts its pairs under that string.
 */
package faraday.utils

import com.brarato.flutter.g_faraday.Faraday
import com.brarato.flutter.g_faraday.channels.postNotification
import com.brarato.flutter.g_faraday.channels.registerNotification

fun NotificationKey.onEvent(callback: (Any) -> Unit) {
    Faraday.registerNotification(event, callback)
}

fun notifyFlutter(key: NotificationKey, vararg args: Pair<String, Any>) {
    // toMap keeps the last value for a repeated key.
    Faraday.postNotification(key.event, args.toMap())
}

/**
 * The same, called on the key.
 */
@JvmName("notifyFlutterOf")
fun NotificationKey.notifyFlutter(vararg args: Pair<String, Any>) = notifyFlutter(this, *args)
