/*
 * Keeps a local LitePal copy of server-side settings dictionaries in step with the server.
 * refresh() fetches a hash for each dictionary key, stores the hashes for keys in careKeys as
 * SettingHashData, and compares them with the previously stored hashes to choose which
 * dictionaries to download. When the local hash table is empty, every care key is downloaded; the
 * table is emptied on purpose when no cities or no id-card type with key 1 are stored.
 * writeSettingsListToSQLite then hands each downloaded dictionary to save, saveLivingCostType or
 * saveCity, and each of these writes its rows in its own IO coroutine. A failure in refresh or in
 * a saveData task deletes the stored hashes, so the next refresh asks for every key again.
 */
package com.brarato.common

import com.brarato.base.utils.LogUtil
import com.brarato.net.Net
import com.brarato.net.NetErrorHandler
import com.brarato.net.onError
import com.brarato.service.api.SettingsService
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.ChannelData
import com.brarato.service.entity.litepal.CityAreaData
import com.brarato.service.entity.litepal.CityAreaRoadData
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.litepal.ConfigData
import com.brarato.service.entity.litepal.ContractRelationData
import com.brarato.service.entity.litepal.ContractTagData
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.DemandHouseTypeData
import com.brarato.service.entity.litepal.DemandPointData
import com.brarato.service.entity.litepal.FlatmateTypeData
import com.brarato.service.entity.litepal.HouseModelData
import com.brarato.service.entity.litepal.HouseStateData
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.entity.litepal.JobData
import com.brarato.service.entity.litepal.LivingCostTypeData
import com.brarato.service.entity.litepal.OrientationData
import com.brarato.service.entity.litepal.RoomTypeData
import com.brarato.service.entity.litepal.SettingHashData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport
import org.litepal.extension.deleteAll
import org.litepal.extension.deleteAllAsync
import org.litepal.extension.findAll

class Settings {
    /**
     * Counter shared by the save coroutines. It is set to the number of requested keys, and every
     * saveSQL call decrements it under a lock on this instance.
     */
    private var count = 0
    /**
     * The 17 server keys this class keeps. saveHashData drops hashes for any other key, and an
     * empty local hash table means all of these are requested.
     */
    private val careKeys = listOf(
        "citylist", "country", "bank", "job", "idcardtypes",
        "potentialflatmatetype", "demandhousetype", "demandpoint", "orientation",
        "livingcosttypelist", "potentialhousemodel", "potentialhousestate",
        "roomtype", "channel",  "config", "contactrelationship", "contags",
    )

    // 在合适的时机，尝试刷新设置信息，本地也应该保存上一次的相同字段
    fun refresh() {
        // Runs on the IO dispatcher with NetErrorHandler in its context. The onError lambda
        // attached below logs the message and clears the stored hashes.
        CoroutineScope(Dispatchers.IO + NetErrorHandler).launch {
            //获取本地城市列表
            val cityList = LitePal.findAll<CityData>()
            //获取本地缓存数据
            val cardType = IdCardTypeData.findByKey(1)
            //城市列表和身份类型都要存在才可以
            if (cityList.isEmpty() || cardType == null) {
                // Clearing the hashes here leaves localHash empty below, which forces a download
                // of every care key even if the server hashes are unchanged.
                LitePal.deleteAll<SettingHashData>()
            }
            //既要有本地保存的hash数据，又要存在城市列表和身份类型 才可以
            val localHash =  LitePal.findAll<SettingHashData>()

            val settingsService = Net.jsonRetrofit.create(SettingsService::class.java)

            // localHash was read before this call because saveHashData overwrites the table
            // straight away. Without that order, the old values would be lost before they could be
            // compared.
            val callHashList = settingsService.settingsHasHList()

            //缓存请求回来的数据
            this@Settings.saveHashData(callHashList)

            // Only keys that already have a local hash are compared. Example: local {bank: a, job:
            // b} against server {bank: a, job: c} gives [job]. A key missing from the server map
            // compares as null and is selected. A care key with no local row is only picked when
            // the table is empty.
            val shouldUpdateKeys =
                if (localHash.isEmpty()) {
                    //本地无缓存，直接请求全部
                    careKeys
                } else {
                    // 服务端字典中key在我们关注列表并且key对应信息改变的key集合
                    localHash.filter { it.key in careKeys && callHashList[it.key] != it.value }
                        .map {
                            it.key
                        }
                }
            if (shouldUpdateKeys.isNotEmpty()) {
                count = shouldUpdateKeys.size
                // The response is read below as a map from key to raw value. Most dictionaries are
                // maps of id to name, while citylist and livingcosttypelist are lists of maps.
                val map = Net.jsonRetrofit.create(SettingsService::class.java).getSettingsList(shouldUpdateKeys)
                this@Settings.writeSettingsListToSQLite(map, shouldUpdateKeys)
            }
        }.onError { _, message ->
            LogUtil.e("litePalChange", message)
            //失败就清空缓存
            LitePal.deleteAllAsync<SettingHashData>().listen {  }
        }
    }

