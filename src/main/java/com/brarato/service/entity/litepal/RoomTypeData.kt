/*
 * Stores room-type rows in LitePal, and the companion helpers return all rows in ascending key
 * order or the first row with a matching key.
 */
package com.brarato.service.entity.litepal

import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * 房间类型
 */

data class RoomTypeData(
        //主键
        val key: Int,
        //名称
        val name: String
) : LitePalSupport() {


    companion object {
        fun findAllSort(): MutableList<RoomTypeData> {
            // Lists with fewer than two rows skip sorting and are returned unchanged.
            return LitePal.findAll(RoomTypeData::class.java).apply {
                if (this.size > 1) {
                    sortBy { it.key }
                }
            }
        }

        fun findByKey(key: Int?): RoomTypeData? {
            // The key is sent as text, so a null key is bound as null, and a miss returns null.
            return LitePal.where("key = ?", key.toString()).findFirst(RoomTypeData::class.java)
        }
    }
}
