/*
 * Converts the lock's 64-bit system function word to and from per-setting fields. The constructor
 * splits a word into fields, most of them two bits wide. The static update methods work the other
 * way: each returns a copy of the word with one field replaced, so a caller reads a word, builds a
 * changed word from it and passes that on. Both directions use the same masks and shifts, so a
 * value written by an update method reads back unchanged in the matching field.
 */
package com.example.hxjblinklibrary.blinkble.profile.data.common;

import android.util.Log;

import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.lll1;

public class HXLockSystemFunctionModel {
    public int keyTrialErrorAlarmEn;
    public int m1CopyProtectionFlag;
    public int doorNotClosedVoiceAlarmEn;

    @Deprecated
    public int noneCloseVoiceAlarmEn;
    public int replaceFunction;//补位功能 0关闭，1打开
    public int cardFunctionEnable;
    public int autoDeleteKey;
    public int supportOfflineCyclePassword;
    public int setReplaceMode;//设置补位方式
    public int localModifyOfflinePassword;//本地修改离线密码开关 若为0x00,启用app在线修改,为0X01即启用本地在线修改
    public int setKeyFunction;//设置键功能
    public int motorDirection;//电机方向
    public int cardSensitivity;//卡感应寄存器
    public int normalOpenMode;//设备常开开关
    public int antiLock;//防反锁功能开关 0:关,1防反锁,2夜锁
    public int antiLockLine;//上锁不到位振动开关
    public int tongueLine;//舌头开关
    public int unlockVoice;//开锁语音开关 0关闭语音提示,1开启语音提示
    public int supportExtendSystemParam;//是否使用扩展参数 0不使用,1使用
    public int pressDoorknobUnlock;//按门把手开门开关 0不开启,1开启开门
    public int passwordEnable;//电子密码功能开关 0关闭,1打开

    @Deprecated
    public static final long updateNoneCloseVoiceAlarmEn(long sysetmFunction,int param) {
        // Logs a warning, then returns exactly what updateDoorNotClosedVoiceAlarmEn returns.
        Log.w(lll1.lII1l1I(IIlI.lII1l1I(""),IIlI.lII1l1I("")), lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I("")));
        return updateDoorNotClosedVoiceAlarmEn(sysetmFunction,param);
    }

    public static final long updateDoorNotClosedVoiceAlarmEn(long sysetmFunction,int param) {
        // Subtracting the masked bits clears bits 43 and 44, because those bits are a subset of
        // the word, and adding the shifted param fills them. param is widened to long before the
        // shift because an int shift by 43 would use only the low five bits of the count and shift
        // by 11 instead.
        return sysetmFunction - (0x180000000000L & sysetmFunction) + (((long) param) << 43);
    }
    public static final long updateKeyTrialErrorAlarmEn(long sysetmFunction,int param) {
        return sysetmFunction - (0x00000003L & sysetmFunction) + (param << 0);
    }
    public static final long updateM1CopyProtectionFlag(long sysetmFunction,int param) {
        return sysetmFunction - (0x0000000cL & sysetmFunction) + (param << 2);
    }

    public static final long updateCardFunctionEnable(long sysetmFunction,int param) {
        // param << 12 is computed as an int and widened only when added. This is enough for the
        // field widths here, but it would not be for a shift past bit 31.
        return sysetmFunction - (0x00003000L & sysetmFunction) + (param << 12);
    }

    public static final long updateAtiLock(long sysetmFunction,int param) {
        // Example: word 0xC001 with param 2 gives 0xC001 - 0xC000 + 0x8000 = 0x8001, and bit 0
        // keeps its value. param must fit in two bits. A value of 4 would instead set bit 16,
        // which the constructor reads as replaceFunction.
        return sysetmFunction - (0x0000c000L & sysetmFunction) + (param << 14);
    }

    public static final long updateReplaceFunctionEnable(long sysetmFunction,int param) {
        return sysetmFunction - (0x00030000L & sysetmFunction) + (param << 16);
    }

    /**
     * Bits 4 to 7 and everything above bit 45 are not read. cardSensitivity takes a whole byte
     * from bits 32 to 39, setKeyFunction takes three bits from 40 to 42, and noneCloseVoiceAlarmEn
     * is set to the same value as doorNotClosedVoiceAlarmEn.
     */
    public HXLockSystemFunctionModel(long sysetmFunction) {
        this.keyTrialErrorAlarmEn = (int) ((sysetmFunction & (0x00000003L)) >> 0);
        this.m1CopyProtectionFlag = (int) ((sysetmFunction & (0x0000000cL)) >> 2);
        this.autoDeleteKey = (int) ((sysetmFunction & (0x00000100L)) >> 8);
        this.supportOfflineCyclePassword = (int) ((sysetmFunction & (0x00000200L)) >> 9);
        this.setReplaceMode = (int) ((sysetmFunction & (0x00000400L)) >> 10);
        this.localModifyOfflinePassword = (int) ((sysetmFunction & (0x00000800L)) >> 11);
        this.cardFunctionEnable  = (int) ((sysetmFunction & (0x00003000L)) >> 12);
        this.antiLock  = (int) ((sysetmFunction & (0x0000c000L)) >> 14);
        this.replaceFunction = (int) ((sysetmFunction & (0x00030000L)) >> 16);

        this.pressDoorknobUnlock = (int) ((sysetmFunction & (0x000C0000L)) >> 18);
        this.passwordEnable = (int) ((sysetmFunction & (0x00300000L)) >> 20);
        this.motorDirection = (int) ((sysetmFunction & (0x00C00000L)) >> 22);
        this.antiLockLine = (int) ((sysetmFunction & (0x03000000L)) >> 24);
        this.tongueLine = (int) ((sysetmFunction & (0x0C000000L)) >> 26);
        this.unlockVoice = (int) ((sysetmFunction & (0x30000000L)) >> 28);
        // The mask is a long literal, so bits 30 and 31 are extracted as an unsigned value from 0
        // to 3.
        this.normalOpenMode = (int) ((sysetmFunction & (0xc0000000L)) >> 30);

        this.cardSensitivity = (int) ((sysetmFunction & (0xff00000000L)) >> 32);
        this.setKeyFunction = (int) ((sysetmFunction & (0x70000000000L)) >> 40);
        this.doorNotClosedVoiceAlarmEn = (int) ((sysetmFunction & (0x180000000000L)) >> 43);
        this.noneCloseVoiceAlarmEn = this.doorNotClosedVoiceAlarmEn;
        this.supportExtendSystemParam = (int) ((sysetmFunction & (0x000200000000000L)) >>45);
    }


}
