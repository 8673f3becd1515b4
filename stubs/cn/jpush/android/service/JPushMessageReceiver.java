// Stand-in for the JPush SDK (not served): the broadcast receiver an app subclasses. The push
// service broadcasts each event with action ACTION_RECEIVER_MESSAGE, the event in EXTRA_EVENT
// and its fields in the other extras; onReceive hands it to the matching callback.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String EXTRA_EVENT = "event";
    public static final String EVENT_MESSAGE = "message";
    public static final String EVENT_NOTIFY_ARRIVED = "notify_arrived";
    public static final String EVENT_NOTIFY_OPENED = "notify_opened";
    public static final String EVENT_NOTIFY_DISMISS = "notify_dismiss";
    public static final String EVENT_MULTI_ACTION = "multi_action";
    public static final String EVENT_REGISTER = "register";
    public static final String EVENT_CONNECTED = "connected";
    public static final String EVENT_COMMAND = "command";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRAS = "extras";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_CONNECTED = "connected";
    public static final String EXTRA_CMD = "cmd";
    public static final String EXTRA_ERROR_CODE = "error_code";

    /**
     * Unknown or missing events are dropped. This stub only passes on messages, notifications,
     * multi-action clicks, registration, connection and command results; the SDK's receiver also
     * has callbacks such as the tag and alias operation results.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra(EXTRA_EVENT);
        if (event == null) {
            return;
        }
        switch (event) {
            case EVENT_MESSAGE: {
                CustomMessage message = new CustomMessage();
                message.messageId = intent.getStringExtra(EXTRA_ID);
                message.message = intent.getStringExtra(EXTRA_CONTENT);
                message.extra = intent.getStringExtra(EXTRA_EXTRAS);
                onMessage(context, message);
                break;
            }
            case EVENT_NOTIFY_ARRIVED:
                onNotifyMessageArrived(context, notification(intent));
                break;
            case EVENT_NOTIFY_OPENED:
                onNotifyMessageOpened(context, notification(intent));
                break;
            case EVENT_NOTIFY_DISMISS:
                onNotifyMessageDismiss(context, notification(intent));
                break;
            case EVENT_MULTI_ACTION:
                onMultiActionClicked(context, intent);
                break;
            case EVENT_REGISTER:
                onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
                break;
            case EVENT_CONNECTED:
                onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false));
                break;
            case EVENT_COMMAND: {
                CmdMessage message = new CmdMessage();
                message.cmd = intent.getIntExtra(EXTRA_CMD, 0);
                message.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
                message.msg = intent.getStringExtra(EXTRA_CONTENT);
                onCommandResult(context, message);
                break;
            }
            default:
                break;
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = intent.getStringExtra(EXTRA_ID);
        message.notificationTitle = intent.getStringExtra(EXTRA_TITLE);
        message.notificationContent = intent.getStringExtra(EXTRA_CONTENT);
        message.notificationExtras = intent.getStringExtra(EXTRA_EXTRAS);
        return message;
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
