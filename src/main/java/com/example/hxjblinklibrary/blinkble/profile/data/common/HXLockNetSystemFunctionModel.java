/*
 * Unpacks the 64-bit network capability word a lock reports into one public int per feature. The
 * constructor holds all the logic: it masks each feature's bits and shifts them down, so one-bit
 * fields read 0 or 1 and the wider fields (face module type, fingerprint) read small integers.
 * Bits that no field names are dropped. The fields are public and can be changed after
 * construction without any effect on the source word.
 */
package com.example.hxjblinklibrary.blinkble.profile.data.common;

public class HXLockNetSystemFunctionModel {
    public int supportAutoLockUpgradeRearPanel;
    public int supportIDQRCode;
    public int supportElevatorCommonFloorMoreParam;
    public int supportCloseLockAndTempPassageMode;//0:不支持,1:支持
    public int supportGen2OfflinePassword;//0:不支持,1:支持

    public int supportSendVoiceFile; //发送语音文件
    public int supportBleRemoteControl;//蓝牙数据透传：0=不支持，1=支持

    public int supportKeyTrialErrorAlarmKeyType;//0=不支持，1=支持

    public int supportSetDelayCloseTime;//0=不支持，1=支持

    public int supportBatchSetBlacklist;//0=不支持，1=支持

    public int supportExpirationAlarmTime;//0=不支持，1=支持
    /**
     * Three-bit field from bits 25 to 27, so it ranges from 0 to 7. For a word of 0x0A000000,
     * masking with 0x0E000000 keeps 0x0A000000, and shifting right by 25 gives 5.
     */
    public int supportFaceModuleType;//人脸模块类型

    public int supportSetFaceLockBodyDetectionSensitivity;
    /**
     * Four-bit field from bits 37 to 40, with a range of 0 to 15. Its mask, like every mask above
     * bit 31, carries an L suffix so that it is a long literal and not an int.
     */
    public int sendFingerprint;
    public int supportIDCard;
    public int supportCycleNormallyOpen;//是否支持周期性常开密码,0:不支持,1:支持

    public int supportLockUserType;//是否支持锁的用户类型,0:不支持,1:支持

    public int supportLocalMenu;//是否支持本地菜单,0:不支持,1:支持

    public int supportSetHeartBeat;//是否支持设置心跳包,0:不支持,1:支持

    public int supportRemoteQueryKeyList;//支持APP端查询门锁用户信息与密码信息,0:不支持,1:支持
    /**
     * Each field is computed as (word & mask) >> bit position. The shift happens on the long
     * before the cast to int, so even the field at bit 47 comes out as 0 or 1. Example: a word
     * with only bit 10 set (0x400) gives supportBleRemoteControl 1 and every other field 0.
     */
    public HXLockNetSystemFunctionModel(long netSystemFunction) {
        //bit1
        this.supportAutoLockUpgradeRearPanel = (int) ((netSystemFunction & (0x00000002)) >> 1);
        //bit2
        this.supportIDQRCode = (int) ((netSystemFunction & (0x00000004)) >> 2);
        //bit4
        this.supportElevatorCommonFloorMoreParam = (int) ((netSystemFunction & (0x00000010)) >> 4);

        //bit5
        this.supportCloseLockAndTempPassageMode = (int) ((netSystemFunction & (0x00000020)) >> 5);
        //bit6
        this.supportGen2OfflinePassword = (int) ((netSystemFunction & (0x00000040)) >> 6);

        //bit7
        this.supportSendVoiceFile = (int) ((netSystemFunction & (0x00000080))>> 7);
        //bit10
        this.supportBleRemoteControl = (int) ((netSystemFunction & (0x00000400))>> 10);
        //bit12
        this.supportKeyTrialErrorAlarmKeyType = (int) ((netSystemFunction & (0x00001000))>> 12);
        //bit13
        this.supportSetDelayCloseTime = (int) ((netSystemFunction & (0x00002000))>> 13);
        //bit17
        this.supportBatchSetBlacklist = (int) ((netSystemFunction & (0x00020000))>> 17);
        //bit24
        this.supportExpirationAlarmTime = (int) ((netSystemFunction & (0x01000000))>> 24);

        //bit25-bit27
        this.supportFaceModuleType = (int) ((netSystemFunction & (0x0E000000))>> 25);


        //bit28
        this.supportSetFaceLockBodyDetectionSensitivity = (int) ((netSystemFunction & (0x10000000))>> 28);

        //bit37-40
        this.sendFingerprint = (int) ((netSystemFunction & (0x00001E000000000L))>> 37);

        //bit36
        this.supportIDCard = (int) ((netSystemFunction & (0x000001000000000L))>>36);

        //bit42
        this.supportCycleNormallyOpen = (int) ((netSystemFunction & (0x000040000000000L))>>42);
        //bit44
        this.supportLockUserType = (int) ((netSystemFunction & (0x000100000000000L))>>44);

        //bit45
        this.supportLocalMenu = (int) ((netSystemFunction & (0x000200000000000L))>>45);

        //bit46
        this.supportSetHeartBeat = (int) ((netSystemFunction & (0x000400000000000L))>>46);
        //bit47
        this.supportRemoteQueryKeyList = (int) ((netSystemFunction & (0x000800000000000L))>>47);
    }
}
