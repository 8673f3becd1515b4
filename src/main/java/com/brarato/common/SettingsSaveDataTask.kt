package com.brarato.common

import org.litepal.LitePal

class SettingsSaveDataTask(private val task: () -> List<Any?>?, private val settings: Settings) {

    operator fun invoke() {
        // When the task yields null, nothing is deleted or saved.
        task()?.apply {
            mapNotNull { it?.javaClass }.distinct().forEach { LitePal.deleteAll(it) }
            settings.saveSQL(this)
        }
    }
}
