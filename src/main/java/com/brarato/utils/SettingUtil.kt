/*
 * Opens the system page where the user manages this app's notifications. When that intent can't be
 * started, it falls back to the app's details page.
 */
package com.brarato.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 系统设置页跳转
 */
object SettingUtil {

    /**
     * Opens this app's notification settings (its app details page where that page is missing).
     */
    @JvmStatic
    fun openNoticeSetting(context: Context) {
        // NEW_TASK lets any Context, not only an Activity, start the settings screen.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // Any exception from the first start lands here. This second start has no fallback of
            // its own.
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
