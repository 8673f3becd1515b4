package faraday.utils

import android.content.Intent

/**
 * The link an intent opens the app with, or null when it carries none.
 */
object AppLinkHelper {
    fun getUrl(intent: Intent?): String? = intent?.dataString
}
