/*
 * Passes key-value pairs to Flutter, either as a map in an OK activity result or as a FlutterBoost
 * event named by a NotificationKey.
 */
package com.brarato.ff.utils

import android.app.Activity
import android.content.Intent
import com.idlefish.flutterboost.FlutterBoostPlugin

fun Activity.setResult(vararg args: Pair<String, Any?>) {
    val map = hashMapOf<String, Any?>()
    // A later pair with a repeated key overwrites the earlier one.
    args.forEach {
        map[it.first] = it.second
    }
    val intent = Intent()
    intent.putExtra("_flutter_result_", map)
    setResult(Activity.RESULT_OK, intent)
}

fun notifyFlutter(key: NotificationKey, vararg args: Pair<String, Any?>) {
    val map = mapOf<String, Any?>(*args)
    FlutterBoostPlugin.singleton().sendEvent(key.event, map)
}
