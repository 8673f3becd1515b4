/*
 * Backs a String property with the preferences from prefFile, keyed by the property's name; reads
 * return defaultValue when the key is absent or holds a non-String.
 */
package com.brarato.modules.contract_tenant.adapter

import android.content.SharedPreferences
import com.brarato.base.utils.prefFile
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefRentEndPrefDelegate(private val defaultValue: String) :
    ReadWriteProperty<Any?, String> {

    private val prefs: SharedPreferences by lazy { prefFile("yxr_prefs") }

    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
       return prefs.all[property.name] as? String ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        // apply() makes the new value readable immediately while the disk write happens
        // asynchronously.
        prefs.edit().putString(property.name, value).apply()
    }
}
