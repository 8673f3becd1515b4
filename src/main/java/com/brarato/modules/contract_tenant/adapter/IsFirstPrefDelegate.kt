/*
 * Backs a Boolean property with the preferences from prefFile, keyed by the property's name, so
 * same-named properties anywhere share one value that persists between launches.
 */
package com.brarato.modules.contract_tenant.adapter

import android.content.SharedPreferences
import com.brarato.base.utils.prefFile
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IsFirstPrefDelegate(private val defaultValue: Boolean) :
    ReadWriteProperty<Any?, Boolean> {

    private val prefs: SharedPreferences by lazy { prefFile("yxr_prefs") }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
       return prefs.all[property.name] as? Boolean ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putBoolean(property.name, value).apply()
    }
}
