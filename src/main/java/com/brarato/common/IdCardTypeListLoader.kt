package com.brarato.common

import com.brarato.service.entity.litepal.IdCardTypeData

internal class IdCardTypeListLoader(
    private val source: Map<String, Any>,
    private val key: String,
    private val transform: Map.Entry<Any?, Any?>.() -> IdCardTypeData,
) : () -> List<IdCardTypeData>? {
    // Only a map whose keys and values are all strings is converted
    override fun invoke(): List<IdCardTypeData>? = when (val map = source[key]) {
        // A missing key and a non-map value both give null; an empty map passes the check and
        // gives an empty list.
        null -> null
        !is Map<*, *> -> null
        else -> if (map.keys.all { it is String } && map.values.all { it is String }) map.map(transform) else null
    }
}
