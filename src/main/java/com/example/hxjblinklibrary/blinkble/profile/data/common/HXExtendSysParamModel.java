package com.example.hxjblinklibrary.blinkble.profile.data.common;

public class HXExtendSysParamModel {
    public int batteryType;//电池制式 为0x02为5V锂电，为0x01为5V干电池
    public int batteryCompensation;//电池自适应开关 当为0x00为关，为0x01为开
    public int tongueMuxFunction;//舌头多功能开关 当为0x00为关，为0x01为开
    public int motorDrvTime;//电机驱动时间 当为0x0000为关闭，其它值为打开且时间有效
    public String voiceChipType = "";//语音模块芯片型号
    public int voiceType;//语音类型 0x00为标准话术，0x01为精简话术，0x02为钢琴系列，0x03为女声粤语
    public int voiceVersion;//语音版本
    public long supportedVoiceType;//请求获取语音类型时返回 Bitmap
    public int systemLanguage;//系统语言
    public int systemLanguageVersion;//系统语言版本
    public long supportedSystemLanguage;//系统语言Bitmap 请求获取语言时返回
    public int bleAdvMode;//蓝牙状态 0x00蓝牙关闭，0x01蓝牙正常正常，0x02超强模式，蓝牙信号功率跟随 RF 模块
    public int touchSensitivity;//触摸灵敏度 0级,1级,2级
    public int singleNormallyOpenPwdEn;//单次常开功能
    public int singleNormallyOpenPwd;//单次常开临时密码 0:激活临时密码,1:取消临时密码

    //门锁星键本地功能开启 Bit: 方式 0x00 关闭,0x01 蓝牙开启,0x02 WIFI 开启,值=方式 1<<Bit,0:开门,1:外挂电池有效
    public int starKeyLockEn;
    public int rfModuleFunctionEn;//RF 模块功能开关 默认全关,值=方式 1<<Bit,0-迎宾灯,1-门内指示灯,2-微信,3-tId,4-FT_RAM,5-EZVIZ,6-LAB
    public int faceSnapshotEn;//人脸功能开关 0-拍照快门,1-活体检测,2-密码认证
    public int networkUnlockEn;//联网开门开关,0-标准模式,1-网络开门,2-娱乐模式
    public int settingKeyInitEn;//设置键继承开关 0-关闭,1-开启
    public int readCardMode;//读卡模式 0-密码键盘唤醒模式 1-非密码键盘唤醒模式
}
