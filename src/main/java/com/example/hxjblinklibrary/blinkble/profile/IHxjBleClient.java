/*
 * Declares the contract for a client that drives BLE-connected devices: connection control, key
 * and credential management, parameter reads and writes, record sync, NFC, network setup and RF
 * transfer. Most operations take a request object, either the base BlinkyAction or a specific
 * action type, plus a FunCallback. The callback's type argument names the result entity, Void
 * marks a command with no payload, and a raw FunCallback leaves the result type open. Only the two
 * connection checks and getCurrentConnectLockMac answer synchronously. Link-level events go
 * through a separate LinkCallBack registered with setLinkCallBack, not through the per-call
 * callbacks.
 */
package com.example.hxjblinklibrary.blinkble.profile;

import com.example.hxjblinklibrary.blinkble.entity.requestaction.ATConfigAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ActivateLockExtendedAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.AddLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ApartmentOfflineCardFunctionAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEAddBigDataKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLECat1LockNetworkConfigAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEKeyValidTimeParam;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEWiFiNetworkConfigAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleBlacklistKeyInfo;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleCheckDeviceStateAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleDeviceBindLockAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleGetLargeTransferResultAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleHotelLockSystemParam;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleInstallGwAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleLockInsideAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleNfcCardFunctionAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleSetBlacklistKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleSetHotelLockSystemAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleSetLargeTransferParamAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleSetTimeAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleSingleValueAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleTransferRfAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.CabinetLockWorkModeAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.CancelCycleNormallyOpenAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ChangeKeyPwdAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.CloseCardAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.DelLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.EnableLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.GetExtendSysParamAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.HeartbeatAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.LiftGoNumberAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ModifyKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcCardReadAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcCardSetAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcCardWriteAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcFileDownLoadAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcFileUpdateAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.NfcIssuerUrlAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.OpenCardAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.OpenLockAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ResponseBatchDataEventAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetCycleNormallyOpenAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetDoorSensorAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetElevatorFloorMappingAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetElevatorParamAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetExpirationTimeAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetFaceDetectionSensitivityAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetMotorParamAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetRFAutoLoginIntervalAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetSysParamAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetZoneValueAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SyncLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SyncLockRecordAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.TurnOffAlramAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ValidateLockInitialInfoAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AddLockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AtConfigResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.BleDeviceBindLockResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.BleLargeDataTransferResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.DnaInfo;
import com.example.hxjblinklibrary.blinkble.entity.reslut.ExpirationTimeResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.ExtendSysParamResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.GetDeviceStateResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.GetDoorSensorMagneticFieldResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.HxBLEUnlockResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockInsideStateResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyMessageResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockRecordDataResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.MotorSysParamResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardReadNumResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardReadResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcCardSetResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcFileDownLoadResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.NfcIssuerUrlResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.RfSignRegResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.SetDoorSensorResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.SysParamResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.ValidateLockInitialInfoResult;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.example.hxjblinklibrary.blinkble.profile.client.LinkCallBack;
import com.example.hxjblinklibrary.blinkble.profile.data.HXData;

import java.util.List;

/**
 * An implementation must supply every member below, since none has a default body; adding a method
 * here breaks every implementing class until it adds that method.
 */
public interface IHxjBleClient {

    /**
     * The callback is raw, so callers cannot rely on a typed payload and must treat the outcome as
     * success or failure only.
     */
    void connectBle(BlinkyAction operAction, FunCallback callback);


    /**
     * Returns a plain boolean at once, so it can be checked before issuing a command instead of
     * waiting for a callback error.
     */
    boolean isConnect();

    /**
     * A second synchronous check distinct from isConnect; callers that need both conditions must
     * use this one, because the two booleans are declared separately.
     */
    boolean isConnectedAndAuthenticated();

    /**
     * Takes no argument, so it cannot pick out one registered callback; it acts on whatever
     * callback state the implementation holds.
     */
    void removeFunCallback();


    /**
     * 仅仅连接授权
     * 用于新增设备
     * @param operAction
     * @param callback
     */
    void onlyConnectAuth(BlinkyAction operAction, FunCallback callback);


    /**
     *
     * @param operAction
     * @param bindMac                 被绑定的网关mac
     * @param callback
     */
    void rfModulePairing(BlinkyAction operAction, String bindMac,FunCallback callback);


    /**
     * Deprecated, so callers get a compiler warning, but implementations must still provide it
     * because the interface gives no default body.
     */
    @Deprecated
    void pairSuccessInd(BlinkyAction operAction, boolean state, FunCallback callback);

