// Stand-in for the TTLock SDK (not served): callback of a door-sensor connection.
package com.ttlock.bl.sdk.wirelessdoorsensor.callback;

import com.ttlock.bl.sdk.device.WirelessDoorSensor;
import com.ttlock.bl.sdk.wirelessdoorsensor.model.DoorSensorError;

public interface ConnectCallback {
    void onConnectSuccess(WirelessDoorSensor wirelessDoorSensor);

    void onFail(DoorSensorError error);
}
