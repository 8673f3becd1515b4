// Stand-in for the g_faraday Flutter plugin (not served): turns what native code holds (bundles,
// serializable maps and lists) into values the standard message codec carries.
package com.brarato.flutter.g_faraday

import android.os.Bundle

internal fun Any?.toChannelValue(): Any? = when (this) {
    null, is Boolean, is Int, is Long, is Double, is String, is ByteArray -> this
    is Float -> toDouble()
    is Short -> toInt()
    is Byte -> toInt()
    is Bundle -> keySet().associateWith { @Suppress("DEPRECATION") get(it).toChannelValue() }
    is Map<*, *> -> entries.associate { (k, v) -> k.toChannelValue() to v.toChannelValue() }
    is Iterable<*> -> map { it.toChannelValue() }
    is Array<*> -> map { it.toChannelValue() }
    else -> toString()
}
