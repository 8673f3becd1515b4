package com.brarato.base.cache

import android.graphics.Color
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.brarato.R
import com.brarato.base.context.AppProvider
import com.brarato.base.utils.prefFile
import org.json.JSONObject

/**
 * 主题缓存: the theme JSON that Flutter hands over (Data#updateNativeThemeData) and the colours
 * native screens take from it.
 */
object ThemeCache {

    private const val KEY_THEME = "themeData"

    private val prefs by lazy { prefFile("theme_cache") }

    /**
     * The theme as it was built into the app: {"primary":"#RRGGBB"}.
     */
    val defaultThemeData: String
        get() = JSONObject().put("primary", toHex(color(R.color.themeColor))).toString()

    /**
     * The theme last sent by Flutter, or the default one.
     */
    var themeData: String
        get() = prefs.getString(KEY_THEME, null) ?: defaultThemeData
        set(value) {
            prefs.edit().putString(KEY_THEME, value).apply()
        }

    /**
     * 主题色: "primary" of the theme JSON, the built-in theme colour when it is absent or unreadable.
     */
    fun getPrimary(): Int = try {
        Color.parseColor(JSONObject(themeData).getString("primary"))
    } catch (e: Exception) {
        color(R.color.themeColor)
    }

    val primary: Int
        @JvmName("primary") get() = getPrimary()

    fun color(@ColorRes id: Int): Int = ContextCompat.getColor(AppProvider.context, id)

    fun clear() {
        prefs.edit().clear().apply()
    }

    private fun toHex(color: Int) = String.format("#%06X", 0xFFFFFF and color)
}
