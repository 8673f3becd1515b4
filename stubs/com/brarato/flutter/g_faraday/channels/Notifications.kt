// Stand-in for the g_faraday Flutter plugin (not served): notifications between native code and the
// Dart side, on the notification channel (method = notification name, arguments = payload).
package com.brarato.flutter.g_faraday.channels

import com.brarato.flutter.g_faraday.Faraday
import com.brarato.flutter.g_faraday.toChannelValue

/** Sends a notification to the Dart side. */
fun Faraday.postNotification(name: String, arguments: Any? = null) {
    notificationChannel.invokeMethod(name, arguments.toChannelValue())
}

/** Calls callback for each notification of this name that the Dart side posts. */
fun Faraday.registerNotification(name: String, callback: (Any) -> Unit) {
    notificationListeners.getOrPut(name) { ArrayList() }.add(callback)
}
