/*
 * Handles push events from the push library. When a message arrives, Gson parses its payload into
 * a PushMessage and a bundled sound plays if the soundFile name is known. Pass-through messages
 * are then dispatched by pushType, and type 2 shows an ImageDialog only while the app is in the
 * foreground. When a notification is tapped, its raw payload is posted through Faraday as a
 * NotificationPressed event.
 */
package com.brarato.push

import android.app.ActivityManager
import android.content.Context
import com.google.gson.Gson
import com.zenrodor.core.ZenroDorMessage
import com.zenrodor.core.ZenroDorPlatform
import com.zenrodor.core.ZenroDorReceiver
import com.brarato.R
import com.brarato.base.widget.dialog.ImageDialog
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.flutter.g_faraday.channels.postNotification
import com.brarato.modules.message.utils.MediaPlayerRawUtils
import faraday.utils.NotificationKey
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class PushReceiver : ZenroDorReceiver() {
    override fun openAppCallback(context: Context?) {
        super.openAppCallback(context)
    }

    override fun onRegisterSucceed(context: Context?, zenroDorPlatform: ZenroDorPlatform?) {

    }

    /**
     * The sound plays for every parsed payload, pass-through or not. Other pushType values are
     * ignored, and a null or empty payload makes Gson return null, so nothing happens.
     */
    override fun onNotificationMessageArrived(context: Context?, message: ZenroDorMessage?) {
        print(message.toString())
        message?.let {
            val pushMessage = Gson().fromJson(message.payload, PushMessage::class.java)
            pushMessage?.let {
                playSound(context, pushMessage.soundFile)
                if (message.isPassThrough) {
                    when (pushMessage.pushType) {
                        2 -> onReceiveNotice(context, pushMessage)
                        1 -> onReceiveMessage()
                    }
                }
            }
        }
    }

    /**
     * Without a context, or when the app is not in the foreground, the notice is dropped rather
     * than queued.
     */
    private fun onReceiveNotice(context: Context?, msg: PushMessage) {
        if (context != null && isRunningForeground(context)) {
            ImageDialog(context).show(msg.router)
        }
    }

    private fun onReceiveMessage() {
        // TODO: 对消息进行处理
    }

    /**
     * Maps a known file name to its raw resource, so "notice_clean_task_01.mp3" plays
     * R.raw.notice_clean_task_01. A null context, a null name or an unknown name plays nothing.
     */
    private fun playSound(context: Context?, soundFile: String?) {
        context?.let {
            val res = when (soundFile) {
                "notice_finance_order_01.mp3" -> R.raw.notice_finance_order_01
                "notice_feedback_task_01.mp3" -> R.raw.notice_feedback_task_01
                "notice_clean_task_01.mp3" -> R.raw.notice_clean_task_01
                "notice_repair_task_01.mp3" -> R.raw.notice_repair_task_01
                "notice_yfx_task_01.mp3" -> R.raw.notice_yfx_task_01
                "notice_house_task_01.mp3" -> R.raw.notice_house_task_01
                "notice_im_amap.mp3" -> R.raw.notice_im_amap
                else -> null
            }
            res?.let {
                MediaPlayerRawUtils.start(context, res)
            }
        }
    }

    /**
     * Matches process names against the package name, so only the main process counts. Returns
     * false when the list is null, when there is no match, or when the importance is anything
     * other than IMPORTANCE_FOREGROUND.
     */
    private fun isRunningForeground(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = am.runningAppProcesses ?: return false
        val index = runningAppProcesses.indexOfFirst { it.processName == context.packageName }
        if (index == -1) {
            return false
        }
        val process = runningAppProcesses[index]
        return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    /**
     * The payload string is forwarded unparsed on a main-thread coroutine. A null message or
     * payload posts nothing.
     */
    override fun onNotificationMessageClicked(context: Context?, message: ZenroDorMessage?) {
        print(message.toString())
        message?.payload?.let {
            MainScope().launch {
                postNotification(
                        Faraday,
                        NotificationKey.NotificationPressed.event,
                        it
                )
            }
        }
    }
}
