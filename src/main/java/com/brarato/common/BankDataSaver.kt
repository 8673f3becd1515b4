/*
 * Replaces all stored BankData: it deletes every row first, then saves the task's list through
 * settings, so a null list leaves the table empty.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.BankData
import org.litepal.LitePal

class BankDataSaver(
    private val task: () -> List<BankData>?,
    private val settings: Settings
) {
    suspend operator fun invoke() {
        LitePal.deleteAll(BankData::class.java)
        task()?.let {
            settings.saveSQL(it)
        }
    }
}
