/*
 * Declares the operations one object offers for working with a device over this package's link:
 * connecting, authenticating and disconnecting, plus commands for keys, records, NFC cards and
 * files, RF modules, Wi-Fi setup, elevators, sensors and system parameters. Most methods take a
 * request object (a BlinkyAction or one of the imported request action types) together with a
 * FunCallback and return void, so their outcome reaches the caller through that callback rather
 * than through a return value. Only isConnect, isConnectedAndAuthenticated and
 * getCurrentConnectLockMac hand back a value directly. Link-level notifications are registered
 * separately through setLinkCallBack.
 */
package om.example.hxjblinklibrary.ble;

import com.example.hxjblinklibrary.blinkble.entity.requestaction.ATConfigAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ActivateLockExtendedAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.AddLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEAddBigDataKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEKeyValidTimeParam;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEWiFiNetworkConfigAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BindBleRemoteControlToLockAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleBlacklistKeyInfo;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleCheckDeviceStateAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleGetLargeTransferResultAction;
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
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetRFAutoLoginIntervalAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetSysParamAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SetZoneValueAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SyncLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SyncLockRecordAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.TurnOffAlramAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AddLockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AtConfigResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.BindLockToRemoteControlResult;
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
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.example.hxjblinklibrary.blinkble.profile.client.LinkCallBack;
import om.example.hxjblinklibrary.model.RfTransferResult;

import java.util.List;

/**
 * Every member is implicitly public and abstract, so an implementation must supply all of them,
 * including both overloads of addFaceKeyData and of addFingerprintKeyData. A FunCallback with a
 * type argument tells the caller what payload to expect; where the raw FunCallback is used, the
 * signature promises no payload type and the caller must know what the implementation passes back.
 */
public interface BleLockApi {

    /**
     * Takes no callback, unlike disConnectBle, so this call reports nothing itself; a caller that
     * needs to know the link state afterwards has to use the LinkCallBack or poll isConnect.
     */
    public void tryDisConnectBle();
    /**
     * Answers synchronously; it is a separate query from isConnectedAndAuthenticated, so a caller
     * that needs an authenticated session should not treat a true result here as enough.
     */
    public boolean isConnect() ;
    /**
     * Stores the listener for link events; it is a different type from the per-command FunCallback
     * parameters and is set once rather than passed with each request.
     */
    public void setLinkCallBack(LinkCallBack linkCallBack);
    /**
     * Has the same parameter types as onlyConnectAuth and delDevice, so the choice between these
     * three is made by the method called, not by the request object.
     */
    public void connectBle(BlinkyAction action,FunCallback callback);
    public void onlyConnectAuth(BlinkyAction action,FunCallback callback);
    public void delDevice(BlinkyAction action,FunCallback callback) ;
    /**
     * Unlike tryDisConnectBle, this variant takes a callback, so the caller can be told when the
     * disconnect request has been handled.
     */
    public void disConnectBle(FunCallback callback);
    /**
     * Answers synchronously like isConnect, but covers authentication as well as the link; use
     * this one before sending commands that need an authenticated session.
     */
    public boolean isConnectedAndAuthenticated() ;
    /**
     * The only way to receive the HxBLEUnlockResult is through this callback; closeLock, by
     * contrast, declares Void, so it carries no result object beyond success or failure.
     */
    public void openLock(OpenLockAction action,FunCallback<HxBLEUnlockResult> callback) ;
    public void closeLock(BlinkyAction action,FunCallback<Void> callback) ;
    public void syncLockRecord(SyncLockRecordAction action,FunCallback<LockRecordDataResult> callback) ;
    /**
     * The key list arrives as a LockKeyResult; the same SyncLockKeyAction type is not used by any
     * other method here.
     */
    public  void syncLockKey(SyncLockKeyAction action,FunCallback<LockKeyResult> callback);
    public void modifyLockKey(ModifyKeyAction action,FunCallback callback) ;
    public void enableLockKey(EnableLockKeyAction action,FunCallback callback) ;
    public void delLockKey(DelLockKeyAction action,FunCallback callback) ;
    public void getKeyDetail(BlinkyAction action ,FunCallback<LockKeyMessageResult> callback);
    public void addLockKey(AddLockKeyAction action,FunCallback<AddLockKeyResult> callback) ;
    /**
     * The boolean is the only extra input besides the action, so the same method reports both
     * outcomes of a pairing and the callback declares no payload type.
     */
    public void pairSuccessInd(BlinkyAction blinkyAction, boolean isSuccess,FunCallback callback) ;
    public void changeLockKeyPwd(ChangeKeyPwdAction action,FunCallback callback) ;
    public void setATConfig(ATConfigAction action,FunCallback<AtConfigResult> callback);
    public void syncLockTime(BlinkyAction blinkyAction,FunCallback<Void> callback) ;
    /**
     * The password travels as a plain String parameter beside the action rather than inside a
     * request object, and the raw callback declares no result type.
     */
    public  void rfModulePairing(BlinkyAction action,String password,FunCallback callback);
    /**
     * Result is delivered as a String, the same payload type closeCard declares.
     */
    public void openCard(OpenCardAction action ,FunCallback<String> callback);
    public void closeCard(CloseCardAction action,FunCallback<String> callback) ;
    public void cabinetLockWorkMode(CabinetLockWorkModeAction action,FunCallback callback) ;
    public void liftGoNumber(LiftGoNumberAction action, FunCallback callback) ;
    /**
     * The only method taking a BlinkyAuthAction instead of a BlinkyAction, plus an int deviceType;
     * it yields the same DnaInfo type as getDna, so both paths give callers the same result shape.
     */
    public void addDevice(BlinkyAuthAction action,int deviceType, FunCallback<DnaInfo> callback) ;
    public void getDna(BlinkyAction action,FunCallback<DnaInfo> callback) ;
    public void setExpirationTime(SetExpirationTimeAction action,FunCallback callback);
    public  void getExpirationTime(BlinkyAction action,FunCallback<ExpirationTimeResult> callback);
    public  void setSysParam(SetSysParamAction action,FunCallback callback);
    public  void setCycleNormallyOpen(SetCycleNormallyOpenAction action,FunCallback<Void> callback);
    public  void cancelCycleNormallyOpen(CancelCycleNormallyOpenAction action,FunCallback<Void> callback);
    /**
     * Returns directly rather than through a callback, so it reflects whatever the implementation
     * holds at the moment of the call.
     */
    public String getCurrentConnectLockMac() ;
    public void setElevatorParam(SetElevatorParamAction action,FunCallback<Void> callback) ;
    public  void turnOffAlarm(TurnOffAlramAction action,FunCallback<AtConfigResult> callback);

