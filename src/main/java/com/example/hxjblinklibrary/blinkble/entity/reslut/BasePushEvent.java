/*
 * Base for pushed events, holding the battery, eventFlag, eventTimeStamp and eventType values that
 * the KeyEvent subclasses share. getMap turns these four fields into a String-keyed map. Each
 * subclass copies that map and adds its own entries, so the base entries appear in every subclass
 * map. The no-arg constructor leaves every field at zero, and setters fill them afterwards.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.lll1;

public class BasePushEvent {
    private int battery;
    private int eventFlag;
    private long eventTimeStamp;
    private int eventType;

    public BasePushEvent() {
    }

    /**
     * Battery(), EventTimeStamp() and EventType() return the same fields as getBattery(),
     * getEventTimeStamp() and getEventType().
     */
    public int Battery() {
        return this.battery;
    }

    public long EventTimeStamp() {
        return this.eventTimeStamp;
    }

    public int EventType() {
        return this.eventType;
    }

    public Map<String, Object> getMap() {
        HashMap<String, Object> paramMap = new HashMap<>();
        // map keys are kept encoded and decoded at runtime
        String batteryKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // Each key is built from the result of the IIl1.lII1l1I call that receives the previous
        // field, the map and the previous key. The keys must therefore be made strictly in the
        // order battery, eventFlag, eventType. The time stamp is stored last, under the key
        // derived after eventType.
        String eventFlagKey = lll1.lII1l1I(IIl1.lII1l1I(this.battery, paramMap, batteryKey, ""),
                IIlI.lII1l1I(""));
        String eventTypeKey = lll1.lII1l1I(IIl1.lII1l1I(this.eventFlag, paramMap, eventFlagKey, ""),
                IIlI.lII1l1I(""));
        paramMap.put(lll1.lII1l1I(IIl1.lII1l1I(this.eventType, paramMap, eventTypeKey, ""),
                IIlI.lII1l1I("")), this.eventTimeStamp);
        return paramMap;
    }

    public int getBattery() {
        return battery;
    }

    public int getEventFlag() {
        return eventFlag;
    }

    public long getEventTimeStamp() {
        return eventTimeStamp;
    }

    public int getEventType() {
        return eventType;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setEventFlag(int eventFlag) {
        this.eventFlag = eventFlag;
    }

    public void setEventTimeStamp(long eventTimeStamp) {
        this.eventTimeStamp = eventTimeStamp;
    }

    /**
     * Writes the same field as setEventTimeStamp, so either spelling sets eventTimeStamp.
     */
    public void setEventTimestamp(long timeStamp) {
        this.eventTimeStamp = timeStamp;
    }


    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

}
