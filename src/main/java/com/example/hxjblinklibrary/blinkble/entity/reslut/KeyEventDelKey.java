/*
 * Pushed event for a deleted key, carrying operAPPUserID, deleteMode and the deleted key's
 * deleteKeyID, deleteKeyType and deleteKeyAPPUserID. getMap copies the base event map and then
 * runs one chain over those five fields in that order. Each step hands the field, the map and the
 * current key to IIl1.lII1l1I, and the next key is derived from its result. The fields are
 * package-private, so code in the same package can set them without going through the setters.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.lll1;

public class KeyEventDelKey extends BasePushEvent {

    int  deleteKeyAPPUserID;
    int  deleteKeyID;
    int  deleteKeyType;
    int  deleteMode;
    int  operAPPUserID;

    @Override
    public Map<String, Object> getMap() {
        // Starting from a copy keeps the base battery, flag, type and time stamp entries in the
        // same map.
        HashMap<String, Object> paramMap = new HashMap<>(super.getMap());
        String operAPPUserIDKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        String deleteModeKey = lll1.lII1l1I(IIl1.lII1l1I(this.operAPPUserID, paramMap, operAPPUserIDKey, ""),
                IIlI.lII1l1I(""));
        String deleteKeyIDKey = lll1.lII1l1I(IIl1.lII1l1I(this.deleteMode, paramMap, deleteModeKey, ""),
                IIlI.lII1l1I(""));
        String deleteKeyTypeKey = lll1.lII1l1I(IIl1.lII1l1I(this.deleteKeyID, paramMap, deleteKeyIDKey, ""),
                IIlI.lII1l1I(""));
        String deleteKeyAPPUserIDKey = lll1.lII1l1I(IIl1.lII1l1I(this.deleteKeyType, paramMap, deleteKeyTypeKey, ""),
                IIlI.lII1l1I(""));
        // The last step derives a final key after deleteKeyAPPUserID and puts an entry under it.
        // Because each key depends on the previous one, the order of the five steps must be kept.
        paramMap.put(lll1.lII1l1I(IIl1.lII1l1I(this.deleteKeyAPPUserID, paramMap, deleteKeyAPPUserIDKey, ""),
                IIlI.lII1l1I("")), "");
        return paramMap;
    }

    public int getDeleteKeyAPPUserID() {
        return deleteKeyAPPUserID;
    }

    public int getDeleteKeyID() {
        return deleteKeyID;
    }

    public int getDeleteKeyType() {
        return deleteKeyType;
    }

    public int getDeleteMode() {
        return deleteMode;
    }

    public int getOperAPPUserID() {
        return operAPPUserID;
    }

    public void setDeleteKeyAPPUserID(int deleteKeyAPPUserID) {
        this.deleteKeyAPPUserID = deleteKeyAPPUserID;
    }

    public void setDeleteKeyID(int deleteKeyID) {
        this.deleteKeyID = deleteKeyID;
    }

    public void setDeleteKeyType(int deleteKeyType) {
        this.deleteKeyType = deleteKeyType;
    }

    public void setDeleteMode(int deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void setOperAPPUserID(int operAPPUserID) {
        this.operAPPUserID = operAPPUserID;
    }
}
