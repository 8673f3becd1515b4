/*
 * Empties the FlatmateTypeData table, then hands task's list to settings.saveSQL, so a null from
 * task leaves the table empty.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.FlatmateTypeData
import org.litepal.LitePal

class SettingsFlatmateTypeTask(private val task: () -> List<FlatmateTypeData>?, private val settings: Settings) {
    operator fun invoke() {
        LitePal.deleteAll(FlatmateTypeData::class.java)

        task()?.apply {
            settings.saveSQL(this)
        }
    }
}
