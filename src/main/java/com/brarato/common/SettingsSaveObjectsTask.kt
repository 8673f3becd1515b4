/*
 * For a non-null task result, clears the rows of each distinct element class, then passes the list
 * to settings.saveSQL.
 */
package com.brarato.common

import org.litepal.LitePal

class SettingsSaveObjectsTask(private val task: () -> List<Any?>?, private val settings: Settings) {
    operator fun invoke() {
        task()?.apply {
            mapNotNull { it?.javaClass }.distinct().forEach { LitePal.deleteAll(it) }
            settings.saveSQL(this)
        }
    }
}