    //把请求回来的key-value数据转为LitePal能识别的数据，并存储在本地
    private fun saveHashData(map: Map<String, String>) {
        // Replaces the whole table, so a key the server no longer returns loses its stored hash.
        LitePal.deleteAll<SettingHashData>()
        saveSQL(
            map
                .filter { it.key in careKeys }
                .map {
                    SettingHashData().apply {
                        key = it.key
                        value = it.value
                    }
                })
    }

    /**
     * Every call here launches its own coroutine and returns at once. The dictionaries are
     * therefore written concurrently, and refresh does not wait for any of them.
     */
    private fun writeSettingsListToSQLite(settings: Map<String, Any>, keys: List<String>) {
        saveCity(keys, settings)
        saveLivingCostType(keys, settings)
        // A non-numeric key makes toInt throw inside the saveData task, which clears the stored
        // hashes and rethrows.
        save(settings, keys, "job") { JobData(key = it.key.toInt(), name = it.value) }
        save(settings, keys, "bank") { BankData(key = it.key.toInt(), name = it.value) }
        save(settings, keys, "country") { CountryData(key = it.key.toInt(), name = it.value) }
        save(settings, keys, "idcardtypes") { IdCardTypeData(key = it.key.toInt(), name = it.value) }
        save(settings, keys, "potentialflatmatetype") { FlatmateTypeData(key = it.key.toInt(), name = it.value) }
        save(settings, keys, "demandhousetype") { DemandHouseTypeData(key = it.key.toInt(), name = it.value) }
        save(settings, keys, "demandpoint") { DemandPointData(key = it.key.toInt(), name = it.value) }
        save(settings, keys, "orientation") { OrientationData(key = it.key.toInt(), name = it.value) }
        save(settings, keys, "roomtype") { RoomTypeData(key = it.key.toInt(), name = it.value) }
        save(settings, keys, "potentialhousemodel") { HouseModelData(key = it.key.toInt(), name = it.value) }
        save(settings, keys, "potentialhousestate") { HouseStateData(key = it.key.toInt(), name = it.value) }
        // channel and config keep their keys as strings, so they skip the toInt conversion.
        save(settings, keys, "channel") { ChannelData(channelId = it.key, name = it.value) }
        save(settings, keys, "config") { ConfigData(name = it.key, value = it.value) }
        save(settings, keys, "contactrelationship") { ContractRelationData(key = it.key.toInt(), name = it.value) }
        save(settings, keys, "contags") {
            ContractTagData(key = it.key.toInt(), name = it.value)
        }
    }

    private fun saveCity(keys: List<String>, settings: Map<String, Any>): Job =
        CoroutineScope(Dispatchers.IO + NetErrorHandler).launch {
            if ("citylist" in keys) {
                // A value that is not a List becomes null, which updateCityList ignores. The list
                // elements are not type-checked here.
                updateCityList(settings["citylist"] as? List<Map<String, Any>>)
            }
        }

    //解析LivingCostTypeDataList
    private fun saveLivingCostType(keys: List<String>, settings: Map<String, Any>) {
        if (keys.contains("livingcosttypelist")) {
            saveData {
                // The list is used only if every element is a Map. Otherwise the task returns
                // null, so saveData leaves the table emptied and saves nothing.
                settings["livingcosttypelist"]?.takeIf {
                    (it as? List<*>)?.all {
                        it is Map<*, *>
                    } == true
                }?.let {
                    (it as List<Map<String, Any>>)
                }?.map {
                    // Example: an id of 3.0 is stored as 3, while an Int 3 or the string "3" is
                    // stored as 0; a numeric name throws.
                    LivingCostTypeData(optInt(it["id"]), optString(it["name"]))
                }
            }
        }
    }

    //刷新城市列表
    internal fun updateCityList(cityList: List<Map<String, Any>>?) {
        // A null or empty list keeps the stored cities instead of clearing them.
        if (cityList.isNullOrEmpty()) {
            return
        }
        CoroutineScope(Dispatchers.IO + NetErrorHandler).launch {
            LitePal.deleteAll<CityData>()
            saveSQL(cityList.map {
                CityData().apply {
                    cityId = optString(it["id"])
                    name = optString(it["name"])
                }
            })
            // Runs only after the new CityData rows are saved, in the same coroutine.
            SettingsUpdateCityListTask(cityList, this@Settings)()
        }
    }

