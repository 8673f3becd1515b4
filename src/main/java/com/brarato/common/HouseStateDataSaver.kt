/*
 * Deletes all HouseStateData rows before running the task, then saves its list through settings; a
 * null list means nothing is saved.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.HouseStateData
import org.litepal.LitePal

class HouseStateDataSaver(
    private val task: () -> List<HouseStateData>?,
    private val settings: Settings
) {
    suspend operator fun invoke() {
        LitePal.deleteAll(HouseStateData::class.java)
        task()?.let {
            settings.saveSQL(it)
        }
    }
}
