// Stand-in for the ZenroDor unified-push core (not served). The client the app sets its receivers
// on and registers with. Its default channel is a local push service: register() has the device
// assigned a registration id (stable for the app on this device), and deliver()/click() are where
// that service hands a message, or the tap on its notice, to the app's receivers. Vendor channels
// (com.zenrodor.honor) hand theirs through getHandler().
package com.zenrodor.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ZenroDorClient {
    public static final String TAG = "ZenroDor";
    public static final String PLATFORM = "zenrodor";

    private static final ZenroDorClient INSTANCE = new ZenroDorClient();

    private final ZenroDorHandler handler = new ZenroDorHandler();
    private final List<GetRegisterIdCallback> waiting = new ArrayList<>();
    private ZenroDorPlatform platform;

    public static ZenroDorClient getInstance() {
        return INSTANCE;
    }

    public ZenroDorHandler getHandler() {
        return handler;
    }

    public void setPushReceiver(ZenroDorReceiver receiver) {
        handler.setPushReceiver(receiver);
    }

    public void setPassThroughReceiver(ZenroDorPassThroughReceiver receiver) {
        handler.setPassThroughReceiver(receiver);
    }

    public void setLogger(ZenroDorLogger logger) {
        handler.setLogger(logger);
    }

    /** Registers the device with the push service; the receivers and waiting callbacks learn the id. */
    public synchronized void register(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String key = context.getPackageName() + "/" + androidId;
        String regId = UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        platform = new ZenroDorPlatform(PLATFORM, regId);
        log("register " + platform);
        if (handler.getPushReceiver() != null) {
            handler.getPushReceiver().onRegisterSucceed(context, platform);
        }
        if (handler.getPassThroughReceiver() != null) {
            handler.getPassThroughReceiver().onRegisterSucceed(context, platform);
        }
        List<GetRegisterIdCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (GetRegisterIdCallback callback : callbacks) {
            callback.callback(platform);
        }
    }

    /** Answers at once when registered, otherwise when register() completes. */
    public synchronized void getRegisterId(Context context, GetRegisterIdCallback callback) {
        if (platform != null) {
            callback.callback(platform);
        } else {
            waiting.add(callback);
        }
    }

    /**
     * A message from the push service arrives: the push receiver sees every message (pass-through
     * ones flagged), the pass-through receiver sees the pass-through ones.
     */
    public void deliver(Context context, ZenroDorMessage message) {
        if (message.getPlatform() == null) {
            message.setPlatform(PLATFORM);
        }
        log("deliver " + message);
        if (message.isPassThrough() && handler.getPassThroughReceiver() != null) {
            handler.getPassThroughReceiver().onReceiveMessage(context, message);
        }
        if (handler.getPushReceiver() != null) {
            handler.getPushReceiver().onNotificationMessageArrived(context, message);
        }
    }

    /** The user taps the notice of a delivered message. */
    public void click(Context context, ZenroDorMessage message) {
        log("click " + message);
        if (handler.getPushReceiver() != null) {
            handler.getPushReceiver().onNotificationMessageClicked(context, message);
        }
    }

    private void log(String content) {
        if (handler.getLogger() != null) {
            handler.getLogger().log(TAG, content);
        }
    }
}
