/*
 * Describes a lock-record entry about changing a key's validity settings. It holds the operating
 * and target key groups, the lock key id, change and auth modes, a start and end validity time,
 * week and daily start and end values, and a count. getMap adds these on a copy of the parent's
 * map through chained key-building steps, and toString lists them as text with the parent's text
 * last. The two methods read the fields in nearly the same order; only weeks and dayStartTimes
 * swap places.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecord2ModifyKeyTimeModel extends HXRecord2BaseModel {
    private int authMode;
    private int changeMode;
    private int dayEndTimes;
    private int dayStartTimes;
    private int keyGroupId;
    private int lockKeyId;
    private int operKeyGroupId;
    private int vaildNumber;
    /**
     * The two validity times are long, unlike the int fields, and getMap boxes them as Long.
     */
    private long validEndTime;
    private long validStartTime;
    private int weeks;

    @Override
    public Map<String, Object> getMap() {
        // Works on a copy, so the puts below leave the parent's map unchanged.
        HashMap<String, Object> map = new HashMap<>(super.getMap());
        String operKeyGroupIdKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // Each helper call gets the map, the previous key name and one field value, and its result
        // builds the next key name. This fixes the order operKeyGroupId, changeMode, lockKeyId,
        // keyGroupId, authMode.
        String changeModeKey = lll1.lII1l1I(IIl1.lII1l1I(this.operKeyGroupId, map, operKeyGroupIdKey, ""), IIlI.lII1l1I(""));
        String lockKeyIdKey = lll1.lII1l1I(IIl1.lII1l1I(this.changeMode, map, changeModeKey, ""), IIlI.lII1l1I(""));
        String keyGroupIdKey = lll1.lII1l1I(IIl1.lII1l1I(this.lockKeyId, map, lockKeyIdKey, ""), IIlI.lII1l1I(""));
        String authModeKey = lll1.lII1l1I(IIl1.lII1l1I(this.keyGroupId, map, keyGroupIdKey, ""), IIlI.lII1l1I(""));
        // The first chain ends by naming the validStartTime entry. validEndTime gets its key from
        // a separate call that does not depend on the chain.
        map.put(lll1.lII1l1I(IIl1.lII1l1I(this.authMode, map, authModeKey, ""), IIlI.lII1l1I("")), Long.valueOf(this.validStartTime));
        map.put(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")), Long.valueOf(this.validEndTime));
        // A second chain starts here: dayStartTimes, then weeks, then dayEndTimes, whose result
        // names the vaildNumber entry. toString reads weeks before dayStartTimes, so the text and
        // the map order differ for these two fields.
        String dayStartTimesKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        String weeksKey = lll1.lII1l1I(IIl1.lII1l1I(this.dayStartTimes, map, dayStartTimesKey, ""), IIlI.lII1l1I(""));
        String dayEndTimesKey = lll1.lII1l1I(IIl1.lII1l1I(this.weeks, map, weeksKey, ""), IIlI.lII1l1I(""));
        map.put(lll1.lII1l1I(IIl1.lII1l1I(this.dayEndTimes, map, dayEndTimesKey, ""), IIlI.lII1l1I("")), Integer.valueOf(this.vaildNumber));
        return map;
    }

    @Override
    public String toString() {
        // Each field value follows a prefix from a helper call, in the order shown below. The
        // parent's text comes last, and a final helper call turns the whole builder into the
        // returned string.
        StringBuilder builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), new StringBuilder()).append(this.operKeyGroupId);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.changeMode);
        StringBuilder builder3 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder2).append(this.lockKeyId);
        StringBuilder builder4 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder3).append(this.keyGroupId);
        StringBuilder builder5 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder4).append(this.authMode);
        StringBuilder builder6 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder5).append(this.validStartTime);
        StringBuilder builder7 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder6).append(this.validEndTime);
        StringBuilder builder8 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder7).append(this.weeks);
        StringBuilder builder9 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder8).append(this.dayStartTimes);
        StringBuilder builder10 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder9).append(this.dayEndTimes);
        StringBuilder builder11 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder10).append(this.vaildNumber);
        StringBuilder builder12 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder11).append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder12);
    }

    public int getAuthMode() {
        return this.authMode;
    }

    public int getChangeMode() {
        return this.changeMode;
    }

    public int getDayEndTimes() {
        return this.dayEndTimes;
    }

    public int getDayStartTimes() {
        return this.dayStartTimes;
    }

    public int getKeyGroupId() {
        return this.keyGroupId;
    }

    public int getLockKeyId() {
        return this.lockKeyId;
    }

    public int getOperKeyGroupId() {
        return this.operKeyGroupId;
    }

    public int getVaildNumber() {
        return this.vaildNumber;
    }

    public long getValidEndTime() {
        return this.validEndTime;
    }

    public long getValidStartTime() {
        return this.validStartTime;
    }

    public int getWeeks() {
        return this.weeks;
    }

    public void setAuthMode(int authMode) {
        this.authMode = authMode;
    }

    public void setChangeMode(int changeMode) {
        this.changeMode = changeMode;
    }

    public void setDayEndTimes(int dayEndTimes) {
        this.dayEndTimes = dayEndTimes;
    }

    public void setDayStartTimes(int dayStartTimes) {
        this.dayStartTimes = dayStartTimes;
    }

    public void setKeyGroupId(int keyGroupId) {
        this.keyGroupId = keyGroupId;
    }

    public void setLockKeyId(int lockKeyId) {
        this.lockKeyId = lockKeyId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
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
