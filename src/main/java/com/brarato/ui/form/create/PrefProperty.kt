/*
 * Persists one Kotlin property in the "yxr_prefs" preferences file under the property's own name,
 * returning the default whenever no stored value of the default's type exists.
 */
package com.brarato.ui.form.create

import android.content.SharedPreferences
import com.brarato.base.utils.prefFile
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefProperty<T>(private val defaultValue: T): ReadWriteProperty<Any?, T> {
    /**
     * Lazy, so the file is opened on first read or write.
     */
    private val prefs: SharedPreferences by lazy {
        prefFile("yxr_prefs")
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val v = prefs.all[property.name]
        @Suppress("UNCHECKED_CAST")
        return when {
            // The type check uses the default's class, so a null default always returns null.
            defaultValue != null && defaultValue.javaClass.isInstance(v) -> v as T
            else -> defaultValue
        }

    }

    /**
     * Writes with apply(), so the save finishes asynchronously; any type other than the five
     * listed throws.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val name = property.name
        when (value) {
            is String -> prefs.edit().putString(name, value as String).apply()
            is Boolean -> prefs.edit().putBoolean(name, value as Boolean).apply()
            is Int -> prefs.edit().putInt(name, value as Int).apply()
            is Float -> prefs.edit().putFloat(name, value as Float).apply()
            is Long -> prefs.edit().putLong(name, value as Long).apply()
            else -> throw Exception("Unsupported Type")
        }
    }
}
