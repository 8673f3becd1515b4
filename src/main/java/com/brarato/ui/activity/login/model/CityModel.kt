/*
 * Supplies the city list as SetUpCityBean items. It reads local LitePal CityData rows first and
 * calls the settings service for "citylist" only when no local rows are found. Both sources are
 * mapped into one list, which is handed to the listener. On the network path the listener runs
 * later, from the enqueue callback tied to the lifecycle provider.
 */
package com.brarato.ui.activity.login.model

import android.content.Context
import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.base.utils.EmptyUtils
import com.brarato.service.api.SettingsService
import com.brarato.service.entity.bean.SetUpCityBean
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.response.SettingsListResponse
import org.litepal.LitePal

class CityModel constructor(private val context: Context, private val provider: LifecycleProvider<*>) {
    /***
     * 获取城市列表
     */
    fun getCityList(listener: (List<SetUpCityBean>) -> Unit) {
        // One list is filled by whichever source is used, then passed to the listener.
        val list = mutableListOf<SetUpCityBean>()
        val cityData = LitePal.findAll(CityData::class.java)
        // When local rows exist, the network is never contacted.
        if (EmptyUtils.isNotEmpty(cityData)) {
            cityData.convertToCityData(list)
            listener.invoke(list)
        } else {
            Net.rxRetrofit.create(SettingsService::class.java)
                    .getSettingsListRx(listOf("citylist"))
                    .enqueue(provider) {
                        // The listener fires from this callback, so callers get the list only
                        // after getCityList has returned.
                        it.citylist.convertCitylistBean(list)
                        listener.invoke(list)
                    }
        }
    }


    private fun List<CityData>.convertToCityData(target: MutableList<SetUpCityBean>) {
        forEach {
            val bean = SetUpCityBean().apply {
                cityId = it.cityId
                name = it.name
                // Local rows carry no separate Chinese name, so chName repeats name.
                chName = it.name
                enName = it.enName
            }
            target.add(bean)
        }
    }

    /***
     * 转换接口返回的城市列表
     */
    private fun List<SettingsListResponse.CitylistBean>.convertCitylistBean(target: MutableList<SetUpCityBean>) {
        forEach {
            val bean = SetUpCityBean().apply {
                // The response names the key id, where the local row uses cityId.
                cityId = it.id
                name = it.name
                chName = it.chName
                enName = it.enName
            }
            target.add(bean)
        }
    }
}
