/*
 * Clears the ContractRelationData table before calling the task, then saves its list through
 * settings; a null list leaves the table empty.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.ContractRelationData
import org.litepal.LitePal

class ContractRelationDataSaver(
    private val task: () -> List<ContractRelationData>?,
    private val settings: Settings
) {
    suspend operator fun invoke() {
        LitePal.deleteAll(ContractRelationData::class.java)
        task()?.let {
            settings.saveSQL(it)
        }
    }
}
