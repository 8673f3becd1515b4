/*
 * Holds one int value, operLockKeyId, on top of the base time and type, with a plain getter and
 * setter. getMap copies the base map and adds this value. toString writes it before the base text.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecordCloseLockModel extends HXRecordBaseModel {

    /**
     * 操作门锁钥匙id
     */
    private int operLockKeyId;


    @Override
    public Map<String, Object> getMap() {
        HashMap<String, Object> map = new HashMap<>(super.getMap());

        // This is the only entry added, and its key comes straight from lll1.lII1l1I, with no
        // IIl1.lII1l1I step. operLockKeyId is boxed to Integer.
        map.put(lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")), operLockKeyId);
        return map;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // operLockKeyId is appended first, then super.toString(), and l1I1.lII1l1I gives the
        // returned String.
        StringBuilder builder1 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder)
                .append(operLockKeyId);
        StringBuilder builder2 = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder1)
                .append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder2);
    }

    public int getOperLockKeyId() {
        return operLockKeyId;
    }

    public void setOperLockKeyId(int operLockKeyId) {
        this.operLockKeyId = operLockKeyId;
    }
}
