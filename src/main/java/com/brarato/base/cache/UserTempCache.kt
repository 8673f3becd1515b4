/*
 * Holds the token and an activity flag from before login in a separate "user_temp_cache"
 * preferences file, opening a fresh Editor and applying it for each write.
 */
package com.brarato.base.cache

import android.content.Context
import com.brarato.base.context.AppProvider

/**
 * 用户登录前的临时缓存
 */
object UserTempCache {

    private val prefs by lazy { AppProvider.context.getSharedPreferences("user_temp_cache", Context.MODE_PRIVATE) }

    fun saveToken(token: String?) {
        token?.let { prefs.edit().putString("KEY_TOKEN", it).apply() }
    }

    fun getToken(): String {
        return prefs.getString("KEY_TOKEN", "") ?: ""
    }

    fun clearToken() {
        prefs.edit().remove("KEY_TOKEN").apply()
    }

    fun saveActivityFlag(userType: Int?) {
        userType?.let { prefs.edit().putInt("KEY_TEMP_ACTIVITY_FLAG", it).apply() }
    }

    fun getActivityFlag(): Int {
        // Returns -1 when no flag was ever saved; a null passed to saveActivityFlag leaves the old
        // value in place.
        return prefs.getInt("KEY_TEMP_ACTIVITY_FLAG", -1)
    }

    /**
     * 不要轻易使用这个，里面存了隐私键值对，注意保存
     */
    fun clear() {
        prefs.edit().clear().apply()
    }

}
