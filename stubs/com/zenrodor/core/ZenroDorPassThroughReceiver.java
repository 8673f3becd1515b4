// Stand-in for the ZenroDor unified-push core (not served): the app's receiver of pass-through
// (data only, no notice) messages.
package com.zenrodor.core;

import android.content.Context;

public interface ZenroDorPassThroughReceiver {
    void onReceiveMessage(Context context, ZenroDorMessage message);

    void onRegisterSucceed(Context context, ZenroDorPlatform platform);
}
