/*
 * Commands for one device, chosen by id: remote unlock, on and off for electricity, water and hot
 * water, and reloading state. The three switch reloads also take a state, while the lock reload
 * takes only the id. Every method returns void, so no result comes back through the call.
 */
package com.brarato.service.model.interfaces;

/**
 * Device commands of the V1 device list (service.model.impl.DeviceListModelImpl).
 */
public interface DeviceListModel {
    void lockRemoteOpen(int deviceId);

    void eleSwitchOn(int deviceId);

    void eleSwitchOff(int deviceId);

    void waterSwitchOn(int deviceId);

    void waterSwitchOff(int deviceId);

    void hotWaterSwitchOn(int deviceId);

    void hotWaterSwitchOff(int deviceId);

    void reLoadLockState(int deviceId);

    void reLoadEleState(int deviceId, int state);

    void reLoadWaterState(int deviceId, int state);

    void reLoadHotWaterState(int deviceId, int state);
}
