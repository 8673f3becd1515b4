package com.brarato.common

import com.brarato.service.entity.litepal.DemandPointData

class StringMapToDemandPointList(
    private val settingsMap: Map<*, *>,
    private val key: String,
    private val transform: (Map.Entry<*, *>) -> DemandPointData
) : () -> List<DemandPointData>? {
    override fun invoke(): List<DemandPointData>? {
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
