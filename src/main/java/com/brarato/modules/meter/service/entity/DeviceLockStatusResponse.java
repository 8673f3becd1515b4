/*
 * Holds the lock status that DeviceListModelImpl.reLoadLockState receives from
 * DeviceService.getLockStatus and hands unchanged to its listener's getLockStateSuccess.
 */
package com.brarato.modules.meter.service.entity;

/**
 * A plain mutable bean with no validation, so each int field reads 0 and each String reads null
 * until its setter is called.
 */
public class DeviceLockStatusResponse {

    private int commonType;
    private int lowPowerFlag;
    private int onoffline;
    private int remoteControlFlag;
    /**
     * sequenceId and uuid are kept as the strings they were set to, and nothing here checks their
     * format.
     */
    private String sequenceId;
    private String uuid;
    private int wifiFlag;

    public int getCommonType() {
        return commonType;
    }

    public void setCommonType(int commonType) {
        this.commonType = commonType;
    }

    public int getLowPowerFlag() {
        return lowPowerFlag;
    }

    public void setLowPowerFlag(int lowPowerFlag) {
        this.lowPowerFlag = lowPowerFlag;
    }

    public int getOnoffline() {
        return onoffline;
    }

    public void setOnoffline(int onoffline) {
        this.onoffline = onoffline;
    }

    public int getRemoteControlFlag() {
        return remoteControlFlag;
    }

    public void setRemoteControlFlag(int remoteControlFlag) {
        this.remoteControlFlag = remoteControlFlag;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getWifiFlag() {
        return wifiFlag;
    }

    public void setWifiFlag(int wifiFlag) {
        this.wifiFlag = wifiFlag;
    }
}
