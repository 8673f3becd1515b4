// Stand-in for the TTLock SDK (not served): hands a connected door sensor to the pending operation
// (the SDK's class c): mode 3 through a(), mode 2 through b().
package com.ttlock.bl.sdk.wirelessdoorsensor;

import com.ttlock.bl.sdk.device.WirelessDoorSensor;

class c {
    void a(WirelessDoorSensor wirelessDoorSensor) {
        wirelessDoorSensor.setConnectedMode(3);
    }

    void b(WirelessDoorSensor wirelessDoorSensor) {
        wirelessDoorSensor.setConnectedMode(2);
    }
}
