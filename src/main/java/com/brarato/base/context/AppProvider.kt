package com.brarato.base.context

import android.app.Application
import android.content.Context

/**
 * Application base: keeps the application context for code that has no context of its own.
 */
open class AppProvider : Application() {

    companion object {
        @JvmStatic
        lateinit var context: Context
            private set
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        context = this
    }
}
