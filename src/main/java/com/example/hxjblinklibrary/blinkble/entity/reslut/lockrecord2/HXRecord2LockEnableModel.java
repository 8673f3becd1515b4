/*
 * Holds a lock-record entry that adds one operating key group id to the fields of
 * HXRecord2BaseModel, and presents it both as a key-value map and as text.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecord2LockEnableModel extends HXRecord2BaseModel {
    private int operKeyGroupId;

    @Override
    public Map<String, Object> getMap() {
        // Copies the parent's entries into a new HashMap, so the entry added here does not change
        // the map the parent returned.
        Map<String, Object> map = new HashMap<>(super.getMap());
        map.put(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")), this.operKeyGroupId);
        return map;
    }

    @Override
    public String toString() {
        StringBuilder builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), new StringBuilder()).append(this.operKeyGroupId);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder2);
    }

    public int getOperKeyGroupId() {
        return this.operKeyGroupId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }
}
