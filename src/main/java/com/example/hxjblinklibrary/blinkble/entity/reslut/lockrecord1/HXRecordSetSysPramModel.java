/*
 * Holds one lock record of system parameters being set, with ten int fields beyond
 * HXRecordBaseModel, and exports them as a map or a string. Setters store values unchecked. getMap
 * and toString each start from the parent's output and then handle the ten fields in the same
 * order, operKeyGroupId first and systemLanguage last. A field never set is exported as 0.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecordSetSysPramModel extends HXRecordBaseModel {

    /**
     * Each of these ints defaults to 0. The fields whose names end in Enable hold whatever int was
     * set, with no restriction to 0 or 1.
     */
    private int operKeyGroupId;

    private int openMode;

    private int normallyOpenMode;

    private int volumeEnable;

    private int systemVolume;

    private int shackleAlarmEnable;

    private int lockCylinderAlarmEnable;

    private int antiLockEnable;

    private int lockCoverAlarmEnable;

    private int systemLanguage;

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> super_map = super.getMap();
        // Works on a copy of the parent's map, so the returned HashMap is a different object from
        // the one super.getMap() gave; a null parent map throws NullPointerException here.
        HashMap<String, Object> map = new HashMap<>(super_map);
        // The ten key lines form one chain. Each IIl1.lII1l1I call receives a field, the map and
        // that field's key, and its result feeds lll1.lII1l1I to make the next field's key. For
        // example, the key for systemVolume comes from the call that received volumeEnable, so a
        // new field must be placed inside this chain.
        String str_operKeyGroupId = lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I(""));
        String str_openMode = lll1.lII1l1I(IIl1.lII1l1I(operKeyGroupId, map, str_operKeyGroupId, ""),IIlI.lII1l1I(""));
        String str_normallyOpenMode = lll1.lII1l1I(IIl1.lII1l1I(openMode, map, str_openMode, ""),IIlI.lII1l1I(""));
        String str_volumeEnable = lll1.lII1l1I(IIl1.lII1l1I(normallyOpenMode, map, str_normallyOpenMode, ""),IIlI.lII1l1I(""));
        String str_systemVolume = lll1.lII1l1I(IIl1.lII1l1I(volumeEnable, map, str_volumeEnable, ""),IIlI.lII1l1I(""));
        String str_shackleAlarmEnable = lll1.lII1l1I(IIl1.lII1l1I(systemVolume, map, str_systemVolume, ""),IIlI.lII1l1I(""));
        String str_lockCylinderAlarmEnable = lll1.lII1l1I(IIl1.lII1l1I(shackleAlarmEnable, map, str_shackleAlarmEnable, ""),IIlI.lII1l1I(""));
        String str_antiLockEnable = lll1.lII1l1I(IIl1.lII1l1I(lockCylinderAlarmEnable, map, str_lockCylinderAlarmEnable, ""),IIlI.lII1l1I(""));
        String str_lockCoverAlarmEnable = lll1.lII1l1I(IIl1.lII1l1I(antiLockEnable, map, str_antiLockEnable, ""),IIlI.lII1l1I(""));
        String str_systemLanguage = lll1.lII1l1I(IIl1.lII1l1I(lockCoverAlarmEnable, map, str_lockCoverAlarmEnable, ""),IIlI.lII1l1I(""));
        // systemLanguage, the end of the chain, is the only field put directly, boxed to Integer;
        // it replaces any value already stored under that key.
        map.put(str_systemLanguage, systemLanguage);
        return map;
    }

    @Override
    public String toString() {
        // Each step passes the builder through I1l1.lII1l1I and appends one field to what that
        // call returns. The text therefore follows the same ten-field order as getMap, followed by
        // the parent's text.
        StringBuilder builder = new StringBuilder();
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(operKeyGroupId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(openMode);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(normallyOpenMode);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(volumeEnable);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(systemVolume);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(shackleAlarmEnable);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(lockCylinderAlarmEnable);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(antiLockEnable);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(lockCoverAlarmEnable);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(systemLanguage);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(super.toString());
        // l1I1.lII1l1I turns the filled builder into the returned String.
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder);
    }

    public int getAntiLockEnable() {
        return antiLockEnable;
    }

    public int getLockCoverAlarmEnable() {
        return lockCoverAlarmEnable;
    }

    public int getLockCylinderAlarmEnable() {
        return lockCylinderAlarmEnable;
    }

    public int getNormallyOpenMode() {
        return normallyOpenMode;
    }

    public int getOpenMode() {
        return openMode;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public int getShackleAlarmEnable() {
        return shackleAlarmEnable;
    }

    public int getSystemLanguage() {
        return systemLanguage;
    }

    public int getSystemVolume() {
        return systemVolume;
    }

    public int getVolumeEnable() {
        return volumeEnable;
    }

    /**
     * No setter here checks ranges or relations between fields; each simply overwrites the stored
     * int.
     */
    public void setAntiLockEnable(int antiLockEnable) {
        this.antiLockEnable = antiLockEnable;
    }

    public void setLockCoverAlarmEnable(int lockCoverAlarmEnable) {
        this.lockCoverAlarmEnable = lockCoverAlarmEnable;
    }

    public void setLockCylinderAlarmEnable(int lockCylinderAlarmEnable) {
        this.lockCylinderAlarmEnable = lockCylinderAlarmEnable;
    }

    public void setNormallyOpenMode(int normallyOpenMode) {
        this.normallyOpenMode = normallyOpenMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    public void setShackleAlarmEnable(int shackleAlarmEnable) {
        this.shackleAlarmEnable = shackleAlarmEnable;
    }

    public void setSystemLanguage(int systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    public void setSystemVolume(int systemVolume) {
        this.systemVolume = systemVolume;
    }

    public void setVolumeEnable(int volumeEnable) {
        this.volumeEnable = volumeEnable;
    }
}
