/*
 * Holds three int values of one record on top of the time and type kept by HXRecordBaseModel, with
 * plain getters and setters. getMap starts from a copy of the base map and adds operKeyGroupId,
 * addLockKeyId and keyType. toString appends those three in the same order, followed by the base
 * text. Both methods only read fields, so they can be called in any order and any number of times.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecordAddKeyModel extends HXRecordBaseModel {


    /**
     * 操作者钥匙组id
     */
    private int operKeyGroupId;
    /**
     * 新增钥匙id
     */
    private int addLockKeyId;
    /**
     * 新增钥匙类型
     */
    private int keyType;


    @Override
    public Map<String, Object> getMap() {
        // Copying super.getMap() into a new HashMap puts the base entries in first, so a later
        // direct put with an equal key would replace the base value.
        HashMap<String, Object> map = new HashMap<>(super.getMap());

        String operKeyGroupIdKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // Each key after the first comes from the value IIl1.lII1l1I returns when given the
        // previous field, the map and the previous key, so these calls form a chain that must keep
        // this order.
        String addLockKeyIdKey = lll1.lII1l1I(IIl1.lII1l1I(operKeyGroupId, map, operKeyGroupIdKey, ""),
                IIlI.lII1l1I(""));
        // keyType, the last value in the chain, is boxed to Integer and put directly under a key
        // derived from the addLockKeyId step.
        map.put(lll1.lII1l1I(IIl1.lII1l1I(addLockKeyId, map, addLockKeyIdKey, ""), IIlI.lII1l1I("")),
                keyType);
        return map;
    }

    @Override
    public String toString() {
        // Each I1l1.lII1l1I call returns the StringBuilder that the next field is appended to, and
        // l1I1.lII1l1I turns the finished builder into the returned String.
        StringBuilder builder = new StringBuilder();
        StringBuilder builder1 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(operKeyGroupId);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1)
                .append(addLockKeyId);
        StringBuilder builder3 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder2)
                .append(keyType);
        StringBuilder builder4 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder3)
                .append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder4);
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    public int getAddLockKeyId() {
        return addLockKeyId;
    }

    public void setAddLockKeyId(int addLockKeyId) {
        this.addLockKeyId = addLockKeyId;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }
}
