/*
 * Clears the IdCardTypeData table, then hands the list from task, if it is not null, to
 * settings.saveSQL.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.IdCardTypeData

import kotlinx.coroutines.CoroutineScope

import org.litepal.LitePal

internal class IdCardTypeSaver(
    private val task: () -> List<IdCardTypeData>?,
    private val settings: Settings,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Deletion comes first, so a null list from task leaves the table empty.
        LitePal.deleteAll(IdCardTypeData::class.java)
        task()?.let { settings.saveSQL(it) }
    }
}
