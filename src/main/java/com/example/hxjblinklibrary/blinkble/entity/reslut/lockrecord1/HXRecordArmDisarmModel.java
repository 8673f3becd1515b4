/*
 * Holds two int values of one record, operKeyGroupId and arm, on top of the base time and type,
 * with plain getters and setters. getMap copies the base map and then adds these two values.
 * toString appends operKeyGroupId and arm before the base text.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecordArmDisarmModel extends HXRecordBaseModel {
    /**
     * 操作者钥匙组id
     */
    private int operKeyGroupId;

    /**
     * 布防/撤防值
     */
    private int arm;


    @Override
    public Map<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>(super.getMap());

        String operKeyGroupIdKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // A single IIl1.lII1l1I step takes operKeyGroupId, the map and its key, and its result is
        // used to build the key under which arm is stored as an Integer.
        map.put(lll1.lII1l1I(IIl1.lII1l1I(operKeyGroupId, map, operKeyGroupIdKey, ""), IIlI.lII1l1I("")), arm);
        return map;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each I1l1.lII1l1I call returns the builder used for the next append, so the order
        // operKeyGroupId, arm, base text is fixed here.
        StringBuilder builder1 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(operKeyGroupId);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1).append(arm);
        StringBuilder builder3 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder2)
                .append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder3);
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    public int getArm() {
        return arm;
    }

    public void setArm(int arm) {
        this.arm = arm;
    }
}
