/*
 * Property delegate that keeps a property's value in a SharedPreferences file, keyed by the
 * property's name. The type of the default value decides which type is read back, while the
 * runtime type of the assigned value picks the put call. The preferences file is opened lazily on
 * first access.
 */
package com.brarato.push

import android.content.SharedPreferences
import com.brarato.base.utils.prefFile
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class PrefDelegate<T>(private val defaultValue: T) : ReadWriteProperty<Any?, T> {

    /**
     * Reads go through prefs.all with a safe cast, so a value stored under the same key with
     * another type falls back to the default.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // String, Boolean, Int, Long and Float values are read back from prefs. For any other
        // type the default is returned.
        val res: Any = when (val dv = defaultValue) {
            is String -> prefs.all[property.name] as? String ?: dv
            is Boolean -> prefs.all[property.name] as? Boolean ?: dv
            is Int -> prefs.all[property.name] as? Int ?: dv
            is Long -> prefs.all[property.name] as? Long ?: dv
            is Float -> prefs.all[property.name] as? Float ?: dv
            else -> {
                return defaultValue
            }
        }

        // The unchecked cast holds because res is either the default itself or a stored value of
        // the default's type.
        return res as T

    }

    /**
     * Writes use apply, so they are committed asynchronously, and any type other than these five
     * throws.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        when (value) {
            is String -> prefs.edit().putString(property.name, value).apply()
            is Boolean -> prefs.edit().putBoolean(property.name, value).apply()
            is Int -> prefs.edit().putInt(property.name, value).apply()
            is Float -> prefs.edit().putFloat(property.name, value).apply()
            is Long -> prefs.edit().putLong(property.name, value).apply()
            else -> throw Exception("Unsupported Type")
        }
    }


    private val prefs: SharedPreferences by lazy {
        prefFile("yxr_prefs")
    }

}
