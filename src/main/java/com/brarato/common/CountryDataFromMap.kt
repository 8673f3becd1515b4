/*
 * Builds one CountryData per entry of the map under key, using transform.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.CountryData

class CountryDataFromMap(
    private val source: Map<String, Any?>,
    private val key: String,
    private val transform: (Map.Entry<*, *>) -> CountryData
) : () -> List<CountryData>? {
    override fun invoke(): List<CountryData>? {
        // Returns null if key is absent or its value is not a map.
        val map = source[key] as? Map<*, *> ?: return null
        if (!(map.keys.all { it is String } && map.values.all { it is String })) {
            return null
        }
        return map.entries.map {
            transform(it)
        }
    }
}
