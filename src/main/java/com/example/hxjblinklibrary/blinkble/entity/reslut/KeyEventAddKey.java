/*
 * Pushed event for an added key, carrying operKeyGroupId, the new key's addKeyGroupId,
 * addLockKeyId, keyType and key string, plus its validity window, weeks, daily times and
 * authorMode. getMap starts from a copy of the BasePushEvent map. It then adds these fields
 * through chains in which each key is derived from the step before, so inserting or reordering an
 * entry changes every later key in that chain. toString reports only operKeyGroupId, addLockKeyId
 * and keyType.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.lll1;

public class KeyEventAddKey extends BasePushEvent {

    private int addKeyGroupId;
    private int addLockKeyId;
    private int authorMode;
    private int dayEndTimes;
    private int dayStartTimes;
    private String key;
    private int keyType;
    private int operKeyGroupId;
    private int power;
    private int vaildNumber;
    /**
     * The validity window is kept as longs, while dayStartTimes and dayEndTimes are ints.
     */
    private long validEndTime;
    private long validStartTime;
    private int weeks;

    @Override
    public Map<String, Object> getMap() {
        // Copying super.getMap() keeps the base event entries. A key produced here that equals a
        // base key would replace that entry.
        HashMap<String, Object> paramMap = new HashMap<>(super.getMap());
        String operKeyGroupIdKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // The first chain runs over operKeyGroupId and then authorMode. Each step passes the
        // field, the map and the current key to IIl1.lII1l1I, and the next key is derived from its
        // result.
        String authorModeKey = lll1.lII1l1I(IIl1.lII1l1I(this.operKeyGroupId, paramMap, operKeyGroupIdKey, ""),
                IIlI.lII1l1I(""));
        // validStartTime is stored under the key derived after authorMode, which ends the first
        // chain.
        paramMap.put(lll1.lII1l1I(IIl1.lII1l1I(this.authorMode, paramMap, authorModeKey, ""),
                IIlI.lII1l1I("")), this.validStartTime);
        // validEndTime's key is built directly from IIlI.lII1l1I results rather than from the
        // chain, so it does not depend on any earlier step.
        paramMap.put(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")), this.validEndTime);
        // A second chain starts here and runs weeks, dayStartTimes, dayEndTimes, addKeyGroupId,
        // addLockKeyId and keyType in this order. Each key depends on the one before it.
        String weeksKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        String dayStartTimesKey = lll1.lII1l1I(IIl1.lII1l1I(this.weeks, paramMap, weeksKey, ""),
                IIlI.lII1l1I(""));
        String dayEndTimesKey = lll1.lII1l1I(IIl1.lII1l1I(this.dayStartTimes, paramMap, dayStartTimesKey, ""),
                IIlI.lII1l1I(""));
        String addKeyGroupIdKey = lll1.lII1l1I(IIl1.lII1l1I(this.dayEndTimes, paramMap, dayEndTimesKey, ""),
                IIlI.lII1l1I(""));
        String addLockKeyIdKey = lll1.lII1l1I(IIl1.lII1l1I(this.addKeyGroupId, paramMap, addKeyGroupIdKey, ""),
                IIlI.lII1l1I(""));
        String keyTypeKey = lll1.lII1l1I(IIl1.lII1l1I(this.addLockKeyId, paramMap, addLockKeyIdKey, ""),
                IIlI.lII1l1I(""));
        String keyKey = lll1.lII1l1I(IIl1.lII1l1I(this.keyType, paramMap, keyTypeKey, ""),
                IIlI.lII1l1I(""));
        String key = this.key;
        // A null key is stored as an empty string, so this entry never maps to null. For example,
        // a key never set with setKey puts "" here.
        paramMap.put(keyKey, key != null ? key : "");
        return paramMap;
    }

    @Override
    public String toString() {
        // Only three fields go into the text, each after the builder returned by I1l1.lII1l1I, and
        // the output closes with '}'.
        StringBuilder builder = new StringBuilder();
        StringBuilder builder1 = I1l1.lII1l1I("",
                IIlI.lII1l1I(""), builder).append(operKeyGroupId);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1)
                .append(addLockKeyId);
        return I1l1.lII1l1I("", IIlI.lII1l1I(""), builder2).append(keyType).append('}')
                .toString();
    }

    public int getAddKeyGroupId() {
        return addKeyGroupId;
    }

    public int getAddLockKeyId() {
        return addLockKeyId;
    }

    public int getAuthorMode() {
        return authorMode;
    }

    public int getDayEndTimes() {
        return dayEndTimes;
    }

    public int getDayStartTimes() {
        return dayStartTimes;
    }

    public String getKey() {
        return key;
    }

    public int getKeyType() {
        return keyType;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public int getPower() {
        return power;
    }

    public int getVaildNumber() {
        return vaildNumber;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setAddKeyGroupId(int addKeyGroupId) {
        this.addKeyGroupId = addKeyGroupId;
    }

    public void setAddLockKeyId(int addLockKeyId) {
        this.addLockKeyId = addLockKeyId;
    }

    public void setAuthorMode(int authorMode) {
        this.authorMode = authorMode;
    }

    public void setDayEndTimes(int dayEndTimes) {
        this.dayEndTimes = dayEndTimes;
    }

    public void setDayStartTimes(int dayStartTimes) {
        this.dayStartTimes = dayStartTimes;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setVaildNumber(int vaildNumber) {
        this.vaildNumber = vaildNumber;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }
}
