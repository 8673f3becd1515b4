// Stand-in for the ZenroDor unified-push core (not served): the app's receiver of registrations,
// arriving notices and notice clicks.
package com.zenrodor.core;

import android.content.Context;

public abstract class ZenroDorReceiver {
    public void openAppCallback(Context context) {
    }

    public abstract void onRegisterSucceed(Context context, ZenroDorPlatform platform);

    public abstract void onNotificationMessageArrived(Context context, ZenroDorMessage message);

    public abstract void onNotificationMessageClicked(Context context, ZenroDorMessage message);
}
