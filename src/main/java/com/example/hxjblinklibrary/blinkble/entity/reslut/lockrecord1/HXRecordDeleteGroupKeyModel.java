/*
 * Holds four int values of one record on top of the base time and type, with plain getters and
 * setters. getMap and toString both handle the values in the order operKeyGroupId, deleteMode,
 * delKeyType, delKeyGroupId, which is not the order in which the fields are declared. getMap
 * copies the base map first, and toString ends with the base text. Neither method changes any
 * field.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecordDeleteGroupKeyModel extends HXRecordBaseModel {
    /**
     * 操作者钥匙组id
     */
    private int operKeyGroupId;
    /**
     * 删除钥匙组id
     */
    private int delKeyGroupId;
    /**
     * 删除钥匙类型
     */
    private int delKeyType;
    /**
     * 删除方式
     */
    private int deleteMode;

    @Override
    public Map<String, Object> getMap() {
        // Base entries come first in the copy, so a later direct put with an equal key would
        // replace one of them.
        HashMap<String, Object> map = new HashMap<>(super.getMap());

        String operKeyGroupIdKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        // Despite the field order, the step after operKeyGroupId uses deleteMode. Each key depends
        // on the result of the previous IIl1.lII1l1I call, so reordering these lines changes which
        // value each key is derived from.
        String deleteModeKey = lll1.lII1l1I(IIl1.lII1l1I(operKeyGroupId, map, operKeyGroupIdKey, ""),
                IIlI.lII1l1I(""));
        // delKeyType is handled third, and its key comes from the value returned by the deleteMode
        // step.
        String delKeyTypeKey = lll1.lII1l1I(IIl1.lII1l1I(deleteMode, map, deleteModeKey, ""),
                IIlI.lII1l1I(""));
        // delKeyGroupId is the last value in the chain and is put directly as an Integer, even
        // though it is declared second.
        map.put(lll1.lII1l1I(IIl1.lII1l1I(delKeyType, map, delKeyTypeKey, ""),
                IIlI.lII1l1I("")), delKeyGroupId);

        return map;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The appends follow the same order as getMap: operKeyGroupId, deleteMode, delKeyType,
        // delKeyGroupId, and then the base text.
        StringBuilder builder1 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(operKeyGroupId);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1)
                .append(deleteMode);
        StringBuilder builder3 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder2)
                .append(delKeyType);
        StringBuilder builder4 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder3)
                .append(delKeyGroupId);
        StringBuilder builder5 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder4)
                .append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder5);
    }

    public int getOperKeyGroupId() {
        return operKeyGroupId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }

    public int getDelKeyGroupId() {
        return delKeyGroupId;
    }

    public void setDelKeyGroupId(int delKeyGroupId) {
        this.delKeyGroupId = delKeyGroupId;
    }

    public int getDelKeyType() {
        return delKeyType;
    }

    public void setDelKeyType(int delKeyType) {
        this.delKeyType = delKeyType;
    }

    public int getDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(int deleteMode) {
        this.deleteMode = deleteMode;
    }
}
