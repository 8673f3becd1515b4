/*
 * Gives the app its lock API as a thin front: the constructor builds a BlinkyLockCommander from
 * the Context, and each interface method passes its arguments unchanged to that commander,
 * returning its value where the method has one. No argument checks, threading or extra state live
 * here beyond the single delegate. Because of that, the order calls must follow and the way
 * results reach callbacks are decided by the commander. Methods with a typed FunCallback fix the
 * result type at compile time, while those with a raw FunCallback leave it unchecked.
 */
package com.example.hxjblinklibrary.blinkble.profile.client;

import android.content.Context;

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

import java.util.List;

import om.example.hxjblinklibrary.ble.BleLockApi;
import om.example.hxjblinklibrary.ble.BlinkyLockCommander;
import om.example.hxjblinklibrary.protocol.RfTransferResult;

/**
 * 提供APP调用接口 {@link BleLockApi}
 */
public class HxjBleClient implements BleLockApi{


    /**
     * The only field. It is set once in the constructor and never replaced, so every call on one
     * HxjBleClient reaches the same commander and shares whatever state that commander keeps.
     */
    private BleLockApi mClient;

    /**
     * A null Context fails at once with NullPointerException, so no client exists without a
     * delegate. Each new HxjBleClient builds its own commander, so two clients never share one.
     */
    public HxjBleClient(Context context) {
        if (context == null) {
            throw new NullPointerException("Context null");
        }
        mClient = new BlinkyLockCommander(context);
    }

    /**
     * The callback is a raw FunCallback, so the compiler checks no result type for an abort. Like
     * each void method here, it returns nothing, and any outcome can reach the caller only through
     * the callback handed on.
     */
    @Override
    public void abortCurrentCmd(BlinkyAction blinkyAction,FunCallback funCallback) {
        mClient.abortCurrentCmd(blinkyAction,funCallback);
    }

    /**
     * The callback is typed Void, so any result value passed to it can only be null.
     */
    @Override
    public void activateLockExtendedFeatures(ActivateLockExtendedAction mp, FunCallback<Void> funCallback) {
        mClient.activateLockExtendedFeatures(mp,funCallback);
    }

    /**
     * The int type is passed on untouched with no range check here, so any validation belongs to
     * the commander. The result is typed DnaInfo, the same type getDna reports.
     */
    @Override
    public void addDevice(BlinkyAuthAction blinkyAction,int type,FunCallback<DnaInfo> funCallback) {
        mClient.addDevice(blinkyAction,type,funCallback);
    }

    /**
     * This overload carries a BLEKeyValidTimeParam; the two-argument overload below passes none,
     * so any default validity for a face key is chosen by the commander, not here.
     */
    @Override
    public void addFaceKeyData(BLEAddBigDataKeyAction mp, BLEKeyValidTimeParam param, FunCallback funCallback) {
        mClient.addFaceKeyData(mp,param,funCallback);
    }

    @Override
    public void addFaceKeyData(BLEAddBigDataKeyAction mp,FunCallback funCallback) {
        mClient.addFaceKeyData(mp,funCallback);
    }

    /**
     * This has the same two-overload shape as addFaceKeyData: with a validity parameter here, and
     * without one in the next method.
     */
    @Override
    public void addFingerprintKeyData(BLEAddBigDataKeyAction mp,BLEKeyValidTimeParam param,FunCallback funCallback) {
        mClient.addFingerprintKeyData(mp,param,funCallback);
    }

    @Override
    public void addFingerprintKeyData(BLEAddBigDataKeyAction mp,FunCallback funCallback) {
        mClient.addFingerprintKeyData(mp,funCallback);
    }

    /**
     * The result is typed AddLockKeyResult, so a success result has a known shape, unlike the
     * raw-callback key methods around it.
     */
    @Override
    public void addLockKey(AddLockKeyAction mp, FunCallback<AddLockKeyResult> funCallback) {
        mClient.addLockKey(mp,funCallback);
    }

    @Override
    public void bindLockToBleRemoteControl(BindBleRemoteControlToLockAction mp, FunCallback<BindLockToRemoteControlResult> funCallback) {
        mClient.bindLockToBleRemoteControl(mp,funCallback);
    }

