/*
 * Holds the values shared by the lockrecord2 models here: record time, record type, event flag and
 * power. The subclasses call getMap and toString first and add their own values on top. Whatever
 * this class produces is therefore the starting point of each subclass's map and text.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.lll1;

public class HXRecord2BaseModel {
    private int eventFlag;
    private int power;
    /**
     * recordTime is a long and goes into the map as a Long, while power is boxed as an Integer.
     */
    private long recordTime;
    private int recordType;

    public int getEventFlag() {
        return this.eventFlag;
    }

    public Map<String, Object> getMap() {
        // A new map is built on each call, so subclasses can copy and extend it without sharing
        // state between calls.
        HashMap<String, Object> map = new HashMap<>();
        // recordTime is put directly, before the chain of helper calls begins.
        map.put(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")), this.recordTime);
        // Each helper call stores the previous field and yields the next key
        String mapKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        mapKey = lll1.lII1l1I(IIl1.lII1l1I(this.recordType, map, mapKey, ""), IIlI.lII1l1I(""));
        // power is stored under the key yielded by the eventFlag step, so the order recordType,
        // eventFlag, power must be kept.
        map.put(lll1.lII1l1I(IIl1.lII1l1I(this.eventFlag, map, mapKey, ""), IIlI.lII1l1I("")), this.power);
        return map;
    }

    public int getPower() {
        return this.power;
    }

    public long getRecordTime() {
        return this.recordTime;
    }

    public int getRecordType() {
        return this.recordType;
    }

    public void setEventFlag(int eventFlag) {
        this.eventFlag = eventFlag;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.recordTime);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.recordType);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.eventFlag);
        // Unlike the subclasses, this method finishes the text with StringBuilder.toString()
        // directly after power.
        return I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.power).toString();
    }
}
