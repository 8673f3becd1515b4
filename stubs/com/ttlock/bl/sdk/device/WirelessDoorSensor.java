// Stand-in for the TTLock SDK (not served): a wireless door sensor found nearby.
package com.ttlock.bl.sdk.device;

public class WirelessDoorSensor {
    private final String address;
    private int connectedMode;

    public WirelessDoorSensor(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    /** The operation mode the sensor was last connected for (0: none). */
    public int getConnectedMode() {
        return connectedMode;
    }

    public void setConnectedMode(int connectedMode) {
        this.connectedMode = connectedMode;
    }
}
