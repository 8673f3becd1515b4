// Stand-in for the TTLock SDK (not served): what the stand-in lock answers to a control command.
package com.ttlock.bl.sdk.entity;

public class ControlLockResult {
    private final int controlAction;
    private final int uniqueid;
    private final int battery;
    private final long lockTime;

    public ControlLockResult(int controlAction, int uniqueid, int battery, long lockTime) {
        this.controlAction = controlAction;
        this.uniqueid = uniqueid;
        this.battery = battery;
        this.lockTime = lockTime;
    }

    public int getControlAction() {
        return controlAction;
    }

    public int getUniqueid() {
        return uniqueid;
    }

    public int getBattery() {
        return battery;
    }

    public long getLockTime() {
        return lockTime;
    }
}