    /**
     * The result is typed GetDeviceStateResult.
     */
    @Override
    public void bleCheckDeviceState(BleCheckDeviceStateAction mp, FunCallback<GetDeviceStateResult> funCallback) {
        mClient.bleCheckDeviceState(mp,funCallback);
    }

    /**
     * Reads with only a BlinkyAction and a raw callback. The matching setter,
     * bleSetHotelLockSystemParam, reports through a Void callback, so the read and the write do
     * not share a result type here.
     */
    @Override
    public void bleGetHotelLockSystemParam(BlinkyAction blinkyAction,FunCallback funCallback) {
        mClient.bleGetHotelLockSystemParam(blinkyAction,funCallback);
    }

    @Override
    public void bleInstallGWIp(BleInstallGwAction mp, FunCallback<Void> funCallback) {
        mClient.bleInstallGWIp(mp,funCallback);
    }

    @Override
    public void bleNfcCardFunction(BleNfcCardFunctionAction mp, FunCallback funCallback) {
        mClient.bleNfcCardFunction(mp,funCallback);
    }

    /**
     * The callback is raw even though the name suggests a blacklist result.
     * multipleSetBlacklistKey, which sends a list of BleBlacklistKeyInfo, reports through a Void
     * callback instead.
     */
    @Override
    public void bleSetBlacklistKey(BleSetBlacklistKeyAction mp, FunCallback bleBlacklistFunCallback) {
        mClient.bleSetBlacklistKey(mp,bleBlacklistFunCallback);
    }

    @Override
    public void bleSetHotelLockSystemParam(BleSetHotelLockSystemAction mp, FunCallback<Void> funCallback) {
        mClient.bleSetHotelLockSystemParam(mp,funCallback);
    }

    @Override
    public void bleSetInsideLockEle(BleLockInsideAction mp, FunCallback<LockInsideStateResult> funCallback) {
        mClient.bleSetInsideLockEle(mp,funCallback);
    }

    /**
     * The result type is RfTransferResult, the same byte container that HRawNotifyDataCallBack
     * wraps incoming frames in.
     */
    @Override
    public void bleTransferRf(BleTransferRfAction mp, FunCallback<RfTransferResult> funCallback) {
        mClient.bleTransferRf(mp,funCallback);
    }

    @Override
    public void cabinetLockWorkMode(CabinetLockWorkModeAction mp, FunCallback funCallback) {
        mClient.cabinetLockWorkMode(mp,funCallback);
    }

    @Override
    public void cancelCycleNormallyOpen(CancelCycleNormallyOpenAction mp,FunCallback<Void> funCallback) {
        mClient.cancelCycleNormallyOpen(mp,funCallback);
    }

    @Override
    public void changeLockKeyPwd(ChangeKeyPwdAction mp,FunCallback funCallback) {
        mClient.changeLockKeyPwd(mp,funCallback);
    }

    /**
     * closeCard and openCard both report a String, so the two card calls share a result type.
     */
    @Override
    public void closeCard(CloseCardAction mp,FunCallback<String> funCallback) {
        mClient.closeCard(mp,funCallback);
    }

    @Override
    public void closeLock(BlinkyAction blinkyAction,FunCallback<Void> funCallback) {
        mClient.closeLock(blinkyAction,funCallback);
    }

    @Override
    public void configWiFiDeviceNetwork(BLEWiFiNetworkConfigAction mp, FunCallback<RfSignRegResult> funCallback) {
        mClient.configWiFiDeviceNetwork(mp,funCallback);
    }

    /**
     * connectBle and onlyConnectAuth both take a BlinkyAction and a raw callback; how the two
     * differ is decided entirely by the commander.
     */
    @Override
    public void connectBle(BlinkyAction blinkyAction,FunCallback funCallback) {
        mClient.connectBle(blinkyAction,funCallback);
    }

    /**
     * fixedLockMac is passed on as given, with no format change here. This differs from the
     * lowercase, colon-free MAC that HRawNotifyDataCallBack builds for its responses.
     */
    @Override
    public void dataDelTempKey(BlinkyAction blinkyAction, String fixedLockMac, FunCallback funCallback) {
        mClient.dataDelTempKey(blinkyAction,fixedLockMac,funCallback);
    }

