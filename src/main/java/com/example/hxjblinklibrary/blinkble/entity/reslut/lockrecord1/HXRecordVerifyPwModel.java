/*
 * Holds three integer values of a record on top of HXRecordBaseModel and exposes them through
 * getters and setters, as a key-value map and as text. Both getMap and toString start from the
 * superclass output and then add the values held here, so the superclass data comes first in the
 * map build and last in the text.
 */
package com.example.hxjblinklibrary.blinkble.entity.reslut.lockrecord1;

import java.util.HashMap;
import java.util.Map;

import om.example.hxjblinklibrary.I1l1;
import om.example.hxjblinklibrary.IIl1;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.l1I1;
import om.example.hxjblinklibrary.lll1;

public class HXRecordVerifyPwModel extends HXRecordBaseModel {
    private int isPass;//验证结果
    private int lockKeyId;//密码Id
    private int operKeyGroupId;//密码操作(验证)组ID

    public HXRecordVerifyPwModel() {
    }

    public int getIsPass() {
        return this.isPass;
    }

    @Override
    public Map<String, Object> getMap() {
        // Copying into a new HashMap means the entries added below change only this copy and never
        // the map the superclass returned.
        HashMap<String, Object> map = new HashMap<>(super.getMap());
        // Each helper call stores the previous field and yields the next key
        String mapKey = lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        mapKey = lll1.lII1l1I(IIl1.lII1l1I(this.operKeyGroupId, map, mapKey, ""), IIlI.lII1l1I(""));
        // isPass is the only value put directly; its key comes from the call that handled
        // lockKeyId, so reordering these lines changes the key each value is tied to.
        map.put(lll1.lII1l1I(IIl1.lII1l1I(this.lockKeyId, map, mapKey, ""), IIlI.lII1l1I("")), this.isPass);
        return map;
    }

    public int getLockKeyId() {
        return this.lockKeyId;
    }

    public int getOperKeyGroupId() {
        return this.operKeyGroupId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.operKeyGroupId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.lockKeyId);
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(this.isPass);
        // The superclass text goes last, after the own values in the order operKeyGroupId,
        // lockKeyId, isPass.
        builder = I1l1.lII1l1I("", IIlI.lII1l1I(""), builder).append(super.toString());
        return l1I1.lII1l1I("", IIlI.lII1l1I(""), builder);
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public void setLockKeyId(int lockKeyId) {
        this.lockKeyId = lockKeyId;
    }

    public void setOperKeyGroupId(int operKeyGroupId) {
        this.operKeyGroupId = operKeyGroupId;
    }
}