    /**
     * Takes a BlinkyAuthAction rather than the plain BlinkyAction, plus an int type whose accepted
     * values are not defined here; its result shares the DnaInfo type with getDna and
     * getRemoteControlDna.
     */
    void addDevice(BlinkyAuthAction auth, int type, FunCallback<DnaInfo> callback);

    /**
     *
     * 获取锁或者232/485模块的dna 验证设备有效性
     * @param action
     * @param callback
     */
    void getDna(BlinkyAction action, FunCallback<DnaInfo> callback);

    /**
     * Registers the single listener for link events, separate from the FunCallback passed to each
     * operation.
     */
    void setLinkCallBack(LinkCallBack callBack);

    /**
     * Reports completion through a callback, unlike tryDisConnectBle, which takes none and gives
     * the caller no outcome.
     */
    void disConnectBle(FunCallback callback);

    //开锁
    void openLock(OpenLockAction action, FunCallback<HxBLEUnlockResult> callback);

    // 检查设备状态
    void bleCheckDeviceState(BleCheckDeviceStateAction action, FunCallback<GetDeviceStateResult> callback);

    /**
     * Has no parameters and no callback, so a caller cannot learn whether the disconnect happened
     * except through isConnect or the LinkCallBack.
     */
    void tryDisConnectBle();

    /**
     * Identifies the target only by a MAC string with no action object, unlike getDna, which takes
     * a BlinkyAction.
     */
    void getRemoteControlDna(String smartHomeDevMac,FunCallback<DnaInfo> callback);


    /**
     * Needs only the base BlinkyAction, so no key-selection fields are passed beyond what that
     * type carries.
     */
    void  getKeyDetail(BlinkyAction action, FunCallback<LockKeyMessageResult> callback) ;
    /**
     * 远程绑定
     */
    void bindLockToBleDevice(BleDeviceBindLockAction action,FunCallback<BleDeviceBindLockResult> bindLockResultFunCallback);

    /**
     *设置门磁
     * @param option
     */
    void setDoorSensor(SetDoorSensorAction option,FunCallback<SetDoorSensorResult> setDoorSensorFunCallback);


    /**
     * The result arrives as a ValidateLockInitialInfoResult entity, so the caller reads the
     * outcome from that object.
     */
    void validateLockInitialInfo(ValidateLockInitialInfoAction action,FunCallback<ValidateLockInitialInfoResult> callback);


    /**
     * Uses a raw callback, so no typed result comes back; only completion or failure reaches the
     * caller.
     */
    void enableLockKey(EnableLockKeyAction action,FunCallback disableOpenLockFunCallback);

    /**
     *删除锁端的密钥 包括永久密钥密码  永久密钥指纹 临时密钥数据 所有密钥
     * @param action
     * @param callback
     */
    void delLockKey(DelLockKeyAction action,FunCallback callback);


    /**
     * Paired with setExpirationTime; the getter returns an ExpirationTimeResult, while the
     * setter's callback is raw.
     */
    void getExpirationTime(BlinkyAction action,FunCallback<ExpirationTimeResult> callback);


    /**
     * Its raw callback means the caller must read the value back through getExpirationTime to see
     * what was stored.
     */
    void setExpirationTime(SetExpirationTimeAction action,FunCallback setExpirationStateFunCallback);


    /**
     * Returns a BleLargeDataTransferResult, the only method here that reports the outcome of a
     * large transfer as a typed entity.
     */
    void getLargeDataTransferResult(BleGetLargeTransferResultAction action, FunCallback<BleLargeDataTransferResult> callback);


    /**
     * One of two overloads; this one adds a BLEKeyValidTimeParam, and the other omits it and takes
     * the same action and callback.
     */
    void addFingerprintKeyData(BLEAddBigDataKeyAction action, BLEKeyValidTimeParam params, FunCallback callback);
    void addFingerprintKeyData(BLEAddBigDataKeyAction action, FunCallback callback);

    /**
     * Mirrors the fingerprint overloads, with the variant without BLEKeyValidTimeParam declared
     * first here.
     */
    void addFaceKeyData(BLEAddBigDataKeyAction action, FunCallback callback);
    void addFaceKeyData(BLEAddBigDataKeyAction action, BLEKeyValidTimeParam params, FunCallback callback);


    /**
     * Takes a raw callback, so the caller learns only whether the abort request finished, not what
     * it cancelled.
     */
    void abortCurrentCmd(BlinkyAction action, FunCallback callback);


