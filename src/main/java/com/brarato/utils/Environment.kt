package com.brarato.utils

import android.content.SharedPreferences
import android.view.View
import com.brarato.BuildConfig
import com.brarato.base.utils.prefFile
import com.brarato.base.widget.dialog.SinglePicker
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object Environment {

    private const val Online = "https://www.host.example/api/v1/"
    private const val DEV = "http://www-dev.host.example/api/v1/"
    private const val G1 = "http://www-g1.host.example/api/v1/"
    private const val G2 = "http://www-g2.host.example/api/v1/"
    private const val G3 = "http://www-g3.host.example/api/v1/"
    private const val G4 = "http://www-g4.host.example/api/v1/"

    val isDev: Boolean
        get() = host == DEV

    val isOnline: Boolean
        get() = host == Online

    // Stored in the config preferences under "HOST", falls back to DEV in debug builds and Online otherwise
    internal var host: String by object : ReadWriteProperty<Any, String> {
        private val prefs: SharedPreferences by lazy { prefFile("brarato_configs") }

        override fun getValue(thisRef: Any, property: KProperty<*>): String {
            // Reading via prefs.all with an is-String check means a non-string value stored under
            // "HOST" also yields the fallback rather than throwing.
            val value = prefs.all["HOST"]
            return if (value is String) value else if (BuildConfig.DEBUG) DEV else Online
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            prefs.edit().putString("HOST", value).apply()
        }
    }

    private val list = listOf<String>(
        Online,
        DEV,
        G1,
        G2,
        G3,
        G4
    )

    fun showPicker(anchor: View) {
        // Release builds never attach the listener, so the host can only be switched in debug
        // builds.
        if (!BuildConfig.DEBUG) {
            return
        }

        anchor.setOnLongClickListener {
            // If the stored host is not one of the listed entries, this is -1 and is passed to
            // setSelection unchanged.
            val i = list.indexOfFirst { host == it }
            SinglePicker(anchor.context, list)
                .setSelection(i)
                .show { _, item -> host = item }
            true
        }
    }
}
