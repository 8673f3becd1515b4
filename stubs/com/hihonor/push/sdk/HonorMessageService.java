// Stand-in for the Honor push SDK (not served): the messaging service an app subclasses. The
// Honor push service starts it with ACTION_MESSAGING_EVENT, carrying either a new token
// (EXTRA_TOKEN) or a data message (EXTRA_DATA), which it hands to onNewToken / onMessageReceived.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.hihonor.push.action.MESSAGING_EVENT";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_DATA = "data";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            if (intent.hasExtra(EXTRA_TOKEN)) {
                onNewToken(intent.getStringExtra(EXTRA_TOKEN));
            } else if (intent.hasExtra(EXTRA_DATA)) {
                onMessageReceived(new HonorPushDataMsg(intent.getStringExtra(EXTRA_DATA)));
            }
        }
        return START_NOT_STICKY;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}
