/*
 * Empties the JobData table, then saves task's list through settings.saveSQL unless it is null.
 */
package com.brarato.common

import com.brarato.service.entity.litepal.JobData
import org.litepal.LitePal

fun saveJobData(task: () -> List<JobData>?, settings: Settings) {
    LitePal.deleteAll(JobData::class.java)
    val list = task()
    if (list != null) {
        settings.saveSQL(list)
    }
}
