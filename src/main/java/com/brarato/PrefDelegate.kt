/*
 * A Kotlin property delegate that persists a value in the "yxr_prefs" SharedPreferences file,
 * keyed by the property's name. On read the type comes from the default value, and on write it
 * comes from the value. Only String, Int, Boolean, Float and Long are supported, and other types
 * throw. Each delegate opens the file lazily on first use.
 */
package com.brarato

import android.content.SharedPreferences
import com.brarato.base.utils.prefFile
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class PrefDelegate<T : Any>(private val defaultValue: T) : ReadWriteProperty<Any?, T> {

    private val prefs: SharedPreferences by lazy { prefFile("yxr_prefs") }

    @Suppress("UNCHECKED_CAST")
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        // Reading through the all map means a value of a different type under the same key falls
        // back to the default, with no ClassCastException.
        val res: Any = when (defaultValue) {
            is String -> (all[property.name] as? String) ?: defaultValue
            is Int -> (all[property.name] as? Int) ?: defaultValue
            is Boolean -> (all[property.name] as? Boolean) ?: defaultValue
            is Float -> (all[property.name] as? Float) ?: defaultValue
            is Long -> (all[property.name] as? Long) ?: defaultValue
            else -> throw Exception("Unsupported Type")
        }
        res as T
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after this sees the new value.
        when (value) {
            is String -> prefs.edit().putString(property.name, value).apply()
            is Boolean -> prefs.edit().putBoolean(property.name, value).apply()
            is Int -> prefs.edit().putInt(property.name, value).apply()
            is Float -> prefs.edit().putFloat(property.name, value).apply()
            is Long -> prefs.edit().putLong(property.name, value).apply()
            else -> throw Exception("Unsupported Type")
        }
    }

}
