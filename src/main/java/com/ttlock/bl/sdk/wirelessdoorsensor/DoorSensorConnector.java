/*
 * A single shared connector starts door sensor connections and reacts to their result.
 * connectByAddress stores the address before passing itself to b.c().a, while connect2 also calls
 * GattCallbackHelper connect. On success, work goes to the dispatcher only when a ConnectParam was
 * set, chosen by the mode from b.c().d(). On failure, a stored address gets one retry before the
 * callback's onFail is called.
 */
package com.ttlock.bl.sdk.wirelessdoorsensor;

import android.os.Handler;
import android.text.TextUtils;

import com.ttlock.bl.sdk.device.WirelessDoorSensor;
import com.ttlock.bl.sdk.wirelessdoorsensor.callback.ConnectCallback;
import com.ttlock.bl.sdk.wirelessdoorsensor.callback.DoorSensorCallback;
import com.ttlock.bl.sdk.wirelessdoorsensor.model.ConnectParam;
import com.ttlock.bl.sdk.wirelessdoorsensor.model.DoorSensorError;

class DoorSensorConnector implements ConnectCallback {

    private Handler handler = new Handler();
    private c dispatcher = new c();
    private String address;
    private ConnectParam connectParam = null;
    public ConnectParam getConnectParam() {
        return connectParam;
    }

    /**
     * Holder class: the JVM creates INSTANCE once, when getInstance first touches this class.
     */
    private static class SingletonHolder {
        private static final DoorSensorConnector INSTANCE = new DoorSensorConnector();
    }

    public static DoorSensorConnector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DoorSensorConnector() {
    }

    public void setConnectParam(ConnectParam connectParam) {
        this.connectParam = connectParam;
    }

    public void connectByAddress(String address) {
        this.address = address;
        b.c().a(this);
    }

    public void connect2(WirelessDoorSensor wirelessDoorSensor) {
        b.c().a(this);
        GattCallbackHelper.getInstance().connect(wirelessDoorSensor);
    }

    @Override
    public void onConnectSuccess(WirelessDoorSensor wirelessDoorSensor) {
        final int deviceModelMode = b.c().d();
        if (connectParam != null) {
            // Mode 2 goes to dispatcher.b and mode 3 to dispatcher.a; any other mode, or a null
            // connectParam, ends here with no call.
            if (deviceModelMode == 2) {
                dispatcher.b(wirelessDoorSensor);
            } else if (deviceModelMode == 3) {
                dispatcher.a(wirelessDoorSensor);
            }
        }
    }

    @Override
    public void onFail(DoorSensorError error) {
        int deviceModelMode = b.c().d();
        DoorSensorCallback deviceCallback = b.c().a();
        if (deviceCallback != null) {
            if(TextUtils.isEmpty(address)) {
                deviceCallback.onFail(error);
            }
            else {
                reconnectWithCallback(deviceModelMode, deviceCallback);
            }
        }
    }

    private void reconnectWithCallback(int deviceModelMode, DoorSensorCallback deviceCallback) {
        connectByAddress(address);
        b.c().a(deviceModelMode, deviceCallback);
        // Clearing the address allows only one retry: a second failure finds it empty and reports
        // through onFail instead of reconnecting. TextUtils.isEmpty treats null the same way, so
        // connect2 without an earlier address reports at once.
        address = "";
    }
}
