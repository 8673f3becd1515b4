/*
 * Extends the record of HXRecord2BaseModel with six values about a key: two group ids, the lock
 * key id, key type, key length and the key string. getMap copies the base map and passes
 * operKeyGroupId, addedKeyGroupId, lockKeyId and keyType through a chain of helper calls. Each
 * call takes the key returned by the one before. It then stores keyLen, and the key string only
 * when it is non-null, directly. toString appends the same values in that order and finishes with
 * the base text.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecord2AddKeyModel extends HXRecord2BaseModel {
    private int addedKeyGroupId;
    private String key;
    private int keyLen;
    private int keyType;
    private int lockKeyId;
    private int operKeyGroupId;

    public HXRecord2AddKeyModel() {
    }

    public int getAddedKeyGroupId() {
        return this.addedKeyGroupId;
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

    public int getLockKeyId() {
        return this.lockKeyId;
    }

    public Map<String, Object> getMap() {
        // The base map is copied, so the entries added below go only into this record's map.
        HashMap<String, Object> map = new HashMap<>(super.getMap());
        // Each helper call stores the previous field and yields the next key
        String mapKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        mapKey = lll1.lII1l1I(IIl1.lII1l1I(this.operKeyGroupId, map, mapKey, ""), IIlI.lII1l1I(""));
        mapKey = lll1.lII1l1I(IIl1.lII1l1I(this.addedKeyGroupId, map, mapKey, ""), IIlI.lII1l1I(""));
        mapKey = lll1.lII1l1I(IIl1.lII1l1I(this.lockKeyId, map, mapKey, ""), IIlI.lII1l1I(""));
        // keyLen is stored under the key derived from the keyType step, so it must stay after that
        // step.
        map.put(lll1.lII1l1I(IIl1.lII1l1I(this.keyType, map, mapKey, ""), IIlI.lII1l1I("")), this.keyLen);
        String recordKey = this.key;
        // A null key adds no entry at all rather than a null value, so readers of the map must
        // treat it as optional; a record with key null and keyLen 6 yields a map with keyLen but
        // no key entry.
        if (recordKey != null) {
            map.put(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")), recordKey);
        }
        return map;
    }

    public int getOperKeyGroupId() {
        return this.operKeyGroupId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.operKeyGroupId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.addedKeyGroupId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.lockKeyId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.keyType);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.keyLen);
        // A null key appends the text null here, unlike getMap, which skips it.
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.key);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder);
    }

    public void setAddedKeyGroupId(int addedKeyGroupId) {
        this.addedKeyGroupId = addedKeyGroupId;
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

    public void setLockKeyId(int lockKeyId) {
        this.lockKeyId = lockKeyId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }
}
