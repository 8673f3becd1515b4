/*
 * Pushed event carrying an enable value for a key, identified by modifyLockKeyId, modifyKeyTypes
 * and modifyKeyGroupId, plus operMode. getMap copies the base event map and then chains operMode,
 * modifyLockKeyId, modifyKeyTypes and modifyKeyGroupId. Each step passes the field, the map and
 * the current key to IIl1.lII1l1I and derives the next key from the result. The enable value is
 * stored last.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.lll1;

public class KeyEventEnableKey extends BasePushEvent{

    private int enable;
    private int modifyKeyGroupId;
    private int modifyKeyTypes;
    private int modifyLockKeyId;
    private int operMode;

    @Override
    public Map<String, Object> getMap() {
        // The copy keeps the base event entries, so one map holds both the shared and the
        // enable-specific values.
        HashMap<String, Object> paramMap = new HashMap<>(super.getMap());
        String operModeKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        String modifyLockKeyIdKey = lll1.lII1l1I(IIl1.lII1l1I(this.operMode, paramMap, operModeKey, ""),
                IIlI.lII1l1I(""));
        String modifyKeyTypesKey = lll1.lII1l1I(IIl1.lII1l1I(this.modifyLockKeyId, paramMap, modifyLockKeyIdKey, ""),
                IIlI.lII1l1I(""));
        String modifyKeyGroupIdKey = lll1.lII1l1I(IIl1.lII1l1I(this.modifyKeyTypes, paramMap, modifyKeyTypesKey, ""),
                IIlI.lII1l1I(""));
        // enable is stored as a boxed Integer under the key derived after modifyKeyGroupId. Moving
        // any earlier step would change that key.
        paramMap.put(lll1.lII1l1I(IIl1.lII1l1I(this.modifyKeyGroupId, paramMap, modifyKeyGroupIdKey, ""),
                IIlI.lII1l1I("")), this.enable);
        return paramMap;
    }

    public int getEnable() {
        return enable;
    }

    public int getModifyKeyGroupId() {
        return modifyKeyGroupId;
    }

    public int getModifyKeyTypes() {
        return modifyKeyTypes;
    }

    public int getModifyLockKeyId() {
        return modifyLockKeyId;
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

    public void setOperMode(int operMode) {
        this.operMode = operMode;
    }
}