    /**
     * Expects a response keyed by city id, where each city maps area ids to an info map holding
     * name and distinctList (road id to road name). All areas and roads are rebuilt from scratch.
     */
    internal fun writeCityAreaToSQLite(cityAreaResponse: Map<String, Any>) {
        val cityList = LitePal.findAll<CityData>()
        //删除之前的数据
        LitePal.deleteAll<CityAreaData>()
        //删除之前的数据
        LitePal.deleteAll<CityAreaRoadData>()
        // A city id not found among the local CityData rows links its areas to row id 0.
        cityAreaResponse.forEach { cityEntry ->
            val cityRowId = cityList.firstOrNull { it.cityId == cityEntry.key }?.id ?: 0L
            // The cast happens only after checking that the keys are strings and the values are
            // non-null; otherwise that city's areas are skipped.
            val areas = cityEntry.takeIf { (it.value as? Map<*, *>)?.keys?.all { it is String } == true }
                ?.value?.takeIf { (it as? Map<*, *>)?.values?.all { it != null } == true }
                ?.let { it as Map<String, Any> }

            // A city whose value fails the key and value checks is skipped. An area whose info
            // fails them is still saved, with the name optString(null) gives and no roads.
            areas?.forEach {
                val areaInfo = it.takeIf { (it.value as? Map<*, *>)?.keys?.all { it is String } == true }
                    ?.value?.takeIf { (it as? Map<*, *>)?.values?.all { it != null } == true }
                    ?.let { it as Map<String, Any> }

                CityAreaData().apply {
                    name = optString(areaInfo?.get("name"))
                    cityId = cityRowId
                    areaId = it.key
                }.also { areaData ->
                    val roads =
                        mutableListOf<CityAreaRoadData>().apply {
                            // Roads are kept only when distinctList has String keys and String
                            // values; otherwise the area is saved with an empty road list.
                            areaInfo?.get("distinctList")?.takeIf { (it as? Map<*, *>)?.keys?.all { it is String } == true }
                                ?.takeIf { (it as? Map<*, *>)?.values?.all { it is String } == true }
                                ?.let {
                                    it as Map<String, String>
                                }
                                ?.forEach {
                                    add(
                                        CityAreaRoadData().apply {
                                            roadId = it.key
                                            name = it.value

                                        },
                                    )
                                }
                        }
                    // Roads are saved first so they have ids when the area is saved with the
                    // association.
                    LitePal.saveAll(roads)
                    areaData.cityAreaRoadDataList = roads
                    areaData.save()
                }
            }
        }
    }

    /**
     * Writes one id-to-name dictionary, but only when key was requested. If the value is not a
     * Map, the task returns null and the table is left empty. Because the cast is unchecked, a
     * non-String entry only fails later inside mapMethod.
     */
    private inline fun <reified T : LitePalSupport> save(
        settings: Map<String, Any>,
        keys: List<String>,
        key: String,
        crossinline mapMethod: (Map.Entry<String, String>) -> T,
    ) {
        if (key in keys) {
            this.saveData {
                (settings[key] as? Map<String, String>)?.map { mapMethod(it) }
            }
        }
    }

    /**
     * 执行保存动作
     */
    private inline fun <reified T : LitePalSupport> saveData(crossinline task: () -> List<T>?) {
        // The delete runs before the task, so old rows are gone even when the task returns null or
        // throws.
        CoroutineScope(Dispatchers.IO + NetErrorHandler).launch {
            LitePal.deleteAll<T>()
            try {
                task()?.let { saveSQL(it) }
            } catch (e: Exception) {
                //失败就清空缓存
                LitePal.deleteAll<SettingHashData>()
                // Rethrown only after the hashes are cleared, so the failure still surfaces
                // through the coroutine context while the next refresh requests every key.
                throw e
            }
        }
    }

    /**
     * 保存正主
     */
    internal fun <T : LitePalSupport> saveSQL(list: List<T>) {
        LitePal.saveAll(list)
        // Several IO coroutines call this at once. The decrement and the zero test share one lock,
        // so only the call that brings count to 0 gets done as true.
        val done = synchronized(this) {
            count--
            count == 0
        }
        if (done) {
            MainScope().launch {
                //全部字典数据保存完成
            }
        }
    }

    /**
     * Any non-Number value, including strings and null, becomes its toString(). A number such as
     * 12 throws instead of becoming a string.
     */
    internal fun optString(value: Any?) =
        when (value) {
            is Number -> {
                throw IllegalArgumentException("Number should not be cast to String")
            }

            else -> {
                value.toString()
            }
        }

    /**
     * Only Double values convert, truncating toward zero (2.9 becomes 2). Every other type,
     * including Int, Long and String, gives 0.
     */
    internal fun optInt(value: Any?) =
        when (value) {
            is Double -> {
                value.toInt()
            }

            else -> {
                0
            }
        }
}
