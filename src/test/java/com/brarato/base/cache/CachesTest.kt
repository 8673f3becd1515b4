/*
 * Checks how the preference-based caches behave under Robolectric, with AppProvider as the
 * application. The first test takes UserCache and UserTempCache through token saving, logout and
 * the super-master flag. The second shows that Configs keeps its values when the user_cache
 * preferences are wiped. The third reads ThemeCache.primary from stored theme JSON and falls back
 * to the built-in default.
 */
package com.brarato.base.cache

import com.brarato.base.context.AppProvider
import com.brarato.base.utils.clearPref
import com.brarato.base.utils.prefFile
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The caches that login, logout and every screen read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class CachesTest {

    @Test
    fun userCacheKeepsTokenUntilClearedAndLogoutLeavesTempCache() {
        UserCache.saveToken("t1")
        // A null token is ignored, so the earlier t1 stays.
        UserCache.saveToken(null)
        assertEquals("t1", UserCache.getToken())

        UserCache.purchasedServices = 3
        UserCache.clearToken()
        assertEquals("", UserCache.getToken())
        // clearToken sets the token to an empty string and resets purchasedServices to null.
        assertNull(UserCache.purchasedServices)

        UserCache.setSuperFlag(2)
        // Flag 2 does not make a super master, while flag 1 does.
        assertFalse(UserCache.isSuperMaster())
        UserCache.setSuperFlag(1)
        assertTrue(UserCache.isSuperMaster())

        // An unset activity flag reads -1, and the null save below leaves the stored 2 in place.
        assertEquals(-1, UserTempCache.getActivityFlag())
        UserTempCache.saveActivityFlag(2)
        UserTempCache.saveActivityFlag(null)
        UserCache.userId = 9
        // clear resets UserCache fields such as userId to 0 and leaves UserTempCache alone, so its
        // flag 2 survives logout.
        UserCache.clear()
        assertEquals(0, UserCache.userId)
        assertEquals(2, UserTempCache.getActivityFlag())
    }

    @Test
    fun configsPersistAndSurviveLogoutPrefs() {
        Configs.isFirstEnter = false
        Configs.setCityHouse("上海")
        // Wiping user_cache does not touch Configs, so its values are not kept in that file.
        clearPref("user_cache")
        assertFalse(Configs.isFirstEnter)
        assertEquals("上海", Configs.cityHouse)
        // A city that was never set reads as an empty string.
        assertEquals("", Configs.cityRoom)
    }

    @Test
    fun themePrimaryComesFromFlutterThemeOrFallsBack() {
        val builtIn = ThemeCache.primary
        // The built-in primary colour is the primary entry parsed from defaultThemeData.
        assertEquals(builtIn, android.graphics.Color.parseColor(JSONObject(ThemeCache.defaultThemeData).getString("primary")))

        ThemeCache.themeData = """{"primary":"#FF0000"}"""
        assertEquals(0xFFFF0000.toInt(), ThemeCache.primary)

        // Theme data that does not parse falls back to the built-in colour instead of failing.
        ThemeCache.themeData = "not json"
        assertEquals(builtIn, ThemeCache.primary)

        ThemeCache.themeData = """{"primary":"#00FF00"}"""
        ThemeCache.clear()
        // clear drops the stored theme, so primary returns to the default and the theme_cache file
        // is left empty.
        assertEquals(builtIn, ThemeCache.primary)
        assertTrue(prefFile("theme_cache").all.isEmpty())
    }
}
