/*
 * Runs only when keys include citylist. It clears the CityData table, builds one CityData per map
 * in settingsMap["citylist"], passes them to settings.saveSQL, and then hands the raw maps to
 * settings.updateCityList.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.CityData
import org.litepal.LitePal

internal class SettingsSaveCityTask(
    private val keys: List<String>,
    private val settingsMap: Map<String, Any?>,
    private val settings: Settings
) {

    operator fun invoke() {
        // update city list
        if (keys.contains("citylist")) {
            LitePal.deleteAll(CityData::class.java)
            // If citylist is not a list, or any element is not a map, cityList is null, so the
            // table stays cleared and nothing is saved.
            val cityList = (settingsMap["citylist"] as? List<*>)
                ?.takeIf { it.all { entry -> entry is Map<*, *> } }
                ?.map {
                    @Suppress("UNCHECKED_CAST")
                    (it as Map<String, Any>)
                }
            val result = cityList?.map {
                CityData().apply {
                    enName = settings.optString(it["enName"])
                    cityId = settings.optString(it["id"])
                    name = settings.optString(it["name"])
                    parentId = settings.optInt(it["parentId"])
                }
            }
            // save api data to local sql database
            result?.apply {
                settings.saveSQL(this)
            }
            // update city area list
            settings.updateCityList(cityList)
        }
    }
}
