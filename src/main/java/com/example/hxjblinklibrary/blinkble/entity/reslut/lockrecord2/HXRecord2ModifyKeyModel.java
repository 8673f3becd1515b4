/*
 * Describes a lock-record entry about changing a key. It adds four fields to the base record: the
 * operating key group, the id and type of the lock key being changed, and an optional key string.
 * getMap and toString read these fields in the same order, operKeyGroupId, modifyLockKeyId,
 * modifyLockKeyType, key, and both add the parent's data.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecord2ModifyKeyModel extends HXRecord2BaseModel {
    private String key;
    private int modifyLockKeyId;
    private int modifyLockKeyType;
    private int operKeyGroupId;

    @Override
    public Map<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>(super.getMap());
        String operKeyGroupIdKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // Key names are built in a chain. Each helper call receives the map, the previous key name
        // and one field's value, and its result builds the next key name, so the steps depend on
        // each other in this order. The last result names the entry that holds modifyLockKeyType.
        String modifyLockKeyIdKey = lll1.lII1l1I(IIl1.lII1l1I(this.operKeyGroupId, map, operKeyGroupIdKey, ""), IIlI.lII1l1I(""));
        map.put(lll1.lII1l1I(IIl1.lII1l1I(this.modifyLockKeyId, map, modifyLockKeyIdKey, ""), IIlI.lII1l1I("")), Integer.valueOf(this.modifyLockKeyType));
        String keyValue = this.key;
        // The key entry is added only when key is not null. With key = "1234" the map gains one
        // String entry; with key = null this step adds nothing, while toString still appends the
        // text null.
        if (keyValue != null) {
            map.put(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")), keyValue);
        }
        return map;
    }

    @Override
    public String toString() {
        StringBuilder builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), new StringBuilder()).append(this.operKeyGroupId);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.modifyLockKeyId);
        StringBuilder builder3 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder2).append(this.modifyLockKeyType);
        StringBuilder builder4 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder3).append(this.key);
        StringBuilder builder5 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder4).append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder5);
    }

    public String getKey() {
        return this.key;
    }

    public int getModifyLockKeyId() {
        return this.modifyLockKeyId;
    }

    public int getModifyLockKeyType() {
        return this.modifyLockKeyType;
    }

    public int getOperKeyGroupId() {
        return this.operKeyGroupId;
    }

    public void setKey(String key) {
        this.key = key;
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
