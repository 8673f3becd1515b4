/*
 * Acts as a no-argument function that converts the all-String map under key in settingsMap into
 * JobData items, one per entry through transform, or returns null.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.JobData

class SettingsJobListLookup(
    private val settingsMap: Map<String, Any?>,
    private val key: String,
    private val transform: (Map.Entry<*, *>) -> JobData
) : () -> List<JobData>? {

    override fun invoke(): List<JobData>? {
        val setting = settingsMap[key] ?: return null

        // only maps whose keys and values are all strings are accepted
        val map: Map<String, String> = setting.let {
            (it as? Map<*, *>)?.takeIf {
                // One non-String key or value rejects the whole map, and an empty map passes and
                // yields an empty list.
                it.keys.all { key -> key is String } && it.values.all { value -> value is String }
            }
        }?.let {
            @Suppress("UNCHECKED_CAST")
            (it as Map<String, String>)
        } ?: return null

        return map.entries.map(transform)
    }
}
