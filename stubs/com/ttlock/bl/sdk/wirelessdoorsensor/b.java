// Stand-in for the TTLock SDK (not served): the door-sensor client state DoorSensorConnector reads
// (the SDK's class b): the connect callback, the pending operation's mode and its callback.
package com.ttlock.bl.sdk.wirelessdoorsensor;

import com.ttlock.bl.sdk.wirelessdoorsensor.callback.ConnectCallback;
import com.ttlock.bl.sdk.wirelessdoorsensor.callback.DoorSensorCallback;

class b {
    private static final b INSTANCE = new b();
    private ConnectCallback connectCallback;
    private int deviceModelMode;
    private DoorSensorCallback callback;

    static b c() {
        return INSTANCE;
    }

    void a(ConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    ConnectCallback b() {
        return connectCallback;
    }

    void a(int deviceModelMode, DoorSensorCallback callback) {
        this.deviceModelMode = deviceModelMode;
        this.callback = callback;
    }

    int d() {
        return deviceModelMode;
    }

    DoorSensorCallback a() {
        return callback;
    }
}
