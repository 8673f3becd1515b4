package com.brarato.ext

import android.content.Intent

/**
 * The argument map a Flutter page hands a native screen (the "_args" extra that FlutterNavigator
 * puts on the intent); null when the intent carries none.
 */
@Suppress("UNCHECKED_CAST")
val Intent.params: Map<String, Any?>?
    get() = extras?.get("_args") as? Map<String, Any?>
