// Stand-in for the TTLock SDK (not served): what a door-sensor operation connects with.
package com.ttlock.bl.sdk.wirelessdoorsensor.model;

public class ConnectParam {
    private String lockData;

    public String getLockData() {
        return lockData;
    }

    public void setLockData(String lockData) {
        this.lockData = lockData;
    }
}
