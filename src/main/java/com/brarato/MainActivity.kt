/*
 * Hosts the Flutter main tab page. On creation it installs the splash screen, and while
 * notifications are disabled it shows a reminder dialog every fifth launch. It also locks the
 * screen to portrait. The companion open method starts it as the only activity in a fresh task.
 */
package com.brarato

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.brarato.flutter.g_faraday.FaradayActivity
import com.brarato.ui.widget.dialog.NoticeSettingDialog
import faraday.activity.FlutterContainerActivity
import java.io.Serializable
import faraday.bridge.FlutterRoute

class MainActivity : FlutterContainerActivity() {

    private lateinit var splashScreen: SplashScreen
    private var noticeCount by PrefDelegate(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        splashScreen = installSplashScreen()
        checkNotifySetting()
        // API level 26 is the one version excluded from the portrait lock.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Removes the splash view at once, without an exit animation.
        splashScreen.setOnExitAnimationListener { it.remove() }
    }

    private fun checkNotifySetting() {
        //查看通知开关
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // Resetting the count means the dialog shows on the next launch after notifications
            // are turned off again.
            noticeCount = 0
            return
        }

        // The dialog shows when the count is 1, 6, 11 and so on. With a stored 0, the count
        // becomes 1 and the dialog shows. Counts 2 to 5 are silent, and 6 shows it again.
        val count = noticeCount + 1
        if (count % 5 == 1) {
            NoticeSettingDialog(this).show()
        }
        noticeCount = count
    }

    companion object {
        fun open(context: Context) {
            val intent = FlutterRoute.MainTabPage.run {
                FaradayActivity.SingleEngineIntentBuilder(
                    routeName,
                    routeArguments as Serializable?,
                    MainActivity::class.java,
                    true,
                    null
                ).build(context)
            }

            // The two flags together make MainActivity the sole activity of a new task. NEW_TASK
            // also lets a non-activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
