/*
 * Replaces all stored DemandPointData rows with the list that task produces, if there is one.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.DemandPointData
import org.litepal.LitePal

fun saveDemandPointData(task: () -> List<DemandPointData>?, settings: Settings) {
    LitePal.deleteAll(DemandPointData::class.java)
    // A null here means nothing is saved, and the table stays empty.
    val list = task()
    if (list != null) {
        settings.saveSQL(list)
    }
}
