/*
 * Lets page JavaScript call into the app through a named bridge object: routing strings become
 * Faraday notifications, and a visibility report can trigger a host callback.
 */
package com.brarato.web

import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.brarato.flutter.g_faraday.Faraday
import com.brarato.flutter.g_faraday.channels.postNotification

import faraday.utils.NotificationKey

class JSBridge(val callback: ((String) -> Unit)? = null) {
    @JavascriptInterface
    fun appRouter(string: String) {
        Faraday.postNotification(NotificationKey.NotificationPressed.event, string)
    }

    @JavascriptInterface
    fun visibilityChanged(string: String) {
        // Values other than "invisible" are ignored.
        when (string) {
            "invisible" -> callback?.invoke(string)
            else -> Unit
        }
    }
}

fun WebView.attachJSBridge(name: String, callback: ((String) -> Unit)? = null) {
    this.addJavascriptInterface(JSBridge(callback), name)
}
