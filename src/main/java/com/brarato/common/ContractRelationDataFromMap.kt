/*
 * Builds one ContractRelationData per entry of the map under key, using transform, in the map's
 * iteration order.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.ContractRelationData

class ContractRelationDataFromMap(
    private val source: Map<String, Any?>,
    private val key: String,
    private val transform: (Map.Entry<*, *>) -> ContractRelationData
) : () -> List<ContractRelationData>? {
    override fun invoke(): List<ContractRelationData>? {
        val map = source[key] as? Map<*, *> ?: return null
        // Every key and value must be a String, or the whole result is null.
        if (!(map.keys.all { it is String } && map.values.all { it is String })) {
            return null
        }
        return map.entries.map {
            transform(it)
        }
    }

}
