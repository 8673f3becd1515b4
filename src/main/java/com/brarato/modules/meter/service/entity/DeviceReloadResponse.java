/*
 * Mutable holder for a device's reload state: meter ids, online and low-power flags, trip state
 * and a meter scale, each starting at its Java default (0, 0.0 or null) until set.
 */
package com.brarato.modules.meter.service.entity;

public class DeviceReloadResponse {

    private int commonType;
    /**
     * elemeterId and watermeterId are separate ints, so one response can carry both an electric
     * and a water meter id, and an unset id reads as 0.
     */
    private int elemeterId;
    private int lowPowerFlag;
    /**
     * meterScale is the only floating-point field; it is stored and returned as a double with no
     * rounding here.
     */
    private double meterScale;
    private int onoffline;
    private String sequenceId;
    /**
     * tripState is a raw int, and no values are checked or mapped in this class.
     */
    private int tripState;
    private String uuid;
    private int watermeterId;

    public int getCommonType() {
        return commonType;
    }

    public void setCommonType(int commonType) {
        this.commonType = commonType;
    }

    public int getElemeterId() {
        return elemeterId;
    }

    public void setElemeterId(int elemeterId) {
        this.elemeterId = elemeterId;
    }

    public int getWatermeterId() {
        return watermeterId;
    }

    public void setWatermeterId(int watermeterId) {
        this.watermeterId = watermeterId;
    }

    public int getLowPowerFlag() {
        return lowPowerFlag;
    }

    public void setLowPowerFlag(int lowPowerFlag) {
        this.lowPowerFlag = lowPowerFlag;
    }

    public double getMeterScale() {
        return meterScale;
    }

    public void setMeterScale(double meterScale) {
        this.meterScale = meterScale;
    }

    public int getOnoffline() {
        return onoffline;
    }

    public void setOnoffline(int onoffline) {
        this.onoffline = onoffline;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public int getTripState() {
        return tripState;
    }

    public void setTripState(int tripState) {
        this.tripState = tripState;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
