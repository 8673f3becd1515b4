/*
 * Keeps one first-time flag for the estate guide in private preferences named guide_cache, opened
 * lazily through AppProvider.context.
 */
package com.brarato.cache

import android.content.Context
import android.content.SharedPreferences
import com.brarato.base.context.AppProvider

object GuideCache {

    private val prefs: SharedPreferences by lazy {
        AppProvider.context.getSharedPreferences("guide_cache", Context.MODE_PRIVATE)
    }

    fun setEstateFirst(boolean: Boolean) {
        prefs.edit().putBoolean("IS_ESTATE_FIRST", boolean).apply()
    }

    fun isEstateFirst(): Boolean {
        // Defaults to true, so a fresh install or a call to clear() reads as first time.
        return prefs.getBoolean("IS_ESTATE_FIRST", true)
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

}
