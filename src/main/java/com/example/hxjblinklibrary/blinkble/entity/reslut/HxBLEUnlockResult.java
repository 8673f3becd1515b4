/*
 * Holds the battery level and unlocking duration of an unlock result. The deprecated power
 * accessors read and write the same battery field, and they log a warning through Log.w on every
 * call.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import android.util.Log;

import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.lll1;

public class HxBLEUnlockResult {
    private int battery;
    private int unlockingDuration;

    @Deprecated
    public int getPower() {
        // Tag and message each come from lll1.lII1l1I applied to two IIlI.lII1l1I results. The
        // warning is logged on every call, so calling this in a loop floods the log.
        Log.w(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")),
                lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")));
        return this.getBattery();
    }

    @Deprecated
    public void setPower(int power) {
        Log.w(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")),
                lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")));
        // Delegating to setBattery keeps power and battery as one value, so getBattery returns
        // whatever was set here.
        this.setBattery(power);
    }

    public int getBattery() {
        return this.battery;
    }

    public int getUnlockingDuration() {
        return this.unlockingDuration;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setUnlockingDuration(int unlockingDuration) {
        this.unlockingDuration = unlockingDuration;
    }
}
