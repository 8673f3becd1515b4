package com.brarato.ext

/**
 * An empty list passes for any T; a null element passes only when T is nullable.
 */
inline fun <reified T> Any.asList(): List<T>? {
    if (this !is List<*>)
        return null
    // The cast to `List<T>` is unchecked because of erasure, so every element is
    // verified here; a list holding any other type gives null.
    for (item in this) {
        if (item !is T) return null
    }
    @Suppress("UNCHECKED_CAST")
    return this as List<T>
}

/**
 * An empty map passes for any K and V; a null key or value passes only when K or V is nullable.
 */
inline fun <reified K, reified V> Any.asMap(): Map<K, V>? {
    if (this !is Map<*, *>)
        return null
    // Verify keys and values individually, since the erased cast checks neither.
    for (key in this.keys) {
        if (key !is K) return null
    }
    for (value in this.values) {
        if (value !is V) return null
    }
    @Suppress("UNCHECKED_CAST")
    return this as Map<K, V>
}

/**
 * 对过滤条件的过滤
 */
fun MutableMap<String, Any>.filterMap(filterMap: Map<String, Any?>) {
    // A null value removes that key and any other value overwrites it; keys absent from filterMap
    // stay untouched.
    filterMap.forEach { (k, v) ->
        if (v == null)
            remove(k)
        else
            put(k, v)
    }
}
