/*
 * Clears the DemandHouseTypeData table, then hands task's list to settings.saveSQL; a null list
 * leaves the table empty.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.DemandHouseTypeData
import org.litepal.LitePal

fun saveDemandHouseTypeData(task: () -> List<DemandHouseTypeData>?, settings: Settings) {
    // Deletion runs before task, so the old rows are gone even if task fails or returns null.
    LitePal.deleteAll(DemandHouseTypeData::class.java)
    val list = task()
    if (list != null) {
        settings.saveSQL(list)
    }
}