    @Override
    public void dataSetZoneValue(SetZoneValueAction mp, FunCallback funCallback) {
        mClient.dataSetZoneValue(mp,funCallback);
    }

    @Override
    public void delDevice(BlinkyAction blinkyAction,FunCallback funCallback) {
        mClient.delDevice(blinkyAction,funCallback);
    }

    @Override
    public void delLockKey(DelLockKeyAction mp, FunCallback funCallback) {
        mClient.delLockKey(mp,funCallback);
    }

    /**
     * This is the disconnect that reports through a callback; tryDisConnectBle takes none, so its
     * outcome cannot be observed through this class.
     */
    @Override
    public void disConnectBle(FunCallback funCallback) {
        mClient.disConnectBle(funCallback);
    }

    @Override
    public void enableLockKey(EnableLockKeyAction mp,FunCallback funCallback) {
        mClient.enableLockKey(mp,funCallback);
    }

    /**
     * Returns the commander's value unchanged, including null if the commander gives null.
     */
    @Override
    public String getCurrentConnectLockMac() {
        return mClient.getCurrentConnectLockMac();
    }

    @Override
    public void getDna(BlinkyAction blinkyAction,FunCallback<DnaInfo> funCallback) {
        mClient.getDna(blinkyAction,funCallback);
    }

    @Override
    public void getDoorSensorMagneticFieldValues(BlinkyAction blinkyAction, FunCallback<GetDoorSensorMagneticFieldResult> funCallback) {
        mClient.getDoorSensorMagneticFieldValues(blinkyAction,funCallback);
    }

    @Override
    public void getExpirationTime(BlinkyAction blinkyAction,FunCallback<ExpirationTimeResult> resultFunCallback) {
        mClient.getExpirationTime(blinkyAction,resultFunCallback);
    }

    @Override
    public void getExtendSysParam(GetExtendSysParamAction mp, FunCallback<ExtendSysParamResult> funCallback) {
        mClient.getExtendSysParam(mp,funCallback);
    }

    @Override
    public void getKeyDetail(BlinkyAction blinkyAction,FunCallback<LockKeyMessageResult> funCallback) {
        mClient.getKeyDetail(blinkyAction,funCallback);
    }

    @Override
    public void getLargeDataTransferResult(BleGetLargeTransferResultAction mp, FunCallback<BleLargeDataTransferResult> funCallback) {
        mClient.getLargeDataTransferResult(mp,funCallback);
    }

    @Override
    public void getMotorSysParam(BlinkyAction blinkyAction,FunCallback<MotorSysParamResult> motorSysParamResult) {
        mClient.getMotorSysParam(blinkyAction,motorSysParamResult);
    }

    @Override
    public void getRecordNum(BlinkyAction blinkyAction,FunCallback<Integer> funCallback) {
        mClient.getRecordNum(blinkyAction,funCallback);
    }

    @Override
    public void getSysParam(BlinkyAction blinkyAction,FunCallback<SysParamResult> sysParamResultFunCallback) {
        mClient.getSysParam(blinkyAction,sysParamResultFunCallback);
    }

    /**
     * isConnect and isConnectedAndAuthenticated are separate queries passed straight through, so a
     * caller that needs an authenticated link should check the second, not the first.
     */
    @Override
    public boolean isConnect() {
        return mClient.isConnect();
    }

    @Override
    public boolean isConnectedAndAuthenticated() {
        return mClient.isConnectedAndAuthenticated();
    }

    @Override
    public void liftGoNumber(LiftGoNumberAction mp,FunCallback funCallback) {
        mClient.liftGoNumber(mp,funCallback);
    }

    @Override
    public void modifyLockKey(ModifyKeyAction mp,FunCallback funCallback) {
        mClient.modifyLockKey(mp,funCallback);
    }

    /**
     * The only method that wraps its input in BleSingleValueAction, here holding a list of
     * blacklist entries. The list is passed on as is, so an empty or null list reaches the
     * commander unchecked.
     */
    @Override
    public void multipleSetBlacklistKey(BleSingleValueAction<List<BleBlacklistKeyInfo>> mp, FunCallback<Void> funCallback) {
        mClient.multipleSetBlacklistKey(mp,funCallback);
    }

