/*
 * Builds RoomTypeData items from the string map under key; its type fits the task parameter of
 * saveRoomTypeData.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.RoomTypeData

class StringMapToRoomTypeList(
    private val settingsMap: Map<*, *>,
    private val key: String,
    private val transform: (Map.Entry<*, *>) -> RoomTypeData
) : () -> List<RoomTypeData>? {
    override fun invoke(): List<RoomTypeData>? {
        val setting = settingsMap[key]
        // Null unless the value is a map with only String keys and values; entries keep the map's
        // own iteration order.
        return if (setting is Map<*, *> && setting.keys.all { it is String }
            && setting.values.all { it is String }
        ) {
            setting.entries.map(transform)
        } else null
    }
}
