package faraday.utils

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Local notifications that Flutter asks for (Misc#showLocalNotification / cancelLocalNotification).
 */
object NoticePushUtils {

    const val ROUTER_INFO = "routerInfo"
    private const val CHANNEL_PREFIX = "local_notice"

    /**
     * Shows a notification under id; showing another with the same id replaces it. soundFile names a
     * raw resource (extension ignored); an empty or unknown name keeps the default sound. A tap opens
     * the app with routerInfo in the extras.
     */
    fun showLocalNotification(
        activity: Activity,
        title: String,
        body: String,
        id: String,
        soundFile: String,
        routerInfo: String?
    ) {
        val soundName = soundFile.substringBeforeLast('.')
        val soundRes = if (soundName.isEmpty()) 0
        else activity.resources.getIdentifier(soundName, "raw", activity.packageName)
        val sound = if (soundRes != 0)
            Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${activity.packageName}/$soundRes") else null
        // A channel's sound cannot change once created, so each sound has its own channel.
        val channelId = if (sound != null) "${CHANNEL_PREFIX}_$soundName" else CHANNEL_PREFIX
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, title.ifEmpty { channelId }, NotificationManager.IMPORTANCE_HIGH)
            if (sound != null) {
                channel.setSound(sound, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build())
            }
            NotificationManagerCompat.from(activity).createNotificationChannel(channel)
        }
        val launch = (activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: Intent())
            .putExtra(ROUTER_INFO, routerInfo)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val tap = PendingIntent.getActivity(activity, id.hashCode(), launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(activity, channelId)
            .setSmallIcon(activity.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(tap)
            .apply { if (sound != null) setSound(sound) }
            .build()
        val manager = NotificationManagerCompat.from(activity)
        // Without the notification permission nothing is shown.
        if (manager.areNotificationsEnabled()) {
            try {
                manager.notify(id, 0, notification)
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
        }
    }

    fun cancelLocalNotification(activity: Activity, id: String) {
        NotificationManagerCompat.from(activity).cancel(id, 0)
    }
}
