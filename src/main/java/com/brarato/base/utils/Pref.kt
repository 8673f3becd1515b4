/*
 * Preference helpers backed by AppProvider.context. prefFile opens a private SharedPreferences
 * file, and the pref delegates read and write one key each through PrefProperty. The file is
 * opened lazily on the first get or set, so AppProvider must be attached by then. The type is
 * passed as its boxed class so stored values can be checked with isInstance.
 */
package com.brarato.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.brarato.base.context.AppProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun prefFile(name: String): SharedPreferences =
        AppProvider.context.getSharedPreferences(name, Context.MODE_PRIVATE)

fun clearPref(name: String) {
    prefFile(name).edit().clear().apply()
}

/**
 * Property stored in the "yxr_prefs" preference file under the property's name.
 */
inline fun <reified T : Any> pref(default: T): ReadWriteProperty<Any?, T> = PrefProperty("yxr_prefs", null, default, T::class.javaObjectType)

/**
 * Property stored in the preference file [name] under [key].
 */
inline fun <reified T : Any> pref(name: String, key: String, default: T): ReadWriteProperty<Any?, T> = PrefProperty(name, key, default, T::class.javaObjectType)

class PrefProperty<T : Any>(private val name: String, private val key: String?, private val default: T, private val type: Class<T>) : ReadWriteProperty<Any?, T> {
    private val prefs by lazy { prefFile(name) }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // Reads through the map of all entries, so a missing key, or one stored as another type
        // (an Int under a Boolean property, say), yields the default instead of throwing.
        val value = prefs.all[key ?: property.name]
        return if (value != null && type.isInstance(value)) {
            @Suppress("UNCHECKED_CAST")
            value as T
        } else default
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val k = key ?: property.name
        // Only String, Boolean, Int, Float and Long can be written; each write is applied
        // asynchronously.
        when (value) {
            is String -> prefs.edit().putString(k, value).apply()
            is Boolean -> prefs.edit().putBoolean(k, value).apply()
            is Int -> prefs.edit().putInt(k, value).apply()
            is Float -> prefs.edit().putFloat(k, value).apply()
            is Long -> prefs.edit().putLong(k, value).apply()
            else -> throw Exception("Unsupported Type")
        }
    }
}
