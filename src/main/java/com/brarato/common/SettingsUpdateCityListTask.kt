/*
 * Collects each city map's id as a string, requests the areas for those ids from SettingsService
 * over Net.jsonRetrofit, and passes the reply to settings.writeCityAreaToSQLite.
 */
package com.brarato.common

import com.brarato.net.Net
import com.brarato.service.api.SettingsService

internal class SettingsUpdateCityListTask(private val cityList: List<Map<String, Any>>, private val settings: Settings) {

    suspend operator fun invoke() {
        cityList.map { settings.optString(it["id"]) }.apply {
            with(Net.jsonRetrofit.create(SettingsService::class.java)) {
                settings.writeCityAreaToSQLite(getCityAreaList(this@apply))
            }
        }
    }
}
