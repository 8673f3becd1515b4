/*
 * Persists the signed-in user's token, ids, profile fields and flags in the private "user_cache"
 * SharedPreferences file, read and written through one lazily opened preferences object and one
 * shared Editor. Every setter calls apply at once, so the write to disk is queued while later
 * reads already see the new value. Getters fall back to defaults when a key is absent: 0 for ids,
 * false for flags, an empty string for text, and null only for purchasedServices.
 */
package com.brarato.base.cache

import android.content.Context
import com.brarato.base.context.AppProvider

/**
 * 用户登录后的缓存
 */
object UserCache {

    private val prefs by lazy { AppProvider.context.getSharedPreferences("user_cache", Context.MODE_PRIVATE) }

    /**
     * One Editor is reused by every write; since each change is followed straight away by apply,
     * no edit stays pending between calls.
     */
    private val editor by lazy { prefs.edit() }

    fun saveToken(token: String?) {
        // A null token is ignored rather than clearing the stored one; clearToken does the
        // clearing.
        token?.let { editor.putString("KEY_TOKEN", it).apply() }
    }

    fun getToken(): String {
        return prefs.getString("KEY_TOKEN", "") ?: ""
    }

    fun clearToken() {
        // Logging out also drops purchasedServices, so its getter returns null until it is set
        // again.
        editor.remove("KEY_TOKEN").remove("purchasedServices").apply()
    }

    var isDemo: Boolean
        get() {
            return prefs.getBoolean("IS_DEMO", false)
        }
        set(value) {
            editor.putBoolean("IS_DEMO", value).apply()
        }

    var userId: Int
        get() {
            return prefs.getInt("userId", 0)
        }
        set(value) {
            editor.putInt("userId", value).apply()
        }
    var companyId: Int
        get() {
            return prefs.getInt("companyId", 0)
        }
        set(value) {
            editor.putInt("companyId", value).apply()
        }
    var purchasedServices: Int?
        get() {
            // contains separates an unset value (null) from a stored 0, which getInt alone could
            // not tell apart.
            return if (prefs.contains("purchasedServices")) {
                prefs.getInt("purchasedServices", 0)
            } else {
                null
            }
        }
        set(value) {
            if (value == null) {
                editor.remove("purchasedServices").apply()
            } else {
                editor.putInt("purchasedServices", value).apply()
            }
        }
    var employeeId: Int
        get() {
            return prefs.getInt("employeeId", 0)
        }
        set(value) {
            editor.putInt("employeeId", value).apply()
        }

    /**
     * 1是超管
     */
    fun setSuperFlag(flag: Int) {
        editor.putInt("superFlag", flag).apply()
    }

    fun isSuperMaster(): Boolean {
        // Only a stored 1 counts; an absent flag reads as 0 and so as false.
        return prefs.getInt("superFlag", 0) == 1
    }

    var photo: String?
        get() {
            return prefs.getString("photoAvatar", "")!!
        }
        set(value) {
            editor.putString("photoAvatar", value).apply()
        }
    var userName: String?
        get() {
            return prefs.getString("userName", "")!!
        }
        set(value) {
            editor.putString("userName", value).apply()
        }
    var userPhone: String?
        get() {
            return prefs.getString("userPhone", "")!!
        }
        set(value) {
            editor.putString("userPhone", value).apply()
        }
    var userOpenLock: Boolean
        get() {
            return prefs.getBoolean("isOpenLock", false)
        }
        set(value) {
            editor.putBoolean("isOpenLock", value).apply()
        }

    fun clear() {
        // Removes every key in user_cache, not just the token as clearToken does.
        editor.clear().apply()
    }
}
