// Stand-in for the TTLock SDK (not served): callback of a door-sensor operation.
package com.ttlock.bl.sdk.wirelessdoorsensor.callback;

import com.ttlock.bl.sdk.wirelessdoorsensor.model.DoorSensorError;

public interface DoorSensorCallback {
    void onFail(DoorSensorError error);
}
