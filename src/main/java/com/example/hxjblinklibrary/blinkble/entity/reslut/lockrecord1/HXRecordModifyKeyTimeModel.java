/*
 * Holds one lock record about a key's time being changed, with three int fields on top of
 * HXRecordBaseModel. It exports them as a map or a string in a fixed order, starting from the
 * parent's output. Setters store any int unchecked.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecordModifyKeyTimeModel extends HXRecordBaseModel {

    private int operKeyGroupId;

    private int changeMode;

    private int changeId;

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> super_map = super.getMap();
        HashMap<String, Object> map = new HashMap<>(super_map);
        String str_operKeyGroupId = lll1.lII1l1I(IIlI.lII1l1I("")
                ,IIlI.lII1l1I(""));
        String str_changeMode = lll1.lII1l1I(IIl1.lII1l1I(operKeyGroupId, map, str_operKeyGroupId, "")
                ,IIlI.lII1l1I(""));
        // changeMode feeds the call that yields the key for changeId, so each field's key depends
        // on every field before it; changing the order of these lines changes the keys.
        String str_changeId = lll1.lII1l1I(IIl1.lII1l1I(changeMode, map, str_changeMode, "")
                ,IIlI.lII1l1I(""));
        // changeId is boxed to Integer and put under that last key.
        map.put(str_changeId,changeId);
        return map;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(operKeyGroupId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(changeMode);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(changeId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(super.toString());
        // The parent's text is appended last, after this record's own three values.
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder);
    }

    public int getChangeId() {
        return changeId;
    }

    public int getChangeMode() {
        return changeMode;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setChangeId(int changeId) {
        this.changeId = changeId;
    }

    public void setChangeMode(int changeMode) {
        this.changeMode = changeMode;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }
}
