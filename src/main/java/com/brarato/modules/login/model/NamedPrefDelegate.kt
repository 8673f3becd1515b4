/*
 * A property delegate that stores a value in the yxr_prefs preference file under the delegated
 * property's own name. Reads fall back to the default when the entry is missing or has another
 * type. Writes accept String, Boolean, Int, Float and Long and are applied asynchronously.
 */
package com.brarato.modules.login.model

import android.content.SharedPreferences
import com.brarato.base.utils.prefFile
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NamedPrefDelegate<T : Any>(
    private val defaultValue: T
) : ReadWriteProperty<Any?, T> {

    /**
     * The file is opened lazily on the first get or set, not at construction.
     */
    private val prefs: SharedPreferences by lazy { prefFile("yxr_prefs") }

    override operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val value = prefs.all[property.name]
        // A stored value is used only when it has the default value's type
        @Suppress("UNCHECKED_CAST")
        return if (defaultValue::class.javaObjectType.isInstance(value)) value as T else defaultValue
    }

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val name = property.name
        // A type outside these five throws, even though T allows any non-null type.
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
