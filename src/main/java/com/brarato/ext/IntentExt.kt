/*
 * Kotlin extensions that move arguments into and out of Android Intents and start activities with
 * them. Reads go through getExtra, which the typed getters wrap with defaults. Writes go through
 * fillArgs, which the push helpers use to build an explicit Intent for the reified activity class
 * before passing it to push.
 */
package com.brarato.ext

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import java.io.Serializable

/**
 * Looks in three places in turn: a plain extra under key, then a map stored under "_args", then a
 * query parameter of the data URI. A plain extra of the wrong type returns null at once and does
 * not fall through. For example, with _args {"id": "42"} and no extra "id", getExtra<Int>("id")
 * yields 42, and a non-numeric string there throws NumberFormatException from toInt.
 */
inline fun <reified T> Intent.getExtra(key: String): T? {
    extras?.get(key)?.let { return it as? T }
    return when (val args = extras?.get("_args")) {
        is Map<*, *> -> (args as Map<String, *>).let { map ->
            // Flutter may pass numbers as strings; they are parsed only when T accepts an Int
            if (0 is T && map[key] is String) (map[key] as String?)?.toInt() as T?
            else map[key] as? T
        }

        // A URI query parameter is always a String, so for any other T this cast gives null.
        null -> data?.getQueryParameter(key) as? T

        else -> throw Exception("flutter 传值必须是map")
    }
}

/**
 * These getters return the default whenever getExtra yields null, which covers both a missing key
 * and a value of another type.
 */
fun Intent.getInt(key: String, defaultValue: Int = 0): Int {
    return getExtra<Int>(key) ?: defaultValue
}

fun Intent.getString(key: String, defaultValue: String = ""): String {
    return getExtra<String>(key) ?: defaultValue
}

fun Intent.getBoolean(key: String, defaultValue: Boolean = false): Boolean {
    return getExtra<Boolean>(key) ?: defaultValue
}


fun Intent.getDouble(key: String, defaultValue: Double = 0.0): Double {
    return getExtra<Double>(key) ?: defaultValue
}

fun Intent.getFloat(key: String, defaultValue: Float = 0f): Float {
    return getExtra<Float>(key) ?: defaultValue
}

fun Intent.getLong(key: String, defaultValue: Long = 0): Long {
    return getExtra<Long>(key) ?: defaultValue
}

@JvmName("fillArgsOf")
fun Intent.fillArgs(vararg params: Pair<String, Any?>): Intent = fillArgs(params)

/**
 * Writes each pair with the putExtra overload for its runtime type. Branches are tried top to
 * bottom, so the first matching type wins, and an unlisted type throws.
 */
fun Intent.fillArgs(params: Array<out Pair<String, Any?>>): Intent {
    for ((key, value) in params) {
        when (value) {
            // A null value still adds the key, stored as a null Serializable.
            null -> putExtra(key, null as Serializable?)

            is Int -> putExtra(key, value)
            is Long -> putExtra(key, value)
            is CharSequence -> putExtra(key, value)
            is String -> putExtra(key, value)
            is Float -> putExtra(key, value)
            is Double -> putExtra(key, value)
            is Char -> putExtra(key, value)
            is Short -> putExtra(key, value)
            is Boolean -> putExtra(key, value)
            is Serializable -> putExtra(key, value)
            is Bundle -> putExtra(key, value)
            is Parcelable -> putExtra(key, value)
            is Array<*> -> when {
                // Object arrays are stored as Serializable instead of through the typed array
                // overloads.
                value.isArrayOf<CharSequence>() -> putExtra(key, value as Serializable)
                value.isArrayOf<String>() -> putExtra(key, value as Serializable)
                value.isArrayOf<Parcelable>() -> putExtra(key, value as Serializable)
                else -> throw Exception("Intent extra $key has wrong type ${value.javaClass.name}")
            }

            is IntArray -> putExtra(key, value)
            is LongArray -> putExtra(key, value)
            is FloatArray -> putExtra(key, value)
            is DoubleArray -> putExtra(key, value)
            is CharArray -> putExtra(key, value)
            is ShortArray -> putExtra(key, value)
            is BooleanArray -> putExtra(key, value)

            else -> throw Exception("Intent extra $key has wrong type ${value?.javaClass?.name}")
        }
    }
    return this
}

fun Intent.clearTop() : Intent {
    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    return this
}

fun Intent.clearTask() : Intent {
    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    return this
}

fun Intent.newTask() : Intent {
    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return this
}

fun Context.push(
    intent: Intent,
    callback: ((resultCode: Int, data: Intent?) -> Unit)? = null
) {
    // The callback is used only when this is a FragmentActivity. From any other Context it is
    // dropped, and the activity starts without delivering a result.
    if (callback != null && this is FragmentActivity) {
        route.startForResult(intent, callback)
    } else {
        startActivity(intent)
    }
}

inline fun <reified T> Context.push(
    vararg param: Pair<String, Any?>,
    noinline callback: ((resultCode: Int, data: Intent?) -> Unit)? = null,
) {
    push(Intent(this, T::class.java).fillArgs(param), callback)
}

inline fun <reified T> Context.pushWithFlags(
    vararg args: Pair<String, Any?>,
    flags: Intent.() -> Unit
) {
    val intent = Intent(this, T::class.java).fillArgs(args)
    // The caller's flag setup runs after the arguments are filled and before the start.
    intent.flags()
    push(intent)
}

inline fun <reified T> Context.pushAndClearTask(
    vararg args: Pair<String, Any?>,
) {
    // CLEAR_TASK takes effect only together with NEW_TASK, so both are set. Because addFlags ORs
    // the bits, the order of the calls does not matter.
    push(Intent(this, T::class.java)
        .clearTask()
        .fillArgs(args)
        .newTask())
}

/**
 * The params map a FlutterBoost page (or FlutterBoost's openNative) puts under "params"; null when
 * the screen was opened without one.
 */
fun Intent.getParams(): Map<String, Any?>? =
    (getSerializableExtra("params") as? BoostFlutterActivity.SerializableMap)?.map
