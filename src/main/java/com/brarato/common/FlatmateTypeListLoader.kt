package com.brarato.common

import com.brarato.service.entity.litepal.FlatmateTypeData

internal class FlatmateTypeListLoader(
    private val source: Map<String, Any>,
    private val key: String,
    private val transform: Map.Entry<Any?, Any?>.() -> FlatmateTypeData,
) : () -> List<FlatmateTypeData>? {
    // Only a map whose keys and values are all strings is converted
    override fun invoke(): List<FlatmateTypeData>? = when (val map = source[key]) {
        // A missing key and a non-map value both give null; an empty map passes the check and
        // gives an empty list.
        null -> null
        !is Map<*, *> -> null
        else -> if (map.keys.all { it is String } && map.values.all { it is String }) map.map(transform) else null
    }
}
