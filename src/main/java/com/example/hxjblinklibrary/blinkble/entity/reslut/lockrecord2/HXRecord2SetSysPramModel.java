/*
 * Holds the system-parameter values carried by one lock record and turns them into a key/value map
 * and a readable string on top of the fields that HXRecord2BaseModel supplies. All ten fields are
 * plain ints that start at 0 and change only through their setters. getMap and toString walk the
 * fields in the same fixed order: operKeyGroupId, openMode, normallyOpenMode, volumeEnable,
 * systemVolume, shackleAlarmEnable, lockCylinderAlarmEnable, antiLockEnable, lockCoverAlarmEnable,
 * systemLanguage. getMap adds this class's entries to a copy of the base map, and toString puts
 * the base text at the end.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecord2SetSysPramModel extends HXRecord2BaseModel {
    private int antiLockEnable;
    private int lockCoverAlarmEnable;
    private int lockCylinderAlarmEnable;
    private int normallyOpenMode;
    private int openMode;
    private int operKeyGroupId;
    private int shackleAlarmEnable;
    private int systemLanguage;
    private int systemVolume;
    private int volumeEnable;

    @Override
    public Map<String, Object> getMap() {
        // Copying super.getMap() into a new HashMap means that entries added below go only into
        // this copy and never into the map the base class returned.
        HashMap map = new HashMap<>(super.getMap());
        // Starts a chain of strings. Each later step builds on the string the step before it
        // produced.
        String s = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // Each step gives IIl1.lII1l1I one field value, the map and the previous string, and
        // passes its result through lll1.lII1l1I to get the next string. Reordering these lines
        // changes every key that comes after.
        String s1 = lll1.lII1l1I(IIl1.lII1l1I(operKeyGroupId, map, s, ""), IIlI.lII1l1I(""));
        String s2 = lll1.lII1l1I(IIl1.lII1l1I(openMode, map, s1, ""), IIlI.lII1l1I(""));
        String s3 = lll1.lII1l1I(IIl1.lII1l1I(normallyOpenMode, map, s2, ""), IIlI.lII1l1I(""));
        String s4 = lll1.lII1l1I(IIl1.lII1l1I(volumeEnable, map, s3, ""), IIlI.lII1l1I(""));
        String s5 = lll1.lII1l1I(IIl1.lII1l1I(systemVolume, map, s4, ""), IIlI.lII1l1I(""));
        String s6 = lll1.lII1l1I(IIl1.lII1l1I(shackleAlarmEnable, map, s5, ""), IIlI.lII1l1I(""));
        String s7 = lll1.lII1l1I(IIl1.lII1l1I(lockCylinderAlarmEnable, map, s6, ""), IIlI.lII1l1I(""));
        String s8 = lll1.lII1l1I(IIl1.lII1l1I(antiLockEnable, map, s7, ""), IIlI.lII1l1I(""));
        // Only systemLanguage is put into the map directly here. Its key comes from the step that
        // handles lockCoverAlarmEnable, so the last two fields depend on each other's position.
        map.put(lll1.lII1l1I(IIl1.lII1l1I(lockCoverAlarmEnable, map, s8, ""), IIlI.lII1l1I("")), systemLanguage);
        return map;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each builder step adds a fragment through I1l1.lII1l1I and then the field's number, in
        // the same order getMap uses.
        StringBuilder builder1 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(operKeyGroupId);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1).append(openMode);
        StringBuilder builder3 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder2).append(normallyOpenMode);
        StringBuilder builder4 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder3).append(volumeEnable);
        StringBuilder builder5 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder4).append(systemVolume);
        StringBuilder builder6 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder5).append(shackleAlarmEnable);
        StringBuilder builder7 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder6).append(lockCylinderAlarmEnable);
        StringBuilder builder8 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder7).append(antiLockEnable);
        StringBuilder builder9 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder8).append(lockCoverAlarmEnable);
        StringBuilder builder10 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder9).append(systemLanguage);
        // The base class text comes last, after all of this class's fields.
        StringBuilder builder11 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder10).append(super.toString());
        // l1I1.lII1l1I finishes the builder and produces the returned String.
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder11);
    }

    /**
     * Getters return the stored int as it is, with no mapping or range check.
     */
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
     * Setters store any int without checking it, so getMap and toString show whatever was last
     * set.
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
