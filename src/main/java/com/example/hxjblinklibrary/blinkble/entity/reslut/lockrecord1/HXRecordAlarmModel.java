/*
 * Holds three int values of one record on top of the time and type kept by HXRecordBaseModel, with
 * plain getters and setters. getMap copies the base map and then adds alarmType, alarmLockKeyId
 * and faultType in that order. toString appends the same three values in the same order before the
 * base text, so both outputs list the fields alike. Neither method changes any field.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecordAlarmModel extends HXRecordBaseModel {

    /**
     * 告警类型
     */
    private int alarmType;
    /**
     * 告警门锁钥匙id
     */
    private int alarmLockKeyId;
    /**
     * 故障类型
     */
    private int faultType;


    @Override
    public Map<String, Object> getMap() {
        // The copy starts with the base entries, so a later direct put with a key equal to a base
        // key would replace that entry.
        HashMap<String, Object> map = new HashMap<>(super.getMap());

        String alarmTypeKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // The key for the next step is built from what IIl1.lII1l1I returns for alarmType, the map
        // and alarmTypeKey, so this step must run before the one below.
        String alarmLockKeyIdKey = lll1.lII1l1I(IIl1.lII1l1I(alarmType, map, alarmTypeKey, ""),
                IIlI.lII1l1I(""));
        // faultType ends the chain and is boxed to Integer under a key derived from the
        // alarmLockKeyId step.
        map.put(lll1.lII1l1I(IIl1.lII1l1I(alarmLockKeyId, map, alarmLockKeyIdKey, ""), IIlI.lII1l1I("")),
                faultType);
        return map;
    }

    @Override
    public String toString() {
        // The builder is threaded through each I1l1.lII1l1I call, and every returned builder gets
        // the next field appended.
        StringBuilder builder = new StringBuilder();
        StringBuilder builder1 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(alarmType);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1)
                .append(alarmLockKeyId);
        StringBuilder builder3 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder2)
                .append(faultType);
        StringBuilder builder4 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder3)
                .append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder4);
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getAlarmLockKeyId() {
        return alarmLockKeyId;
    }

    public void setAlarmLockKeyId(int alarmLockKeyId) {
        this.alarmLockKeyId = alarmLockKeyId;
    }

    public int getFaultType() {
        return faultType;
    }

    public void setFaultType(int faultType) {
        this.faultType = faultType;
    }
}
