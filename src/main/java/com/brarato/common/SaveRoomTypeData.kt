/*
 * Clears the RoomTypeData table, then saves task's list via settings.saveSQL when it is not null.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.RoomTypeData
import org.litepal.LitePal

fun saveRoomTypeData(task: () -> List<RoomTypeData>?, settings: Settings) {
    LitePal.deleteAll(RoomTypeData::class.java)
    val list = task()
    if (list != null) {
        settings.saveSQL(list)
    }
}
