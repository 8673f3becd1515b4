package com.brarato.utils

import android.content.Context
import com.brarato.base.cache.Configs
import com.brarato.common.UserManager
import com.brarato.service.entity.litepal.CityData
import org.litepal.LitePal

/**
 * The city a new building starts in.
 */
class LocationApi {

    /**
     * The city id chosen last on the create-building form (saved in "flutter_cache"), else the
     * city of the last location fix ([Configs.city], found by name), else the company's default
     * city; "" when none is known.
     */
    fun getCurrCityId(context: Context): String {
        context.getSharedPreferences("flutter_cache", Context.MODE_PRIVATE)
            .getString("create_house_last_city_id", null)?.let { return it }
        if (Configs.city.isNotEmpty()) {
            LitePal.where("name = ?", Configs.city).findFirst(CityData::class.java)?.let { return it.cityId }
        }
        return UserManager.getDefaultCity()?.cityId ?: ""
    }
}
