/*
 * Clears the HouseModelData table, then passes task's list, when not null, to settings.saveSQL.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.HouseModelData
import org.litepal.LitePal

fun saveHouseModelData(task: () -> List<HouseModelData>?, settings: Settings) {
    // The wipe comes first, so an empty or null result leaves no rows.
    LitePal.deleteAll(HouseModelData::class.java)
    val list = task()
    if (list != null) {
        settings.saveSQL(list)
    }
}
