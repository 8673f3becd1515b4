// Stand-in for the g_faraday Flutter plugin (not served): the options Dart sends with a push.
package com.brarato.flutter.g_faraday

class Options(val raw: Map<*, *>?) {
    /** True when Dart asks for another Flutter container rather than a native screen. */
    val isFlutterRoute: Boolean
        get() = raw?.get("flutter") == true
}
