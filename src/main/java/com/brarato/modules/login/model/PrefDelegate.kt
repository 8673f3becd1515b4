/*
 * Follows the same read and write rules as NamedPrefDelegate, but the file and key come from the
 * constructor. The delegated property's name is ignored, so differently named properties can share
 * one entry.
 */
package com.brarato.modules.login.model

import android.content.SharedPreferences
import com.brarato.base.utils.prefFile
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefDelegate<T : Any>(
    prefName: String,
    private val key: String,
    private val defaultValue: T
) : ReadWriteProperty<Any?, T> {

    /**
     * prefName is used only inside this lazy initializer, so the file is opened on first access.
     */
    private val prefs: SharedPreferences by lazy { prefFile(prefName) }

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // A Long 5 stored under the key, read with an Int default of 0, returns 0.
        val value = prefs.all[key]
        // A stored value is used only when it has the default value's type
        @Suppress("UNCHECKED_CAST")
        return if (defaultValue::class.javaObjectType.isInstance(value)) value as T else defaultValue
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // A type outside these five throws an Exception.
        when (value) {
            is String -> prefs.edit().putString(key, value).apply()
            is Boolean -> prefs.edit().putBoolean(key, value).apply()
            is Int -> prefs.edit().putInt(key, value).apply()
            is Float -> prefs.edit().putFloat(key, value).apply()
            is Long -> prefs.edit().putLong(key, value).apply()
            else -> throw Exception("Unsupported Type")
        }
    }
}
