/*
 * Property delegate that stores a Kotlin var in a preferences file, keyed by the property's name.
 * Reads work only with a Boolean default and fall back to it when the key is missing or holds
 * another type. Writes accept String, Boolean, Int, Float or Long and save through apply.
 */
package com.brarato.modules.login

import com.brarato.base.utils.prefFile
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefDelegate<T : Any>(private val defaultValue: T) : ReadWriteProperty<Any?, T> {
    /**
     * The file is opened on first access, so creating the delegate does not touch storage.
     */
    private val prefs by lazy {
        prefFile("yxr_prefs")
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val res: Any = when (defaultValue) {
            is Boolean -> prefs.all[property.name] as? Boolean ?: defaultValue
            else -> throw Exception("Unsupported Type")
        }

        return res as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val name = property.name
        when (value) {
            is String -> prefs.edit().putString(name, value).apply()
            is Boolean -> prefs.edit().putBoolean(name, value).apply()
            is Int -> prefs.edit().putInt(name, value).apply()
            is Float -> prefs.edit().putFloat(name, value).apply()
            is Long -> prefs.edit().putLong(name, value).apply()
            else -> throw Exception("Unsupported Type")
        }
    }
}
