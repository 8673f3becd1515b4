/*
 * Describes a lock-record entry about changing a key's value. It holds the operating key group,
 * the key type and length, an optional key string, a count, and the lock key id and key group
 * being changed. getMap adds these on a copy of the parent's map through two key-building chains
 * separated by the optional key entry. toString lists the same fields in the same order, followed
 * by the parent's text.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecord2ModifyKeyValueModel extends HXRecord2BaseModel {
    private String key;
    private int keyLen;
    private int keyType;
    private int modifyKeyGroupId;
    private int modifyLockKeyId;
    private int operKeyGroupId;
    private int vaildNumber;

    @Override
    public Map<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>(super.getMap());
        String operKeyGroupIdKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // In the first chain, operKeyGroupId and then keyType are passed to the helper in turn,
        // and the final result names the entry holding keyLen.
        String keyTypeKey = lll1.lII1l1I(IIl1.lII1l1I(this.operKeyGroupId, map, operKeyGroupIdKey, ""), IIlI.lII1l1I(""));
        map.put(lll1.lII1l1I(IIl1.lII1l1I(this.keyType, map, keyTypeKey, ""), IIlI.lII1l1I("")), Integer.valueOf(this.keyLen));
        String keyValue = this.key;
        // A null key is left out instead of being stored as null. A get returns null either way,
        // but containsKey gives false for a null key.
        if (keyValue != null) {
            map.put(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")), keyValue);
        }
        String vaildNumberKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // The second chain starts with a freshly built name: vaildNumber, then modifyLockKeyId.
        // Its last result names the entry holding modifyKeyGroupId.
        String modifyLockKeyIdKey = lll1.lII1l1I(IIl1.lII1l1I(this.vaildNumber, map, vaildNumberKey, ""), IIlI.lII1l1I(""));
        map.put(lll1.lII1l1I(IIl1.lII1l1I(this.modifyLockKeyId, map, modifyLockKeyIdKey, ""), IIlI.lII1l1I("")), Integer.valueOf(this.modifyKeyGroupId));
        return map;
    }

    @Override
    public String toString() {
        // Reads operKeyGroupId, keyType, keyLen, key, vaildNumber, modifyLockKeyId and
        // modifyKeyGroupId in that order. A null key appears here as the text null, although
        // getMap leaves it out.
        StringBuilder builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), new StringBuilder()).append(this.operKeyGroupId);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.keyType);
        StringBuilder builder3 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder2).append(this.keyLen);
        StringBuilder builder4 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder3).append(this.key);
        StringBuilder builder5 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder4).append(this.vaildNumber);
        StringBuilder builder6 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder5).append(this.modifyLockKeyId);
        StringBuilder builder7 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder6).append(this.modifyKeyGroupId);
        StringBuilder builder8 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder7).append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder8);
    }

    public String getKey() {
        return this.key;
    }

    public int getKeyLen() {
        return this.keyLen;
    }

    public int getKeyType() {
        return this.keyType;
    }

    public int getModifyKeyGroupId() {
        return this.modifyKeyGroupId;
    }

    public int getModifyLockKeyId() {
        return this.modifyLockKeyId;
    }

    public int getOperKeyGroupId() {
        return this.operKeyGroupId;
    }

    public int getVaildNumber() {
        return this.vaildNumber;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setModifyKeyGroupId(int modifyKeyGroupId) {
        this.modifyKeyGroupId = modifyKeyGroupId;
    }

    public void setModifyLockKeyId(int modifyLockKeyId) {
        this.modifyLockKeyId = modifyLockKeyId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    public void setVaildNumber(int vaildNumber) {
        this.vaildNumber = vaildNumber;
    }
}
