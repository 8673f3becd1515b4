/*
 * Holds one unlock lock record with two int fields beyond HXRecordBaseModel and exports them as a
 * map or a string after the parent's entries. Unset fields export as 0.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecordUnlockModel extends HXRecordBaseModel {

    private int operKeyGroupId1;

    private int operKeyGroupId2;

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> super_map = super.getMap();
        HashMap<String, Object> map = new HashMap<>(super_map);
        String str_operKeyGroupId1 = lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I(""));
        // operKeyGroupId1 goes into the IIl1.lII1l1I call whose result yields the key for
        // operKeyGroupId2, which is then put directly.
        String str_operKeyGroupId2 = lll1.lII1l1I(IIl1.lII1l1I(operKeyGroupId1, map, str_operKeyGroupId1, ""),IIlI.lII1l1I(""));
        map.put(str_operKeyGroupId2,operKeyGroupId2);
        return map;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(operKeyGroupId1);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(operKeyGroupId2);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(super.toString());
        // The returned String comes from l1I1.lII1l1I, with the parent's text appended last.
        return  l1I1.lII1l1I("", IIlI.lII1l1I(""), builder);
    }

    public int getOperKeyGroupId1() {
        return operKeyGroupId1;
    }

    public int getOperKeyGroupId2() {
        return operKeyGroupId2;
    }

    public void setOperKeyGroupId1(int operKeyGroupId1) {
        this.operKeyGroupId1 = operKeyGroupId1;
    }

    public void setOperKeyGroupId2(int operKeyGroupId2) {
        this.operKeyGroupId2 = operKeyGroupId2;
    }
}
