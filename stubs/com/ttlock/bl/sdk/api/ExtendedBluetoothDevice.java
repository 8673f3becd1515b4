// Stand-in for the TTLock SDK (not served): a lock as its advertisement shows it. In the stand-in
// the object is also the lock itself: it keeps its key, passcodes, clock and operation log, and
// TTLockClient finds it once it has been put in range (TTLockClient.deviceInRange).
package com.ttlock.bl.sdk.api;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExtendedBluetoothDevice {
    private final String name;
    private final String address;
    private final int rssi;
    private final int batteryCapacity;

    // state of the lock
    String lockKey;
    long clockOffset;
    final Map<String, long[]> passcodes = new LinkedHashMap<>();
    final List<JSONObject> log = new ArrayList<>();
    int logRead;

    public ExtendedBluetoothDevice(String name, String address, int rssi, int batteryCapacity) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.batteryCapacity = batteryCapacity;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public int getBatteryCapacity() {
        return batteryCapacity;
    }

    /** A lock not yet initialised (no key) advertises setting mode. */
    public boolean isSettingMode() {
        return lockKey == null;
    }

    public boolean getRemoteUnlockSwitch() {
        return false;
    }

    public String getLockVersionJson() {
        return "{\"protocolType\":5,\"protocolVersion\":3,\"scene\":2,\"groupId\":1,\"orgId\":1}";
    }
}
