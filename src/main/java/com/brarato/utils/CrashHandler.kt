package com.brarato.utils

import com.tencent.bugly.crashreport.CrashReport
import io.sentry.Sentry

/**
 * 全局未捕获异常处理: reports the crash to Bugly and Sentry, then hands it on to the handler that
 * was installed before (which ends the process as usual).
 */
class CrashHandler : Thread.UncaughtExceptionHandler {

    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            CrashReport.postCatchedException(throwable)
            Sentry.capture(throwable)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
