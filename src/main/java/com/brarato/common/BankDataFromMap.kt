/*
 * Builds one BankData per entry of the map stored under key, using transform.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.BankData

class BankDataFromMap(
    private val source: Map<String, Any?>,
    private val key: String,
    private val transform: (Map.Entry<*, *>) -> BankData
) : () -> List<BankData>? {
    override fun invoke(): List<BankData>? {
        val map = source[key] as? Map<*, *> ?: return null
        // Any key or value that is not a String makes the result null; an empty map gives an empty
        // list.
        if (!(map.keys.all { it is String } && map.values.all { it is String })) {
            return null
        }
        return map.entries.map {
            transform(it)
        }
    }

}
