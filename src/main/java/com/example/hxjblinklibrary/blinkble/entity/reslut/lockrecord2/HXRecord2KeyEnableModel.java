/*
 * Extends HXRecord2BaseModel with six integer values about a key being modified: the operating
 * group id, operation mode, modified lock key id, key types, key group id and an enable value.
 * getMap copies the base map and runs five of them through a chain of helper calls, each fed the
 * key returned by the previous one. It then puts enable last, under the key from the
 * modifyKeyGroupId step. All six values are ints, so none of the puts here is conditional.
 * toString appends the six values in the same order and then the base text.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord2;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecord2KeyEnableModel extends HXRecord2BaseModel {
    private int enable;
    private int modifyKeyGroupId;
    private int modifyKeyTypes;
    private int modifyLockKeyId;
    private int operKeyGroupId;
    private int operMode;

    public HXRecord2KeyEnableModel() {
    }

    public int getEnable() {
        return this.enable;
    }

    public int getModifyKeyGroupId() {
        return this.modifyKeyGroupId;
    }

    public int getModifyKeyTypes() {
        return this.modifyKeyTypes;
    }

    public int getModifyLockKeyId() {
        return this.modifyLockKeyId;
    }

    public Map<String, Object> getMap() {
        // Because this is a copy, the five chained steps and the final put change only this
        // method's own map.
        HashMap<String, Object> map = new HashMap<>(super.getMap());
        // Each helper call stores the previous field and yields the next key
        String mapKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        mapKey = lll1.lII1l1I(IIl1.lII1l1I(this.operKeyGroupId, map, mapKey, ""), IIlI.lII1l1I(""));
        mapKey = lll1.lII1l1I(IIl1.lII1l1I(this.operMode, map, mapKey, ""), IIlI.lII1l1I(""));
        mapKey = lll1.lII1l1I(IIl1.lII1l1I(this.modifyLockKeyId, map, mapKey, ""), IIlI.lII1l1I(""));
        mapKey = lll1.lII1l1I(IIl1.lII1l1I(this.modifyKeyTypes, map, mapKey, ""), IIlI.lII1l1I(""));
        // enable depends on the whole chain above, because each step's result becomes the next
        // step's key; inserting a new value between modifyKeyTypes and modifyKeyGroupId, for
        // example, would change the input that enable's key is derived from.
        map.put(lll1.lII1l1I(IIl1.lII1l1I(this.modifyKeyGroupId, map, mapKey, ""), IIlI.lII1l1I("")), this.enable);
        return map;
    }

    public int getOperKeyGroupId() {
        return this.operKeyGroupId;
    }

    public int getOperMode() {
        return this.operMode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.operKeyGroupId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.operMode);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.modifyLockKeyId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.modifyKeyTypes);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.modifyKeyGroupId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.enable);
        // The base text goes last, the same as in the other lockrecord2 models.
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder);
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setModifyKeyGroupId(int modifyKeyGroupId) {
        this.modifyKeyGroupId = modifyKeyGroupId;
    }

    public void setModifyKeyTypes(int modifyKeyTypes) {
        this.modifyKeyTypes = modifyKeyTypes;
    }

    public void setModifyLockKeyId(int modifyLockKeyId) {
        this.modifyLockKeyId = modifyLockKeyId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    public void setOperMode(int operMode) {
        this.operMode = operMode;
    }
}