    /**
     * syncLockKey returns keys as a LockKeyResult, while addLockKey's callback carries an
     * AddLockKeyResult for the key it added.
     */
    void syncLockKey(SyncLockKeyAction action,FunCallback<LockKeyResult> callback);
    void addLockKey(AddLockKeyAction action,FunCallback<AddLockKeyResult> callback);

    /**
     * Void callbacks signal success without a payload; the caller must not expect a value to read.
     */
    void dataSetZoneValue(SetZoneValueAction action,FunCallback<Void> callback);

    /**
     * Takes a mac string alongside the action, so the target address is passed separately from the
     * BlinkyAction.
     */
    void dataDelTempKey(BlinkyAction action,String mac,FunCallback<Void> callback);


    /**
     * modifyLockKey and changeLockKeyPwd both use raw callbacks and return no typed result.
     */
    void modifyLockKey(ModifyKeyAction action,FunCallback callback);

    void syncLockTime(BlinkyAction action,FunCallback<Void> callback);

    void changeLockKeyPwd(ChangeKeyPwdAction action,FunCallback callback);


    /**
     * setSysParam writes with a Void callback; getSysParam reads the values back as a
     * SysParamResult.
     */
    void setSysParam(SetSysParamAction action, FunCallback<Void> callback);


    void getSysParam(BlinkyAction operAction, FunCallback<SysParamResult> callback);

    void cabinetLockWorkMode(CabinetLockWorkModeAction action, FunCallback callback);
    /**
     * openCard and closeCard are the only operations whose callback carries a String.
     */
    void openCard(OpenCardAction action,FunCallback<String> callback);

    void closeCard(CloseCardAction action,FunCallback<String> callback);

    /**
     * Needs only the base action, and its Void callback carries no lock state back.
     */
    void closeLock(BlinkyAction operAction, FunCallback<Void> callback);


    void liftGoNumber(LiftGoNumberAction action, FunCallback callback);

    /**
     * Delivers a single Integer count instead of a result entity.
     */
    void getRecordNum(BlinkyAction action, FunCallback<Integer> callback);


    /**
     * Records come back as a LockRecordDataResult; getRecordNum is the separate count-only query.
     */
    void syncLockRecord(SyncLockRecordAction action,FunCallback<LockRecordDataResult> callback);



    /**
     * setHeartbeat and setElevatorFloorMapping use raw callbacks with no typed result.
     */
    void setHeartbeat(HeartbeatAction action,FunCallback callback);



    void setElevatorFloorMapping(SetElevatorFloorMappingAction action, FunCallback callback);

    /*
    *-----------------------------------  电梯扩展  -----------------------------------  电梯扩展
    * */

    void setElevatorParam(SetElevatorParamAction action, FunCallback<Void> callback);

    /*
     *----------------------------------- ev14 独家  -----------------------------------  ev14 独家
     * */

    void setMotorParam(SetMotorParamAction action, FunCallback<Void> callback);

    /**
     * The read counterpart of setMotorParam, which only reports success through a Void callback.
     */
    void getMotorSysParam(BlinkyAction action, FunCallback<MotorSysParamResult> callback);


    /*
     * ----------------------------------- 内反锁设置检查  -----------------------------------
     * 结果通过 LockInsideStateResult 状态回调
     * */
    void bleSetInsideLockEle(BleLockInsideAction action, FunCallback<LockInsideStateResult> fun);


    //nfc卡操作记录
    void nfcCardRead(NfcCardReadAction action, FunCallback<NfcCardReadResult> fun);
    /**
     * nfcCardWrite and nfcFileUpdate are the NFC operations with raw callbacks; the others return
     * a typed result entity.
     */
    void nfcCardWrite(NfcCardWriteAction action, FunCallback fun);
    void nfcCardSet(NfcCardSetAction action, FunCallback<NfcCardSetResult> fun);
    void nfcFileUpdate(NfcFileUpdateAction action, FunCallback fun);
    void nfcFileDownLoad(NfcFileDownLoadAction action, FunCallback<NfcFileDownLoadResult> fun);
    void nfcIssuerUrl(NfcIssuerUrlAction action, FunCallback<NfcIssuerUrlResult> fun);
    /**
     * Needs only the base action and returns the count as an NfcCardReadNumResult entity.
     */
    void nfcCardReadNum(BlinkyAction action, FunCallback<NfcCardReadNumResult> fun);

    //动环
    void turnOffAlarm(TurnOffAlramAction action, FunCallback<Void> fun);
    /**
     * Returns a GetDoorSensorMagneticFieldResult for a read that needs only the base action.
     */
    void getDoorSensorMagneticFieldValues(BlinkyAction action, FunCallback<GetDoorSensorMagneticFieldResult> fun);

