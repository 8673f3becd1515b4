/*
 * Adds a fault type and a lock key id to the HXRecord2BaseModel record and reports them through
 * getMap and toString, both of which build on the base output. With only two values, getMap needs
 * one chained step before the final put.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecord2AlarmModel extends HXRecord2BaseModel {
    private int faultType;
    private int lockKeyId;

    public HXRecord2AlarmModel() {
    }

    public int getFaultType() {
        return this.faultType;
    }

    @Override
    public Map<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>(super.getMap());
        // Each helper call stores the previous field and yields the next key
        String mapKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // faultType goes through the helper call, and lockKeyId is put under the key that call
        // yields; swapping the two would change which value lands under which key.
        map.put(lll1.lII1l1I(IIl1.lII1l1I(this.faultType, map, mapKey, ""), IIlI.lII1l1I("")), this.lockKeyId);
        return map;
    }

    public int getLockKeyId() {
        return this.lockKeyId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.faultType);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.lockKeyId);
        // The own values come first, faultType then lockKeyId, followed by the base text.
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder);
    }

    public void setFaultType(int faultType) {
        this.faultType = faultType;
    }

    public void setLockKeyId(int lockKeyId) {
        this.lockKeyId = lockKeyId;
    }
}