    public void bleNfcCardFunction(BleNfcCardFunctionAction action,FunCallback callback) ;
    public void setElevatorFloorMapping(SetElevatorFloorMappingAction action,FunCallback callback) ;
    /**
     * Overload that adds a BLEKeyValidTimeParam; the two-argument form below has no validity
     * parameter at all, and addFingerprintKeyData follows the same pair pattern.
     */
    public void addFaceKeyData(BLEAddBigDataKeyAction action,BLEKeyValidTimeParam param, FunCallback callback) ;
    /**
     * Same action type as the three-argument form, without a BLEKeyValidTimeParam.
     */
    public void addFaceKeyData(BLEAddBigDataKeyAction action, FunCallback callback) ;
    public void addFingerprintKeyData(BLEAddBigDataKeyAction action,BLEKeyValidTimeParam param, FunCallback callback) ;
    public void addFingerprintKeyData(BLEAddBigDataKeyAction action, FunCallback callback) ;
    /**
     * RfTransferResult comes from this project's model package, while every other typed result in
     * this interface comes from the library's result package.
     */
    public void bleTransferRf(BleTransferRfAction action, FunCallback<RfTransferResult> callback) ;
    public void scanWiFiList(BlinkyAction action, FunCallback callback) ;
    public void getSysParam(BlinkyAction action,FunCallback<SysParamResult> callback);
    /**
     * Accepts a list of BleBlacklistKeyInfo wrapped in the generic BleSingleValueAction, so
     * several entries go in one request; bleSetBlacklistKey below takes its own action type
     * instead.
     */
    public void multipleSetBlacklistKey(BleSingleValueAction<List<BleBlacklistKeyInfo>> setBlacklistKeyAction,FunCallback<Void> callback);
    public void bleSetBlacklistKey(BleSetBlacklistKeyAction action,FunCallback<Void> callback);
    public void setFaceLockBodyDetectionSensitivity(SetFaceDetectionSensitivityAction action,FunCallback callback);
    /**
     * Yields the same RfSignRegResult type as rfModuleReg, so callers handling either outcome can
     * share code for that result.
     */
    public void configWiFiDeviceNetwork(BLEWiFiNetworkConfigAction action, FunCallback<RfSignRegResult> callback) ;
    public void bleInstallGWIp(BleInstallGwAction action, FunCallback<Void> callback) ;
    public void setRemoteRFModuleAutoLoginInterval(SetRFAutoLoginIntervalAction bleSetRFAutoLoginIntervalAction, FunCallback<Void> callback) ;
    public void setLargeTransferParam(BleSetLargeTransferParamAction action, FunCallback<Void> callback) ;
    public void getLargeDataTransferResult(BleGetLargeTransferResultAction action, FunCallback<BleLargeDataTransferResult> callback) ;
    /**
     * Takes no argument, so it cannot name a particular callback; which callbacks it affects is
     * decided by the implementation.
     */
    public void removeFunCallback();
    public void nfcCardSet(NfcCardSetAction nfcCardSetAction, FunCallback<NfcCardSetResult> callback) ;
    public void nfcCardRead(NfcCardReadAction nfcCardReadAction,FunCallback<NfcCardReadResult> callback);
    public void nfcCardWrite(NfcCardWriteAction nfcCardWriteAction,FunCallback callback);
    public void getMotorSysParam(BlinkyAction action, FunCallback<MotorSysParamResult> callback) ;
    public void activateLockExtendedFeatures(ActivateLockExtendedAction action,FunCallback<Void> callback);
    public void setDeviceTime(BleSetTimeAction action, FunCallback<Void> callback);
    public void nfcFileUpdate(NfcFileUpdateAction nfcFileUpdateAction, FunCallback callback) ;
    public void nfcFileDownLoad(NfcFileDownLoadAction nfcFileDownLoadAction, FunCallback<NfcFileDownLoadResult> callback) ;
    public  void setDoorSensor(SetDoorSensorAction action,FunCallback<SetDoorSensorResult> callback) ;
    public void getDoorSensorMagneticFieldValues(BlinkyAction action,FunCallback<GetDoorSensorMagneticFieldResult> callback) ;
    public  void nfcCardReadNum(BlinkyAction action,FunCallback<NfcCardReadNumResult> callback) ;
    public  void  nfcIssuerUrl(NfcIssuerUrlAction action,FunCallback<NfcIssuerUrlResult> callback) ;
    /**
     * Uses the raw FunCallback, whereas its setter counterpart bleSetHotelLockSystemParam declares
     * Void.
     */
    public void bleGetHotelLockSystemParam(BlinkyAction action,FunCallback callback) ;
    public void bleSetHotelLockSystemParam(BleSetHotelLockSystemAction action,FunCallback<Void> callback) ;
    /**
     * The extra String is passed alongside the action rather than inside a request object, and the
     * callback declares Void.
     */
    public void dataDelTempKey(BlinkyAction action, String firstWordReqField, FunCallback<Void> callback) ;
    public  void dataSetZoneValue(SetZoneValueAction setZoneValueAction, FunCallback<Void> callback);
    /**
     * The only request method without a callback, so the caller gets no completion or error signal
     * from it.
     */
    public void responseBatchDataEvent( ResponseBatchDataEventAction action);
    /**
     * Like rfModulePairing, the name is a plain String parameter next to the action; unlike it,
     * the callback here is typed with RfSignRegResult.
     */
    public  void rfModuleReg(BlinkyAction action,String name,FunCallback<RfSignRegResult> callback);
    public void bindLockToBleRemoteControl(BindBleRemoteControlToLockAction action,FunCallback<BindLockToRemoteControlResult> callback);
    public void bleCheckDeviceState(BleCheckDeviceStateAction action,FunCallback<GetDeviceStateResult> callback);
    public void bleSetInsideLockEle(BleLockInsideAction action,FunCallback<LockInsideStateResult> callback);
    public void getExtendSysParam(GetExtendSysParamAction action,FunCallback<ExtendSysParamResult> callback);
    /**
     * The count arrives boxed as an Integer through the callback rather than as a return value.
     */
    public void getRecordNum(BlinkyAction action,FunCallback<Integer> callback);

    /**
     * Takes the usual action and raw callback; the signature alone does not say which command
     * counts as current.
     */
    public void abortCurrentCmd(BlinkyAction action, FunCallback callback) ;
    /**
     * Takes its own HeartbeatAction type and the raw FunCallback, so the signature promises no
     * result payload.
     */
    public void setHeartbeat(HeartbeatAction heartbeatAction, FunCallback callback) ;
}
