/*
 * Persists the API host, the upload host and a gray flag in one preferences file through a local
 * delegate, which reads the stored map on every access instead of caching values here. host stays
 * the production URL until a value is stored under HOST. isOnline and isDev compare host with the
 * constants by exact string equality.
 */
package com.brarato.net

import android.view.View
import com.brarato.base.utils.prefFile
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object Environment {
    private const val Online = "https://www.api-host.example/api/v1/"
    private const val DEV = "http://www-dev.api-host.example/api/v1/"
    private const val G1 = "http://www-g1.api-host.example/api/v1/"
    private const val G2 = "http://www-g2.api-host.example/api/v1/"
    private const val G3 = "http://www-g3.api-host.example/api/v1/"
    private const val G4 = "http://www-g4.api-host.example/api/v1/"
    private const val G5 = "http://www-g5.api-host.example/api/v1/"
    private const val G6 = "http://www-g6.api-host.example/api/v1/"

    private const val PREF_NAME = "brarato_configs"

    var host: String by pref(Online, "HOST")

    /**
     * The storage host uploads go to ("host:port", over http); empty keeps the upload SDK's own hosts.
     */
    var uploadHost: String by pref("", "UPLOAD_HOST")

    var isGray: Boolean by pref(false, "isGray")

    /**
     * Exact match: a stored host without the trailing slash counts as not online.
     */
    fun isOnline() = host == Online
    fun isDev() = host == DEV

    // Environment switching is disabled; no listener is attached.
    fun showPicker(anchor: View) {
    }

    private fun showPickerDialog(anchor: View): Boolean {
        EnvDialog(anchor.context, list).show()
        return true
    }

    /**
     * Hosts handed to EnvDialog, in this order.
     */
    private val list = listOf(
            Online,
            DEV,
            G1,
            G2,
            G3,
            G4,
            G5,
            G6
    )

    // Property backed by a SharedPreferences entry; stored values of another type fall back to the default.
    private inline fun <reified T> pref(defaultValue: T, key: String) = object : ReadWriteProperty<Any?, T> {
        // Each delegated property gets its own delegate object, and prefFile runs on that
        // property's first get or set.
        private val prefs by lazy { prefFile(PREF_NAME) }

        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            val value = prefs.all[key]
            // The check uses the reified type, so if HOST were stored as an Int, host would return
            // the production URL default.
            return if (value is T) value else defaultValue
        }

        // apply() writes asynchronously. Any type other than the five listed throws on write.
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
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
}
