/*
 * Handles pass-through push messages by parsing their JSON payload into PushMessage and playing a
 * notification sound when one is named. onReceiveMessage does the parsing and null checks, and
 * playSound maps the file name to a raw resource played through MediaPlayerRawUtils.
 */
package com.brarato.push

import android.content.Context
import com.google.gson.Gson
import com.zenrodor.core.ZenroDorMessage
import com.zenrodor.core.ZenroDorPassThroughReceiver
import com.zenrodor.core.ZenroDorPlatform
import com.brarato.R
import com.brarato.modules.message.utils.MediaPlayerRawUtils

class PassThroughPushReceiver : ZenroDorPassThroughReceiver {

    override fun onReceiveMessage(context: Context?, message: ZenroDorMessage?) {
        val gson by lazy { Gson() }
        // A null message gives a null pushMessage, so nothing plays.
        val pushMessage = message?.let { msg ->
            gson.fromJson(msg.payload, PushMessage::class.java)
        }
        pushMessage?.let {
            if (it.soundFile != null) {
                playSound(context, it.soundFile)
            }
        }
    }

    override fun onRegisterSucceed(context: Context?, platform: ZenroDorPlatform?) {

    }

    private fun playSound(context: Context?, soundFile: String) {
        // Without a context nothing plays, and any file name outside these six maps to null and is
        // ignored.
        context?.let { ctx ->
            when (soundFile) {
                "notice_finance_order_01.mp3" -> R.raw.notice_finance_order_01
                "notice_feedback_task_01.mp3" -> R.raw.notice_feedback_task_01
                "notice_clean_task_01.mp3" -> R.raw.notice_clean_task_01
                "notice_repair_task_01.mp3" -> R.raw.notice_repair_task_01
                "notice_yfx_task_01.mp3" -> R.raw.notice_yfx_task_01
                "notice_house_task_01.mp3" -> R.raw.notice_house_task_01
                else -> null
            }?.also { soundID ->
                MediaPlayerRawUtils.start(ctx, soundID)
            }
        }
    }
}
