/*
 * Deletes every OrientationData row, then hands task's non-null list to settings.saveSQL.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.OrientationData
import org.litepal.LitePal

fun saveOrientationData(task: () -> List<OrientationData>?, settings: Settings) {
    // A null from task after this delete leaves the table empty.
    LitePal.deleteAll(OrientationData::class.java)
    val list = task()
    if (list != null) {
        settings.saveSQL(list)
    }
}
