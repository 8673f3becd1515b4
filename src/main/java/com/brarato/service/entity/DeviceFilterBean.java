/*
 * Mutable holder for one device filter entry: a title, two strings rbOn and rbOff, and a
 * DeviceTypeEnum. Each is read and written through a plain getter and setter pair with no checks,
 * so any field may be null until it is set.
 */
package com.brarato.service.entity;

import com.brarato.enumpackage.DeviceTypeEnum;

public class DeviceFilterBean {
    private String title;
    private String rbOn;
    private String rbOff;
    private DeviceTypeEnum deviceTypeEnum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRbOn() {
        return rbOn;
    }

    public void setRbOn(String rbOn) {
        this.rbOn = rbOn;
    }

    public String getRbOff() {
        return rbOff;
    }

    public void setRbOff(String rbOff) {
        this.rbOff = rbOff;
    }

    public DeviceTypeEnum getDeviceTypeEnum() {
        return deviceTypeEnum;
    }

    public void setDeviceTypeEnum(DeviceTypeEnum deviceTypeEnum) {
        this.deviceTypeEnum = deviceTypeEnum;
    }
}
