/*
 * Builds one ConfigData per entry of the map stored under key, using transform.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.ConfigData

class ConfigDataFromMap(
    private val source: Map<String, Any?>,
    private val key: String,
    private val transform: (Map.Entry<*, *>) -> ConfigData
) : () -> List<ConfigData>? {
    override fun invoke(): List<ConfigData>? {
        // Returns null when key is absent or its value is not a map.
        val map = source[key] as? Map<*, *> ?: return null
        if (!(map.keys.all { it is String } && map.values.all { it is String })) {
            return null
        }
        return map.entries.map {
            transform(it)
        }
    }

}
