/*
 * Starts Bugly crash reporting and tags reports with companyId-phone when a phone number is
 * cached.
 */
package com.brarato.common

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport
import com.brarato.base.cache.UserCache

class BuglyRegister {

    fun init(context: Context) {
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)
        // orEmpty turns a null phone into an empty string, which skips setUserId.
        val phone = UserCache.userPhone.orEmpty()
        val companyId = UserCache.companyId
        if (phone.isNotEmpty()) {
            CrashReport.setUserId("$companyId-$phone")
        }
    }

}
