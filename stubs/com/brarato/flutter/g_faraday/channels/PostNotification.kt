// Stand-in for the g_faraday Flutter plugin (not served): postNotification in the form the push
// receiver calls it, with the plugin object passed first.
package com.brarato.flutter.g_faraday.channels

import com.brarato.flutter.g_faraday.Faraday

fun postNotification(faraday: Faraday, name: String, arguments: Any? = null) = faraday.postNotification(name, arguments)