    void setFaceLockBodyDetectionSensitivity(SetFaceDetectionSensitivityAction action, FunCallback funCallback);

    //EV26
    void setOfflineCardFunctionForApartment(ApartmentOfflineCardFunctionAction action, FunCallback<Void> funCallback);

    /**
     * Takes a generic single-value action carrying a List of BleBlacklistKeyInfo, so one call
     * covers many entries; bleSetBlacklistKey is the single-entry form.
     */
    void multipleSetBlacklistKey(BleSingleValueAction<List<BleBlacklistKeyInfo>> action, FunCallback<Void> callback);

    /**
     * Paired with bleSetHotelLockSystemParam; the getter returns a BleHotelLockSystemParam, and
     * the setter takes a BleSetHotelLockSystemAction.
     */
    void bleGetHotelLockSystemParam(BlinkyAction action, FunCallback<BleHotelLockSystemParam> callback);

    void bleSetHotelLockSystemParam(BleSetHotelLockSystemAction action, FunCallback<Void> callback);

    void bleSetBlacklistKey(BleSetBlacklistKeyAction action, FunCallback<Void> callback);

    //EV27
    void getExtendSysParam(GetExtendSysParamAction action,FunCallback<ExtendSysParamResult> funCallback );

    void activateLockExtendedFeatures(ActivateLockExtendedAction action , FunCallback<Void> funCallback);

    /**
     * cancelCycleNormallyOpen and setCycleNormallyOpen take separate action types and both report
     * through Void callbacks.
     */
    void cancelCycleNormallyOpen(CancelCycleNormallyOpenAction action ,FunCallback<Void> funCallback);

    void setCycleNormallyOpen(SetCycleNormallyOpenAction action ,FunCallback<Void> funCallback);

    /**
     * Takes a BleSetTimeAction, unlike syncLockTime, which takes only the base BlinkyAction.
     */
    void setDeviceTime(BleSetTimeAction action ,FunCallback<Void> funCallback);

    /**
     * Has no callback, so the caller gets no confirmation through this interface that the response
     * was handled.
     */
    void responseBatchDataEvent(ResponseBatchDataEventAction action);

    //EV9277
    void bleInstallGWIp(BleInstallGwAction action,FunCallback<Void> funCallback);
    /**
     * Answers synchronously with a String, so it can be read alongside isConnect without waiting
     * on a callback.
     */
    String getCurrentConnectLockMac();
    /**
     * Deprecated like pairSuccessInd; callers get a compiler warning, but implementations must
     * still provide it.
     */
    @Deprecated
    void bleNfcCardFunction(BleNfcCardFunctionAction action,FunCallback<Void> callback);

    //EV21
    void scanWiFiList (BlinkyAction action ,FunCallback callback);
    /**
     * configWiFiDeviceNetwork, configCat1LockNetwork and rfModuleReg all report through an
     * RfSignRegResult.
     */
    void configWiFiDeviceNetwork(BLEWiFiNetworkConfigAction action ,FunCallback<RfSignRegResult> rfSignRegResultFunCallback);

    //EV20
    void setATConfig(ATConfigAction action,FunCallback<AtConfigResult> atConfigResultFunCallback);

    /**
     * Uses the same RfSignRegResult callback type as the Wi-Fi variant, so one handler can serve
     * both network setups.
     */
    void configCat1LockNetwork(BLECat1LockNetworkConfigAction action , FunCallback<RfSignRegResult> callback);

    /**
     * Takes its own action type and reports only success through a Void callback.
     */
    void setRemoteRFModuleAutoLoginInterval(SetRFAutoLoginIntervalAction action, FunCallback<Void> funCallback);

    /**
     * Like rfModulePairing, takes the bound MAC as a separate string, but its callback is typed
     * with RfSignRegResult.
     */
    void rfModuleReg(BlinkyAction action , String bindMac,FunCallback<RfSignRegResult> callback);

    /**
     * Sets transfer parameters with a Void callback; transfer outcomes are read through
     * getLargeDataTransferResult.
     */
    void setLargeTransferParam(BleSetLargeTransferParamAction action ,FunCallback<Void> setLargeTransferParamFunCallBack);

    /**
     * The only operation whose callback is typed with HXData from the profile data package instead
     * of an entity from the result package.
     */
    void bleTransferRf(BleTransferRfAction action ,FunCallback<HXData> FunCallBack);
}
