/*
 * Deletes all ContractTagData rows, then passes the task's list to settings.saveSQL; a null list
 * skips saving.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.ContractTagData
import org.litepal.LitePal

class ContractTagDataSaver(
    private val task: () -> List<ContractTagData>?,
    private val settings: Settings
) {
    suspend operator fun invoke() {
        LitePal.deleteAll(ContractTagData::class.java)
        task()?.let {
            settings.saveSQL(it)
        }
    }
}
