/*
 * Holds the two values that every record model shown here carries, a long recordTime and an int
 * recordType. getMap returns a fresh HashMap with both values, and each subclass copies that map
 * before adding its own entries. toString gives the text that subclasses append last.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.lll1;

public class HXRecordBaseModel {

    /**
     * 记录时间
     */
    private long recordTime;
    /**
     * 记录类型
     */
    private int recordType;

    public Map<String, Object> getMap() {
        // A new map is built on each call, so the copies that subclasses change never reach this
        // object.
        HashMap<String, Object> map = new HashMap<>();
        // recordTime is boxed to Long and recordType to Integer, so readers of the map see those
        // two types.
        map.put(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")), recordTime);
        map.put(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")), recordType);
        return map;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Unlike the subclasses, this method returns the builder's own toString() without a final
        // l1I1.lII1l1I call.
        StringBuilder builder1 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(recordTime);
        return I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1)
                .append(recordType).toString();
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
}
