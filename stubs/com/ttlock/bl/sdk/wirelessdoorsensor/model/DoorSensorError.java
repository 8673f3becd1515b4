// Stand-in for the TTLock SDK (not served): door-sensor failures.
package com.ttlock.bl.sdk.wirelessdoorsensor.model;

public enum DoorSensorError {
    CONNECT_FAIL
}
