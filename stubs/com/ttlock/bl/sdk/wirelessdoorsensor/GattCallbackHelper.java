// Stand-in for the TTLock SDK (not served): connects a door sensor; with no radio, a sensor given
// as an object is reached and the registered connect callback is answered on the main thread.
package com.ttlock.bl.sdk.wirelessdoorsensor;

import android.os.Handler;
import android.os.Looper;

import com.ttlock.bl.sdk.device.WirelessDoorSensor;
import com.ttlock.bl.sdk.wirelessdoorsensor.callback.ConnectCallback;

class GattCallbackHelper {
    private static final GattCallbackHelper INSTANCE = new GattCallbackHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    static GattCallbackHelper getInstance() {
        return INSTANCE;
    }

    void connect(WirelessDoorSensor wirelessDoorSensor) {
        ConnectCallback callback = b.c().b();
        if (callback != null) handler.post(() -> callback.onConnectSuccess(wirelessDoorSensor));
    }
}
