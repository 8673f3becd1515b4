package com.brarato.common

import org.litepal.LitePal

class SettingsSaveDataTask(private val task: () -> List<Any?>?, private val settings: Settings) {

    operator fun invoke() {
        LitePal.deleteAll(Any::class.java)

        // When the task yields null, nothing is saved after the delete.
        task()?.apply {
            settings.saveSQL(this)
        }
    }
}
