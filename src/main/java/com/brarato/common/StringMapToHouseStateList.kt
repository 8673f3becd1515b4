package com.brarato.common

import com.brarato.service.entity.litepal.HouseStateData

class StringMapToHouseStateList(
    private val settingsMap: Map<*, *>,
    private val key: String,
    private val transform: (Map.Entry<*, *>) -> HouseStateData
) : () -> List<HouseStateData>? {
    override fun invoke(): List<HouseStateData>? {
        val next = settingsMap[key]
        // Null unless key holds a map whose keys and values are all Strings; an empty map gives an
        // empty list.
        return if (next is Map<*, *> && next.keys.all { it is String }
            && next.values.all { it is String }
        ) {
            next.entries.map(transform)
        } else null
    }
}
