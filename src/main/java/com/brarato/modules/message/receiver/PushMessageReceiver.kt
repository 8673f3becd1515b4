/*
 * Handles JPush callbacks: custom messages, notification arrival, notification taps and several
 * events that are only logged. A custom message's extra JSON becomes a PromotionRefreshByPushEvent
 * on Bus when its templateId is 92. An arriving notification's extras pick a bundled raw sound to
 * play through MediaPlayerRawUtils. A tapped notification's extras open MessageListActivity for
 * that business type and title. Each of these paths parses its JSON inside its own try block, so a
 * malformed payload is printed and dropped instead of being thrown back to the receiver.
 */
package com.brarato.modules.message.receiver

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.brarato.R
import com.brarato.base.utils.Bus
import com.brarato.base.utils.LogUtil
import com.brarato.modules.message.ui.activity.MessageListActivity
import com.brarato.modules.message.utils.MediaPlayerRawUtils
import com.brarato.service.entity.event.PromotionRefreshByPushEvent

import org.jetbrains.anko.intentFor
import org.json.JSONException
import org.json.JSONObject

/**
 * 类的介绍：自定义接收器
 */
class PushMessageReceiver : JPushMessageReceiver() {

    companion object {
        private const val TAG = "PushMessageReceiver"
    }

    override fun onMessage(context: Context, customMessage: CustomMessage?) {
        LogUtil.i(TAG, "[onMessage] $customMessage")
        processCustomMessage(customMessage)
    }

    override fun onNotifyMessageOpened(context: Context,  message: NotificationMessage?) {
        LogUtil.i(TAG, "[onNotifyMessageOpened] $message")
        openNotification(context, message)
    }

    override fun onMultiActionClicked(context: Context, intent: Intent) {
        LogUtil.i(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
    }

    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage?) {
        LogUtil.i(TAG, "[onNotifyMessageArrived] $message")
        // 收到通知时的处理,播放声音
        receivingNotification(context, message)
    }

    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        LogUtil.i(TAG, "[onNotifyMessageDismiss] ${message!!}")
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        LogUtil.i(TAG, "[onRegister] ${registrationId!!}")
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        LogUtil.i(TAG, "[onConnected] $isConnected")
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        LogUtil.i(TAG, "[onCommandResult] ${cmdMessage!!}")
    }

    /**
     * 收到通知,播放声音
     */
    private fun receivingNotification(context: Context, message: NotificationMessage?) {
        val extras = message?.notificationExtras

        // A null message, null extras and an empty extras string all stop here, which is why the
        // later extras!! cannot fail.
        if (TextUtils.isEmpty(extras)) return

        try {
            val json = JSONObject(extras!!)
            // getString throws JSONException when soundFile is absent, which lands in the catch
            // below and plays nothing.
            val soundFile = json.getString("soundFile")

            // 0 stays as the no-match marker; generated resource ids are nonzero, so any
            // recognised file name replaces it.
            var rawId = 0
            when (soundFile) {
                "notice_clean_task_01.mp3" -> {
                    rawId = R.raw.notice_clean_task_01
                }
                "notice_finance_order_01.mp3" -> {
                    rawId = R.raw.notice_finance_order_01
                }
                "notice_repair_task_01.mp3" -> {
                    rawId = R.raw.notice_repair_task_01
                }
                "notice_feedback_task_01.mp3" -> {
                    rawId = R.raw.notice_feedback_task_01
                }
                "notice_yfx_task_01.mp3" -> {
                    rawId = R.raw.notice_yfx_task_01
                }
                "notice_house_task_01.mp3" -> {
                    rawId = R.raw.notice_house_task_01
                }
                else -> {

                }
            }

            // Unknown sound names, e.g. "other.mp3", fall through the else branch with rawId still
            // 0 and play nothing.
            if (rawId == 0) return

            MediaPlayerRawUtils.start(context, rawId)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    private fun openNotification(context: Context, message: NotificationMessage?) {

        try {
            message?.let { it.notificationExtras?.let {extra ->
                val jsonObject = JSONObject(extra)

                // optString returns an empty string for a missing key, so a missing or non-numeric
                // msgBizType makes toInt() below throw NumberFormatException; the Exception catch
                // swallows it and no screen opens.
                val msgBizType = jsonObject.optString("msgBizType")
                val msgBizTitle = jsonObject.optString("msgBizTitle")
                val intent = context.intentFor<MessageListActivity>(
                        MessageListActivity.KEY_MESSAGE_BIZTYPE to msgBizType.toInt(),
                        MessageListActivity.KEY_MESSAGE_BIZTITLE to msgBizTitle)
                // The context here belongs to a receiver, not an Activity, so the new-task flag is
                // needed for startActivity to launch the list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun processCustomMessage(customMessage: CustomMessage?) {

        customMessage?.let {
            try {
                it.extra?.let {extras ->
                    val jsonObject = JSONObject(extras)

                    // optInt gives 0 for missing or non-numeric fields, so payloads without
                    // templateId are ignored, and a missing houseId or roomId becomes 0.
                    val templateId = jsonObject.optInt("templateId")

                    if (templateId == 92){
                        val result = jsonObject.optInt("result")
                        val houseId = jsonObject.optInt("houseId")
                        val roomId = jsonObject.optInt("roomId")
                        LogUtil.i(TAG, "houseId : $houseId  ，roomId： $roomId")

                        if (result == 1){
                            // The event key joins the house and room ids with a dash, e.g. houseId
                            // 12 and roomId 5 give "12-5"; a result of 1 carries no message text.
                            Bus.send(PromotionRefreshByPushEvent("$houseId-$roomId",result))
                        }else {
                            // Any other result, including the default 0, also forwards the message
                            // field, which is empty when absent.
                            val message = jsonObject.optString("message")
                            Bus.send(PromotionRefreshByPushEvent("$houseId-$roomId",result,message))
                        }
                    }
                }
            }catch (e :Exception){
                e.printStackTrace()
            }
        }
    }
}
