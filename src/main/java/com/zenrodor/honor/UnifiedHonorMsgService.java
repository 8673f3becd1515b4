/*
 * Bridges Honor push callbacks into the shared ZenroDor client. A new token is reported as a
 * registration success for the "honor" platform, and each data message is wrapped with its raw
 * payload and passed to the same push receiver.
 */
package com.zenrodor.honor;

import android.util.Log;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.zenrodor.core.ZenroDorClient;
import com.zenrodor.core.ZenroDorHandler;
import com.zenrodor.core.ZenroDorMessage;
import com.zenrodor.core.ZenroDorPlatform;

public class UnifiedHonorMsgService extends HonorMessageService {
    public static final String TAG = "HonorPushProvider";
    /**
     * Read from the client singleton once, when the service is instantiated, rather than on each
     * callback.
     */
    ZenroDorHandler handler = ZenroDorClient.getInstance().getHandler();

    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "HonorMessageService-onNewToken:" + token);
        ZenroDorPlatform zenroDorPlatform = new ZenroDorPlatform("honor", token);
        handler.getPushReceiver().onRegisterSucceed(this, zenroDorPlatform);
    }


    @Override
    public void onMessageReceived(HonorPushDataMsg msg) {
        handler.getLogger().log(ZenroDorClient.TAG, "HonorPushProvider onMessageReceived");
        // The data string is forwarded unparsed as the payload.
        String content = msg.getData();
        ZenroDorMessage zenroDorMessage = new ZenroDorMessage();
        zenroDorMessage.setPlatform("honor");
        zenroDorMessage.setPayload(content);

        handler.getPushReceiver().onNotificationMessageArrived(this, zenroDorMessage);
    }


}
