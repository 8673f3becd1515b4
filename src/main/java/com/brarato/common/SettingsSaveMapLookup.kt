/*
 * Returns transform applied to every entry of the map stored under key in settingsMap, as a list
 * of untyped items, or null when no such map exists.
 */
package com.brarato.common

class SettingsSaveMapLookup(
    private val settingsMap: Map<String, Any?>,
    private val key: String,
    private val transform: (Map.Entry<*, *>) -> Any?
) : () -> List<Any?>? {

    override operator fun invoke(): List<Any?>? {
        val setting = settingsMap[key] ?: return null

        // only maps whose keys and values are all strings are accepted
        val map: Map<String, String> = setting.let {
            (it as? Map<*, *>)?.takeIf {
                // Any non-String key or value makes the result null, and an empty map gives an
                // empty list.
                it.keys.all { key -> key is String } && it.values.all { value -> value is String }
            }
        }?.let {
            @Suppress("UNCHECKED_CAST")
            (it as Map<String, String>)
        } ?: return null

        return map.entries.map(transform)
    }
}
