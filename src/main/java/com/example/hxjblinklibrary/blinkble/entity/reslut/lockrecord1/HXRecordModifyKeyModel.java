/*
 * Holds one lock record about a key being modified, with three int fields beyond those of
 * HXRecordBaseModel, and exports them as a map or a string. Both exports start from the parent's
 * output and then add the fields in declaration order, so unset fields appear as 0.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecordModifyKeyModel extends HXRecordBaseModel {

    private int operKeyGroupId;

    private int modifyLockKeyId;

    private int modifyLockKeyType;

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> superMap = super.getMap();
        // The parent's entries are copied first, so this class's entries land in a separate
        // HashMap, which is the one returned.
        HashMap<String, Object> map = new HashMap<>(superMap);
        String str_operKeyGroupId = lll1.lII1l1I(IIlI.lII1l1I("")
                ,IIlI.lII1l1I(""));
        String str_modifyLockKeyId = lll1.lII1l1I(IIl1.lII1l1I(operKeyGroupId, map, str_operKeyGroupId, "")
                ,IIlI.lII1l1I(""));
        String str_modifyLockKeyType = lll1.lII1l1I(IIl1.lII1l1I(modifyLockKeyId, map, str_modifyLockKeyId, "")
                ,IIlI.lII1l1I(""));
        // Only modifyLockKeyType is put here directly; the other two fields are only passed to the
        // IIl1.lII1l1I calls above.
        map.put(str_modifyLockKeyType, modifyLockKeyType);
        return map;
    }

    @Override
    public String toString() {
        // Before each append, the builder is passed through I1l1.lII1l1I and the result is kept.
        // The text therefore lists the three fields in order and then the parent's text.
        StringBuilder builder = new StringBuilder();
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(operKeyGroupId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(modifyLockKeyId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(modifyLockKeyType);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder);
    }

    public int getModifyLockKeyId() {
        return modifyLockKeyId;
    }

    public int getModifyLockKeyType() {
        return modifyLockKeyType;
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setModifyLockKeyId(int modifyLockKeyId) {
        this.modifyLockKeyId = modifyLockKeyId;
    }

    public void setModifyLockKeyType(int modifyLockKeyType) {
        this.modifyLockKeyType = modifyLockKeyType;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }
}
