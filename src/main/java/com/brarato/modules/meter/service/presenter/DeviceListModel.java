/*
 * Declares the device actions a list screen can trigger: remote lock opening, switching the ele,
 * water and hot water meters on or off, and reloading the lock state.
 */
package com.brarato.modules.meter.service.presenter;

public interface DeviceListModel {
    void lockRemoteOpen(int deviceId);

    void eleSwitchOn(int meterId);

    void eleSwitchOff(int meterId);

    void waterSwitchOn(int meterId);

    void waterSwitchOff(int meterId);

    void hotWaterSwitchOn(int meterId);

    void hotWaterSwitchOff(int meterId);

    void reLoadLockState(int deviceId);
}
