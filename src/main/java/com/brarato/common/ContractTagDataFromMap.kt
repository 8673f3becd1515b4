/*
 * Builds one ContractTagData per entry of the map under key, using transform.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.ContractTagData

class ContractTagDataFromMap(
    private val source: Map<String, Any?>,
    private val key: String,
    private val transform: (Map.Entry<*, *>) -> ContractTagData
) : () -> List<ContractTagData>? {
    override fun invoke(): List<ContractTagData>? {
        val map = source[key] as? Map<*, *> ?: return null
        if (!(map.keys.all { it is String } && map.values.all { it is String })) {
            return null
        }
        // This runs only after the check, so transform sees only String keys and values; an empty
        // map gives an empty list.
        return map.entries.map {
            transform(it)
        }
    }

}
