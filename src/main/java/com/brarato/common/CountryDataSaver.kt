/*
 * Deletes all CountryData rows, then saves the task's list through settings; a null list leaves
 * the table empty.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.CountryData
import org.litepal.LitePal

class CountryDataSaver(
    private val task: () -> List<CountryData>?,
    private val settings: Settings
) {
    suspend operator fun invoke() {
        LitePal.deleteAll(CountryData::class.java)
        task()?.let {
            settings.saveSQL(it)
        }
    }
}
