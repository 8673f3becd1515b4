/*
 * Holds the integer fields of one lock record about a key being enabled or disabled, extending
 * HXRecordBaseModel, and exports them as a map or a string. Setters fill the fields with no
 * checks. getMap and toString each start from the parent's output and then add the six fields in
 * one fixed order. A field never set stays 0 and is still exported.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecordKeyEnableModel extends HXRecordBaseModel {

    private int operKeyGroupId;

    private int operMode;

    private int modifyLockKeyId;

    private int modifyKeyTypes;

    private int modifyKeyGroupId;

    private int enable;

    @Override
    public Map<String, Object> getMap() {
        // Copying into a new HashMap keeps the puts below off the map object that super.getMap()
        // returned; a null parent map would make the HashMap constructor throw
        // NullPointerException.
        Map<String, Object> super_map = super.getMap();
        HashMap<String, Object> map = new HashMap<>(super_map);
        // The key lines form a chain. Each later key is built from what IIl1.lII1l1I returns after
        // it receives the previous field, the map and the previous key. Reordering or dropping one
        // line changes every key after it.
        String str_operKeyGroupId = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        String str_operMode = lll1.lII1l1I(IIl1.lII1l1I(operKeyGroupId, map, str_operKeyGroupId, ""), IIlI.lII1l1I(""));
        String str_modifyLockKeyId = lll1.lII1l1I(IIl1.lII1l1I(operMode, map, str_operMode, ""), IIlI.lII1l1I(""));
        String str_modifyKeyTypes = lll1.lII1l1I(IIl1.lII1l1I(modifyLockKeyId, map, str_modifyLockKeyId, ""), IIlI.lII1l1I(""));
        String str_modifyKeyGroupId = lll1.lII1l1I(IIl1.lII1l1I(modifyKeyTypes, map, str_modifyKeyTypes, ""), IIlI.lII1l1I(""));
        String str_keyEnabled = lll1.lII1l1I(IIl1.lII1l1I(modifyKeyGroupId, map, str_modifyKeyGroupId, ""), IIlI.lII1l1I(""));
        // enable, the end of the chain, is stored directly, boxed to Integer; a key already in the
        // map has its value replaced.
        map.put(str_keyEnabled, enable);
        return map;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(operKeyGroupId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(operMode);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(modifyLockKeyId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(modifyKeyTypes);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(modifyKeyGroupId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(enable);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(super.toString());
        // The filled builder is passed to l1I1.lII1l1I, and the String from that call is returned.
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder);
    }

    public int getEnable() {
        return enable;
    }

    public int getModifyKeyGroupId() {
        return modifyKeyGroupId;
    }

    public int getModifyKeyTypes() {
        return modifyKeyTypes;
    }

    public int getModifyLockKeyId() {
        return modifyLockKeyId;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public int getOperMode() {
        return operMode;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setModifyKeyGroupId(int modifyKeyGroupId) {
        this.modifyKeyGroupId = modifyKeyGroupId;
    }

    public void setModifyKeyTypes(int modifyKeyTypes) {
        this.modifyKeyTypes = modifyKeyTypes;
    }

    public void setModifyLockKeyId(int modifyLockKeyId) {
        this.modifyLockKeyId = modifyLockKeyId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    public void setOperMode(int operMode) {
        this.operMode = operMode;
    }
}
