package com.brarato.ext

import android.content.Context

/**
 * 权限询问记录: which permission groups (by key) the system has already been asked for.
 */
object PMCache {
    private const val PREF_NAME = "pm_cache"

    fun setAsked(context: Context, key: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply()
    }
}