    @Override
    public void nfcCardRead(NfcCardReadAction mp, FunCallback<NfcCardReadResult> funCallback) {
        mClient.nfcCardRead(mp,funCallback);
    }

    /**
     * Takes only a BlinkyAction and reports an NfcCardReadNumResult. nfcCardRead, above, instead
     * needs an NfcCardReadAction.
     */
    @Override
    public void nfcCardReadNum(BlinkyAction blinkyAction,FunCallback<NfcCardReadNumResult> funCallback) {
        mClient.nfcCardReadNum(blinkyAction,funCallback);
    }

    @Override
    public void nfcCardSet(NfcCardSetAction mp, FunCallback<NfcCardSetResult> funCallback) {
        mClient.nfcCardSet(mp,funCallback);
    }

    @Override
    public void nfcCardWrite(NfcCardWriteAction mp, FunCallback funCallback) {
        mClient.nfcCardWrite(mp,funCallback);
    }

    @Override
    public void nfcFileDownLoad(NfcFileDownLoadAction mp, FunCallback<NfcFileDownLoadResult> funCallback) {
        mClient.nfcFileDownLoad(mp,funCallback);
    }

    @Override
    public void nfcFileUpdate(NfcFileUpdateAction mp, FunCallback funCallback) {
        mClient.nfcFileUpdate(mp,funCallback);
    }

    @Override
    public void nfcIssuerUrl(NfcIssuerUrlAction mp, FunCallback<NfcIssuerUrlResult> funCallback) {
        mClient.nfcIssuerUrl(mp,funCallback);
    }

    @Override
    public void onlyConnectAuth(BlinkyAction blinkyAction,FunCallback funCallback) {
        mClient.onlyConnectAuth(blinkyAction,funCallback);
    }

    @Override
    public void openCard(OpenCardAction mp,FunCallback<String> funCallback) {
        mClient.openCard(mp,funCallback);
    }

    @Override
    public void openLock(OpenLockAction mp, FunCallback<HxBLEUnlockResult> funCallback) {
        mClient.openLock(mp,funCallback);
    }

    /**
     * The boolean retMainDeviceInfo goes through as is; what it changes in the reply is decided by
     * the commander, and the raw callback leaves that reply's type unchecked.
     */
    @Override
    public void pairSuccessInd(BlinkyAction blinkyAction,boolean retMainDeviceInfo,FunCallback funCallback) {
        mClient.pairSuccessInd(blinkyAction,retMainDeviceInfo,funCallback);
    }

    /**
     * Takes no argument, so which registered callbacks are dropped is decided by the commander.
     */
    @Override
    public void removeFunCallback() {
        mClient.removeFunCallback();
    }

    /**
     * The only method that takes a request action but no callback, so nothing about its outcome
     * comes back through this class.
     */
    @Override
    public void responseBatchDataEvent(ResponseBatchDataEventAction mp) {
        mClient.responseBatchDataEvent(mp);
    }

    /**
     * rfModulePairing and rfModuleReg both carry an extra MAC string passed on untouched. Only
     * rfModuleReg types its result, as RfSignRegResult, the same type configWiFiDeviceNetwork
     * reports.
     */
    @Override
    public void rfModulePairing(BlinkyAction blinkyAction,String mac,FunCallback funCallback) {
        mClient.rfModulePairing(blinkyAction,mac,funCallback);
    }

    @Override
    public void rfModuleReg(BlinkyAction blinkyAction,String mac,FunCallback<RfSignRegResult> funCallback) {
        mClient.rfModuleReg(blinkyAction,mac,funCallback);
    }

    @Override
    public void scanWiFiList(BlinkyAction blinkyAction,FunCallback wifiListParamFunCallback) {
        mClient.scanWiFiList(blinkyAction,wifiListParamFunCallback);
    }

    /**
     * The result is typed AtConfigResult.
     */
    @Override
    public void setATConfig(ATConfigAction mp,FunCallback<AtConfigResult> funCallback) {
        mClient.setATConfig(mp,funCallback);
    }

