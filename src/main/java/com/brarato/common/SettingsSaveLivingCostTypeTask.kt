/*
 * Empties the LivingCostTypeData table first, then passes task's list to settings.saveSQL, so a
 * null from task leaves the table empty.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.LivingCostTypeData
import org.litepal.LitePal

class SettingsSaveLivingCostTypeTask(private val task: () -> List<LivingCostTypeData>?, private val settings: Settings) {
    operator fun invoke() {
        LitePal.deleteAll(LivingCostTypeData::class.java)

        task()?.apply {
            settings.saveSQL(this)
        }
    }
}
