// Stand-in for the g_faraday Flutter plugin (not served): what the app implements so that Dart
// routes can open native screens and close containers.
package com.brarato.flutter.g_faraday

import android.content.Intent
import java.io.Serializable

interface FaradayNavigator {
    /** The intent for a route Dart pushes, or null when there is none. */
    fun create(name: String, arguments: Serializable?, options: Options): Intent?

    /** Closes the current container, handing result back to whoever opened it. */
    fun pop(result: Serializable?)

    fun enableSwipeBack(enable: Boolean)
}
