/*
 * Acts as a no-argument function that turns the String-to-String map stored under key in
 * settingsMap into DemandHouseTypeData items, one per entry, through transform.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.DemandHouseTypeData

class SettingsDemandHouseTypeLookup(
    private val settingsMap: Map<String, Any?>,
    private val key: String,
    private val transform: (Map.Entry<*, *>) -> DemandHouseTypeData
) : () -> List<DemandHouseTypeData>? {

    override fun invoke(): List<DemandHouseTypeData>? {
        val setting = settingsMap[key] ?: return null

        // only maps whose keys and values are all strings are accepted
        val map: Map<String, String> = setting.let {
            (it as? Map<*, *>)?.takeIf {
                // A single non-String key or value rejects the whole map and gives null, while an
                // empty map passes both checks and gives an empty list.
                it.keys.all { key -> key is String } && it.values.all { value -> value is String }
            }
        }?.let {
            @Suppress("UNCHECKED_CAST")
            (it as Map<String, String>)
        } ?: return null

        return map.entries.map(transform)
    }
}
