// Stand-in for the g_faraday Flutter plugin (not served): the app's network layer, asked to run the
// HTTP requests Dart sends on the net channel; onComplete's value is the reply to Dart.
package com.brarato.flutter.g_faraday.channels

interface NetHandler {
    fun request(
        method: String,
        url: String,
        params: HashMap<String, Any>?,
        headers: HashMap<String, String>?,
        onComplete: (json: Any?) -> Unit,
    )
}