    @Override
    public void setCycleNormallyOpen(SetCycleNormallyOpenAction mp,FunCallback<Void> funCallback) {
        mClient.setCycleNormallyOpen(mp,funCallback);
    }

    @Override
    public void setDeviceTime(BleSetTimeAction mp,FunCallback funCallback) {
        mClient.setDeviceTime(mp,funCallback);
    }

    /**
     * The result is typed SetDoorSensorResult, so setting the door sensor reports data back.
     * getDoorSensorMagneticFieldValues reads the sensor with its own result type.
     */
    @Override
    public void setDoorSensor(SetDoorSensorAction mp,FunCallback<SetDoorSensorResult> funCallback) {
        mClient.setDoorSensor(mp,funCallback);
    }

    @Override
    public void setElevatorFloorMapping(SetElevatorFloorMappingAction mp, FunCallback funCallback) {
        mClient.setElevatorFloorMapping(mp,funCallback);
    }

    @Override
    public void setElevatorParam(SetElevatorParamAction mp, FunCallback<Void> funCallback) {
        mClient.setElevatorParam(mp,funCallback);
    }

    @Override
    public void setExpirationTime(SetExpirationTimeAction mp,FunCallback funCallback) {
        mClient.setExpirationTime(mp,funCallback);
    }

    @Override
    public void setFaceLockBodyDetectionSensitivity(SetFaceDetectionSensitivityAction setFaceDetectionSensitivityAction, FunCallback funCallback) {
        mClient.setFaceLockBodyDetectionSensitivity(setFaceDetectionSensitivityAction,funCallback);
    }

    /**
     * The HeartbeatAction goes through as is; no interval or bounds are checked here.
     */
    @Override
    public void setHeartbeat(HeartbeatAction heartbeatAction, FunCallback funCallback) {
        mClient.setHeartbeat(heartbeatAction,funCallback);
    }

    @Override
    public void setLargeTransferParam(BleSetLargeTransferParamAction mp, FunCallback<Void> funCallback) {
        mClient.setLargeTransferParam(mp,funCallback);
    }

    /**
     * Registers a LinkCallBack with the commander. Unlike the FunCallbacks given per command, it
     * is not tied to any single request.
     */
    @Override
    public void setLinkCallBack(LinkCallBack linkCallBack) {
        mClient.setLinkCallBack(linkCallBack);
    }

    @Override
    public void setRemoteRFModuleAutoLoginInterval(SetRFAutoLoginIntervalAction mp, FunCallback<Void> funCallback) {
        mClient.setRemoteRFModuleAutoLoginInterval(mp,funCallback);
    }

    @Override
    public void setSysParam(SetSysParamAction mp,FunCallback funCallback) {
        mClient.setSysParam(mp,funCallback);
    }

    /**
     * The results are typed LockKeyResult here and LockRecordDataResult in syncLockRecord below,
     * so each sync call has its own result shape.
     */
    @Override
    public void syncLockKey(SyncLockKeyAction mp,FunCallback<LockKeyResult> lockKeyFunCallback) {
        mClient.syncLockKey(mp,lockKeyFunCallback);
    }

    @Override
    public void syncLockRecord(SyncLockRecordAction mp,FunCallback<LockRecordDataResult> funCallback) {
        mClient.syncLockRecord(mp,funCallback);
    }

    /**
     * syncLockTime takes only a BlinkyAction with a raw callback, while setDeviceTime below needs
     * a BleSetTimeAction; both go to the commander unchanged.
     */
    @Override
    public void syncLockTime(BlinkyAction blinkyAction,FunCallback funCallback) {
        mClient.syncLockTime(blinkyAction,funCallback);
    }

    @Override
    public void tryDisConnectBle() {
        mClient.tryDisConnectBle();
    }

    /**
     * The last pass-through; the TurnOffAlramAction and raw callback reach the commander as given,
     * with no check on either.
     */
    @Override
    public void turnOffAlarm(TurnOffAlramAction mp,FunCallback funCallback) {
        mClient.turnOffAlarm(mp,funCallback);
    }
}
