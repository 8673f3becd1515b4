/*
 * Holds the details of a lock record for an unlock with a wrong key: the key text, its length,
 * status, type and operKeyGroupId. getMap adds these to a copy of the base map, and toString adds
 * them to the base text at the end. The int fields default to 0, and key defaults to null until
 * setKey is called.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecord2WrongKeyUnlockModel extends HXRecord2BaseModel {
    /**
     * May be null. getMap then leaves out the entry for it, while toString writes the text "null".
     */
    private String key;
    private int keyLen;
    private int keyStatus;
    private int keyType;
    private int operKeyGroupId;

    @Override
    public Map<String, Object> getMap() {
        // A copy of the base map, so entries added here never change the map super.getMap()
        // returned.
        HashMap map = new HashMap<>(super.getMap());
        String s = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // Each string feeds the next step with the following field. The order operKeyGroupId,
        // keyStatus, keyType is what the keys depend on.
        String s1 = lll1.lII1l1I(IIl1.lII1l1I(operKeyGroupId, map, s, ""), IIlI.lII1l1I(""));
        String s2 = lll1.lII1l1I(IIl1.lII1l1I(keyStatus, map, s1, ""), IIlI.lII1l1I(""));
        // keyLen is stored under a key built from the keyType step.
        map.put(lll1.lII1l1I(IIl1.lII1l1I(keyType, map, s2, ""), IIlI.lII1l1I("")), keyLen);
        // The null check keeps a null value out of the map. With key unset, the map has one entry
        // fewer.
        if (key != null) {
            map.put(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")), key);
        }
        return map;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringBuilder builder1 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(operKeyGroupId);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1).append(keyStatus);
        StringBuilder builder3 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder2).append(keyType);
        StringBuilder builder4 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder3).append(keyLen);
        // StringBuilder.append on a null String writes "null", so this line never throws.
        StringBuilder builder5 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder4).append(key);
        StringBuilder builder6 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder5).append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder6);
    }

    public String getKey() {
        return this.key;
    }

    public int getKeyLen() {
        return this.keyLen;
    }

    public int getKeyStatus() {
        return this.keyStatus;
    }

    public int getKeyType() {
        return this.keyType;
    }

    public int getOperKeyGroupId() {
        return this.operKeyGroupId;
    }

    /**
     * Stores key without checking it. Passing null removes the key entry from later getMap
     * results.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }

    public void setKeyStatus(int keyStatus) {
        this.keyStatus = keyStatus;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }
}
