/*
 * Backs a delegated property with the preferences file opened by prefFile, using the property's
 * name as the key; the file is opened lazily on the first read or write.
 */
package faraday.bridge

import com.brarato.base.utils.prefFile
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefDelegate<T> (private val defaultValue: T) : ReadWriteProperty<Any?, T> {
    private val prefs by lazy { prefFile("yxr_prefs") }
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // A null default makes every read return null, whatever is stored; an Int stored under a
        // Long default also falls back to the default.
        val value = prefs.all[property.name]
        // 仅当存储值与默认值类型一致时才使用
        return if (defaultValue != null && (defaultValue as Any).javaClass.isInstance(value)) value as T else defaultValue
    }
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val name = property.name
        // A null value, or any type not listed here, throws.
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
