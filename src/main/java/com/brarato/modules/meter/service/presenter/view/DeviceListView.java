/*
 * Callbacks that tell a device list screen an item action succeeded.
 */
package com.brarato.modules.meter.service.presenter.view;

public interface DeviceListView {
    void notifyLockItemSuccess();

    void notifyEleItemSuccess();

    void notifyWaterItemSuccess();
}
