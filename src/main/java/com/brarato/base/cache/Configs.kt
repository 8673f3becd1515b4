package com.brarato.base.cache

import com.brarato.BuildConfig
import com.brarato.base.utils.pref
import com.brarato.net.Environment

/**
 * 应用配置缓存（不随登录清除）
 */
object Configs {

    private const val PREF_NAME = "brarato_configs"

    /**
     * True until the user has agreed to the privacy notice on the first start.
     */
    var isFirstEnter: Boolean by pref(PREF_NAME, "isFirstEnter", true)

    var isOauthLogin: Boolean by pref(PREF_NAME, "isOauthLogin", false)

    var versionCode: Int by pref(PREF_NAME, "versionCode", 0)

    val version: String get() = BuildConfig.VERSION_NAME

    val userAgent: String get() = "Brarato/$version (com.brarato; build:${BuildConfig.VERSION_CODE}; Android)"

    val host: String get() = Environment.host

    /**
     * City from the last location fix.
     */
    var city: String by pref(PREF_NAME, "city", "")

    val cityHouse: String get() = cityHouseValue

    val cityRoom: String get() = cityRoomValue

    private var cityHouseValue: String by pref(PREF_NAME, "cityHouse", "")

    private var cityRoomValue: String by pref(PREF_NAME, "cityRoom", "")

    fun setCityHouse(city: String) {
        cityHouseValue = city
    }

    fun setCityRoom(city: String) {
        cityRoomValue = city
    }

    var cityBuilding: String by pref(PREF_NAME, "cityBuilding", "")

    /**
     * True when the house list shows as a list, false as a grid.
     */
    var houseLayoutManager: Boolean by pref(PREF_NAME, "houseLayoutManager", true)
}
