/*
 * Deletes every ConfigData row, then saves the task's list through settings; if the task returns
 * null, nothing is saved.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.ConfigData
import org.litepal.LitePal

class ConfigDataSaver(
    private val task: () -> List<ConfigData>?,
    private val settings: Settings
) {
    suspend operator fun invoke() {
        LitePal.deleteAll(ConfigData::class.java)
        task()?.let {
            settings.saveSQL(it)
        }
    }
}
