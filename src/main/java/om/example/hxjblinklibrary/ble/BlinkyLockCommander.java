/*
 * Turns lock operations into binary command frames and drives the Bluetooth LE link that delivers
 * them. Each public command method stores its callback, its command code and a zeroed response
 * count, builds a CommandPacket and passes it to sendCommand. sendCommand finds the lock device,
 * scans only when no device can be built from the MAC, connects through ensureConnected and
 * connectDevice, and then calls beginSession. beginSession gives BlinkyBleManager a provider for
 * the cached packet and either sends it on an authenticated link or starts authentication first.
 * Replies come back through the response listener set in the constructor, which forwards them and
 * releases the callback once the command is finished; callback, cachedPacket, currentAction and
 * currentCmdCode track one command at a time, so each new call replaces what an earlier one left
 * pending.
 */
package om.example.hxjblinklibrary.ble;

import static om.example.hxjblinklibrary.parser.LockProtocolCodec.buildSetDoorSensorFrame;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.buildTextFrame;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.bytesToHex;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.currentDateTimeBytes;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.hexStringToBytes;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.hexStringToFixedBytes;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.longToBytes;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.longToBytesWithLength;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.newRandomIdBytes;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.putOptionalByte;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.reverseHexString;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.shortToBytes;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.stringToFixedGbkBytes;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.stringToGbkBytes;
import static om.example.hxjblinklibrary.parser.LockProtocolCodec.subBytes;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.example.hxjblinklibrary.R;
import com.example.hxjblinklibrary.blinkble.entity.Response;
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
import com.example.hxjblinklibrary.blinkble.profile.data.common.HxbleError;
import com.example.hxjblinklibrary.blinkble.scanner.HxjBluetoothDevice;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.zone.ZoneRules;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.ble.ConnectRequest;
import no.nordicsemi.android.ble.DisconnectRequest;
import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.InvalidRequestCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;
import no.nordicsemi.android.ble.observer.ConnectionObserver;
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import om.example.hxjblinklibrary.parser.LockProtocolCodec;
import om.example.hxjblinklibrary.protocol.CommandPacket;
import om.example.hxjblinklibrary.protocol.RfTransferResult;
import om.example.hxjblinklibrary.time.TimeUtils;
import om.example.hxjblinklibrary.util.AddressUtil;
import om.example.hxjblinklibrary.util.Crypto;
import om.example.hxjblinklibrary.util.RandomUtil;

/**
 * Most ByteBuffer frames share a 13-byte header: four zero bytes, a one-byte random value, a byte
 * that is 0x00 in the protocol-12 layouts and 0x01 in the older ones, the command code at byte 6,
 * five bytes of per-command flags, and a layout byte at byte 12 chosen per command. Older layouts
 * drop that last byte and sometimes one flag byte, so their header is 11 or 12 bytes long. The
 * putField frames fill the same positions: random at offset 4, command code at offset 6.
 */
public class BlinkyLockCommander implements BleLockApi {
    /**
     * Log tag; bleInstallGWIp logs its validation failures under it.
     */
    public static final String TAG = "f";
    /**
     * Holds the application context rather than the caller's context, so the commander does not
     * keep an Activity alive; it is used for system services, string resources and preferences.
     */
    public final Context context;
    /**
     * Owns the GATT connection, the authentication state and packet sending; this class decides
     * when to connect and which packet to hand over.
     */
    public final BlinkyBleManager bleManager;
    /**
     * Callback of the one command in flight. Command methods overwrite it, the response listener
     * clears it once the command is done, and notifySuccess and notifyFailure do nothing while it
     * is null, so a replaced or removed callback silently drops later replies.
     */
    public FunCallback callback;
    /**
     * Frame waiting to go out once the link is ready and authenticated; the packet provider built
     * in beginSession returns it. Null means connect and authenticate only.
     */
    public CommandPacket cachedPacket;
    /**
     * Optional observer of connection lifecycle events, fed by the ConnectionObserver registered
     * in registerConnectionObserver.
     */
    public LinkCallBack linkCallBack = null;
    public int responseCount = 0; // Responses delivered for the current command
    public String connectedMac = ""; // Normalized MAC (lowercase without colons)
    public int currentCmdCode; // Command code of the pending command

    /**
     * Wires the manager before any command can run: the connection observer first, then the
     * response listener. new Handler() binds to the looper of the constructing thread, so the
     * object must be created on a thread that has one, normally the main thread.
     */
    public BlinkyLockCommander(final Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler();
        this.bleManager = new BlinkyBleManager(this.context);

        registerConnectionObserver();

        // Each reply is forwarded first, then the callback is released only if the command is
        // over. A responseType of -1 always ends it. Any other type ends it only when it equals
        // currentCmdCode and isSingleResponseCmd lists it. notifySuccess has just raised
        // responseCount, so the count test passes on the first matching reply. Example: openLock
        // sets code 1, the lock answers with type 1, and the callback is cleared. syncLockRecord
        // sets 0x09, which is not listed, so its callback keeps receiving replies until a -1
        // arrives.
        bleManager.setResponseListener((device, response, responseType) -> {
            if (callback != null) {
                notifySuccess(response);
                // The callback is released on a final response (-1) or once a single-response command has answered
                if (responseType != -1) {
                    if (responseType != currentCmdCode || responseCount <= 0 || !isSingleResponseCmd(responseType)) {
                        return;
                    }
                }
                callback = null;
            }
        });
    }

    /**
     * Command codes, in decimal, that are complete after their first matching reply. They include
     * the codes set by openLock (1), closeLock (2), changeLockKeyPwd (5), turnOffAlarm (6), the
     * time setters (7), getRecordNum (8), getDna (12), getSysParam (13), enableLockKey (16),
     * setSysParam (17 or 28), delLockKey (24), modifyLockKey (26), getMotorSysParam (27), openCard
     * (29), closeCard (30), addDevice (198), delDevice (199) and pairSuccessInd (243). Codes left
     * out, such as 0x09, 0x17 and 0x19, keep their callback until a -1 reply.
     */
    private static boolean isSingleResponseCmd(int cmd) {
        switch (cmd) {
            case 1:
            case 29:
            case 30:
            case 44:
            case 46:
            case 47:
            case 62:
            case 2:
            case 16:
            case 17:
            case 199:
            case 198:
            case 13:
            case 243:
            case 12:
            case 27:
            case 24:
            case 5:
            case 43:
            case 6:
            case 7:
            case 8:
            case 28:
            case 70:
            case 73:
            case 74:
            case 26:
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds a BluetoothDevice from a MAC stored as 12 hex digits without colons. Colons are
     * inserted from the right (positions 10, 8, 6, 4, 2), so each insertion leaves the earlier
     * positions unchanged: "a1b2c3d4e5f6" becomes "A1:B2:C3:D4:E5:F6", the upper-case colon form
     * BluetoothAdapter accepts. Returns null for a null MAC or when the Bluetooth service is
     * missing. A string shorter than 10 characters makes insert throw.
     */
    public final BluetoothDevice getRemoteDevice(String mac) {
        if (mac != null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                StringBuilder macNeedInsertColon = new StringBuilder(mac.toUpperCase());
                macNeedInsertColon.insert(10, ":");
                macNeedInsertColon.insert(8, ":");
                macNeedInsertColon.insert(6, ":");
                macNeedInsertColon.insert(4, ":");
                macNeedInsertColon.insert(2, ":");
                return bluetoothAdapter.getRemoteDevice(macNeedInsertColon.toString());
            }
        }
        return null;
    }

    /**
     * Reverses the formatting in getRemoteDevice: "A1:B2:C3:D4:E5:F6" becomes "a1b2c3d4e5f6". The
     * equals checks in sendCommand, the scan callback and isMacMismatch compare against this
     * normalized form, so action MACs must be given lower-case and without colons. Returns null
     * for a null device.
     */
    public final String getMacAddress(BluetoothDevice device) {
        String mac = null;
        if (device != null) {
            mac = device.getAddress();
            mac = mac.replace(":", "").toLowerCase();
        }
        return mac;
    }

    /**
     * Forwards each connection event to linkCallBack when one is set. Only two events do more:
     * onDeviceConnected records connectedMac, and onDeviceDisconnected records lastDisconnectTime
     * and may fail the pending command.
     */
    public final void registerConnectionObserver() {
        bleManager.setConnectionObserver(new ConnectionObserver() {

            @Override
            public void onDeviceConnecting(final BluetoothDevice device) {
                if (linkCallBack != null) {
                    linkCallBack.onDeviceConnecting(device);
                }
            }

            @Override
            public void onDeviceConnected(final BluetoothDevice device) {
                // The value is kept after the link drops. sendCommand compares it with the next
                // action's MAC to decide whether a reconnect to the same lock must be delayed.
                connectedMac = getMacAddress(device);
                if (linkCallBack != null) {
                    linkCallBack.onDeviceConnected(device);
                }
            }

            @Override
            public void onDeviceFailedToConnect(final BluetoothDevice device, int reason) {
                if (linkCallBack != null) {
                    linkCallBack.onDeviceFailedToConnect(device);
                }
            }

            @Override
            public void onDeviceReady(final BluetoothDevice device) {
                if (linkCallBack != null) {
                    linkCallBack.onDeviceReady(device);
                }
            }

            @Override
            public void onDeviceDisconnecting(final BluetoothDevice device) {
                if (linkCallBack != null) {
                    linkCallBack.onDeviceDisconnecting(device);
                }
            }

            @Override
            public void onDeviceDisconnected(final BluetoothDevice device, int reason) {
                // Remember the disconnection time to throttle reconnecting
                lastDisconnectTime = SystemClock.elapsedRealtime();
                // A disconnection of another device does not affect the pending command
                if (callback != null) {
                    // With no current action, or a MAC that matches it, the pending command gets
                    // the -156/0xFF05 error as an ordinary response. The response listener is not
                    // involved, so the callback stays registered.
                    String mac = getMacAddress(device);
                    if (!isMacMismatch(mac)) {
                        notifySuccess(Response.error(-156, 0xFF05, mac));
                    }
                }
                if (linkCallBack != null) {
                    linkCallBack.onDeviceDisconnected(device);
                }
            }
        });
    }

    /**
     * Delivers a reply and counts it before the call, so the response listener always sees a count
     * of at least one. The callback is read once into a local, so the null check and the call use
     * the same object even if the field is replaced meanwhile. Nothing happens when no command is
     * pending.
     */
    public final void notifySuccess(Response success) {
        FunCallback funCallback = callback;
        if (funCallback != null) {
            responseCount++;
            funCallback.onResponse(success);
        }
    }

    /**
     * Clears the pending callback and starts a fresh count for cmdCode, so replies to the next
     * frame are delivered to nobody. responseBatchDataEvent uses it before sending its
     * acknowledgement.
     */
    public final void resetCommandState(FunCallback funCallback, int cmdCode) {
        callback = null;
        currentCmdCode = cmdCode;
        responseCount = 0;
    }

    /**
     * Same delivery and counting as notifySuccess, but for errors raised while preparing or
     * connecting. It does not clear the callback, so the caller may still receive later responses.
     */
    public final void notifyFailure(HxbleError hxbleError) {
        FunCallback funCallback = callback;
        if (funCallback != null) {
            responseCount++;
            funCallback.onFailure(hxbleError);
        }
    }

    /**
     * Runs 10 seconds after a scan starts; stopScanning(true) then reports the timeout to the
     * pending command.
     */
    public Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            stopScanning(true);
        }
    };
    /**
     * Created in the constructor on the constructing thread's looper; it schedules and cancels
     * scanTimeoutTask.
     */
    public Handler handler;

    /**
     * Results arrive in batches because sendCommand sets a report delay of 1000 ms. Only a result
     * whose normalized MAC equals the current action's MAC matters. The first one seen while
     * scanning attaches the device to the action, stops the scan and connects 100 ms later with
     * authCallback, so authentication follows. Later matches in the same or a later batch find
     * scanning false and only call stopScanning, which then does nothing.
     */
    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                final String mac = result.getDevice().getAddress().replace(":", "").toLowerCase();
                if (currentAction != null && currentAction.getMac() != null &&
                        mac.equals(currentAction.getMac())) {
                    if (scanning) {
                        currentAction.setHxjBluetoothDevice(new HxjBluetoothDevice(result));
                        stopScanning(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ensureConnected(authCallback);
                            }
                        }, 100L);
                        continue;
                    }
                    stopScanning(false);
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            String mac = currentAction.getMac();
            HxbleError error = new HxbleError(errorCode + 100, context.getString(R.string.ble_scan_timeout), mac);
            notifyFailure(error);
        }
    };

    /**
     * Lock targeted by the current command. sendCommand and addDevice set it; the scan callback,
     * ensureConnected, connectDevice and beginSession read it.
     */
    public BlinkyAuthAction currentAction;

    /**
     * Runs when a connection for an ordinary command completes; authentication and sending then
     * follow in beginSession.
     */
    public final SuccessCallback authCallback = new SuccessCallback() {
        @Override
        public void onRequestCompleted(BluetoothDevice device) {
            beginSession();
        }
    };

    /**
     * addDevice uses this instead of authCallback. After connecting, the manager's own
     * connectDevice runs with the device type kept in pendingDeviceIndex, and beginSession is not
     * called.
     */
    public final SuccessCallback addDeviceCallback = new SuccessCallback() {
        @Override
        public void onRequestCompleted(BluetoothDevice device) {
            bleManager.connectDevice(currentAction, pendingDeviceIndex);
        }
    };

    /**
     * Gives the manager the current action and a packet provider, then either sends at once or
     * authenticates. The provider returns cachedPacket on request. When cachedPacket is null
     * (onlyConnectAuth, connectBle, or a command with no frame for the lock's protocol), it
     * reports code 4083 as a success and sends nothing. On an authenticated link the pending
     * packet goes out immediately. If authentication is already running, nothing new is started;
     * the manager already holds the provider that returns the new packet.
     */
    public void beginSession() {
        BlinkyBleManager manager = this.bleManager;
        BlinkyBleManager.PacketProvider packetProvider = remoteMac -> {
            CommandPacket packet = cachedPacket;
            if (packet == null) {
                if (callback != null) {
                    notifySuccess(Response.success(4083, null, remoteMac));
                }
                return null;
            }
            return packet;
        };
        BlinkyAuthAction action = currentAction;
        manager.authAction = action;
        manager.packetProvider = packetProvider;
        if (action == null) {
            throw new IllegalArgumentException("Why BlinkyAction is null?");
        }
        action.getSecureAuthObj();
        if (manager.authenticated) {
            manager.sendPendingCommand();
            return;
        }
        if (!manager.authenticating) {
            manager.authenticating = true;
            // With a secure-auth object, the session starts by requesting a session id for the key
            // group, a fresh random value and the MAC. The random value is kept in sessionRandom,
            // and SessionIdCallback receives the reply along with the manager.
            if (manager.authAction.getSecureAuthObj() != null) {
                manager.sessionRandom = RandomUtil.nextRandomInt();
                manager.authAction.getSecureAuthObj().getSessionIdCmd(manager.authAction.getKeyGroupId(),
                        manager.sessionRandom, manager.authAction.getMac(), new SessionIdCallback(manager));
                return;
            }
            // Otherwise authentication starts at step 0 with the current time in seconds. The mode
            // is 1 when the action has no DNA key and 2 when it has one.
            manager.authStep = 0;
            boolean noDnaKey = TextUtils.isEmpty(manager.authAction.getDnaKey());
            manager.beginAuth(LockProtocolCodec.currentTimeSeconds(), noDnaKey ? 1 : 2);
        }
    }

    /**
     * @param command command packet to send. If null, the lock is only connected and authenticated.
     */
    public final void sendCommand(BlinkyAction blinkyAction, CommandPacket command) {
        // Failures here go through notifyFailure, so callers must store their callback before
        // calling. Every command method does so for that reason. A null action gives error 4 with
        // no MAC.
        if (blinkyAction == null) {
            if (callback != null) {
                notifyFailure(new HxbleError(4, context.getString(R.string.lock_param_error), null));
            }
            return;
        }
        // A missing or disabled adapter fails with -100 before any state changes, so cachedPacket
        // and currentAction still belong to the previous command.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            if (callback != null) {
                notifyFailure(new HxbleError(-100, context.getString(R.string.ble_disable), blinkyAction.getBaseAuthAction().getMac()));
            }
            return;
        }

        // Cached before any connection work, so the provider in beginSession sends this frame even
        // when it runs much later, after scanning and connecting.
        cachedPacket = command;
        BlinkyAuthAction action = blinkyAction.getBaseAuthAction();
        final String mac = action.getMac();

        // Fast path: an existing ready link to the same lock goes straight to beginSession, which
        // sends at once if the link is already authenticated. Any scan still running for an
        // earlier request is then stopped.
        if (bleManager.isConnected() && bleManager.isReady() && isConnectedTo(action)) {
            currentAction = action;
            beginSession();
            stopScanning(false);
            return;
        }
        BluetoothAdapter currentAdapter = BluetoothAdapter.getDefaultAdapter();
        if (currentAdapter == null || !currentAdapter.isEnabled()) {
            notifyFailure(new HxbleError(-100, context.getString(R.string.ble_disable), mac));
            return;
        }
        // When the preference "location_not_required" is true (its default) and location services
        // are off, the command fails with 208 before any scan or connection is tried.
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("location_not_required", true) && !LockProtocolCodec.isLocationEnabled(context)) {
            notifyFailure(new HxbleError(208, context.getString(R.string.ble_scan_timeout), mac));
            return;
        }
        boolean found = false;
        // An action with only a MAC address gets its device from the adapter
        if (action.getHxjBluetoothDevice() == null) {
            final BluetoothDevice device = getRemoteDevice(mac);
            if (device != null) {
                HxjBluetoothDevice hxjBluetoothDevice = new HxjBluetoothDevice(device);
                action.setHxjBluetoothDevice(hxjBluetoothDevice);
                found = true;
            }
        } else {
            found = true;
        }
        currentAction = action;
        if (found) {
            // Throttling applies only when this lock is the one most recently connected. A link
            // that is still disconnecting waits 1040 ms. Otherwise, a disconnect less than 1000 ms
            // ago waits a full 1000 ms, not the remainder. Example: a disconnect 300 ms ago gives
            // a wait of 1000; one 1500 ms ago gives 0, and the connection starts at once. A
            // delayed attempt is handed to RetryConnectTask with this commander.
            if (connectedMac.equals(action.getMac())) {
                long wait;
                if (bleManager.getConnectionState() == BluetoothProfile.STATE_DISCONNECTING) {
                    wait = 1040L;
                } else {
                    long dt = SystemClock.elapsedRealtime() - lastDisconnectTime;
                    wait = dt >= 1000L ? 0L : 1000L;
                }
                if (wait > 0) {
                    // Retry later for the same MAC to avoid quick reconnect rejects
                    new Handler().postDelayed(new RetryConnectTask(this), wait);
                    return;
                }
            }
            ensureConnected(authCallback);
            return;
        }
        // Reached only when no BluetoothDevice could be built from the MAC. disConnectBle drops
        // any earlier link and ends any earlier scan. Then a scan over all devices starts in
        // low-latency mode with a 1000 ms batch delay, and its timeout reports through
        // stopScanning(true) after 10 seconds.
        disConnectBle(null);
        if (scanning) {
            handler.removeCallbacks(scanTimeoutTask);
            handler.postDelayed(scanTimeoutTask, 10000L);
        }
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setLegacy(false)
                .setReportDelay(1000L)
                .setUseHardwareBatchingIfSupported(false)
                .build();
        // No filters are passed, so every advertising device is reported and the scan callback
        // does the MAC filtering.
        BluetoothLeScannerCompat.getScanner().startScan(null, scanSettings, scanCallback);
        handler.postDelayed(scanTimeoutTask, 10000L);
        scanning = true;
    }

    /**
     * Device type passed by addDevice and read by addDeviceCallback once the connection completes.
     */
    public int pendingDeviceIndex;

    /**
     * Acts only while a scan runs, so repeated calls do nothing extra. With callFail, the pending
     * command gets an error response. Its first value is the command code read from the cached
     * frame's code position, or 4083 when there is no frame; its second value is 0xFF04.
     */
    public final void stopScanning(boolean callFail) {
        if (scanning) {
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
            handler.removeCallbacks(scanTimeoutTask);
            scanning = false;
            if (callFail && callback != null) {
                String mac = this.currentAction.getMac();
                notifySuccess(Response.error((cachedPacket != null ? cachedPacket.getIntValue(17, 6).intValue() : 4083), 0xFF04, mac));
            }
        }
    }

    /**
     * True only when the manager holds a device whose normalized MAC matches the action's MAC,
     * ignoring case. It says nothing about whether the link is up or ready.
     */
    public final boolean isConnectedTo(BlinkyAuthAction action) {
        String mac = action.getMac();
        final String currentMac = mac != null &&
                bleManager.getBluetoothDevice() != null ?
                getMacAddress(bleManager.getBluetoothDevice()) : null;
        return currentMac != null &&
                currentMac.equalsIgnoreCase(mac);
    }

    /**
     * True when a current action exists and its MAC differs from mac; with no current action, any
     * MAC counts as a match. Used to ignore disconnections and connection failures of a lock other
     * than the one being served.
     */
    public final boolean isMacMismatch(String mac) {
        BlinkyAuthAction action = currentAction;
        return action != null && !mac.equals(action.getMac());
    }

    /**
     * Gets the link to currentAction's lock without duplicate attempts. If a connection to this
     * lock is already in progress, it returns and lets that attempt finish. If another lock is
     * connected, it disconnects first and connects afterwards, whether the disconnect succeeds or
     * fails. If another lock is still connecting, that pending attempt is cancelled. In every
     * other case connectDevice runs directly.
     */
    public final void ensureConnected(final SuccessCallback successCallback) {
        boolean connectedToCurrent = isConnectedTo(currentAction);
        if (connectedToCurrent && bleManager.getConnectionState() == BluetoothProfile.STATE_CONNECTING) {
            return;
        }
        if (!connectedToCurrent) {
            if (bleManager.isConnected()) {
                // Another lock is connected: disconnect it first
                disconnectRequest = bleManager.disconnect()
                        .done(new SuccessCallback() {
                            @Override
                            public void onRequestCompleted(BluetoothDevice device) {
                                connectDevice(successCallback);
                            }
                        })
                        .fail(new FailCallback() {
                            @Override
                            public void onRequestFailed(BluetoothDevice device, int status) {
                                connectDevice(successCallback);
                            }
                        });
                disconnectRequest.enqueue();
                return;
            }
            if (bleManager.getConnectionState() == BluetoothProfile.STATE_CONNECTING && connectRequest != null) {
                connectRequest.cancelPendingConnection();
            }
        }
        connectDevice(successCallback);
    }

    /**
     * Most recent connect request, kept so ensureConnected can cancel it while it is still
     * connecting.
     */
    public ConnectRequest connectRequest;

    /**
     * Connects to the device attached to currentAction with a 15-second timeout, two retries 10 ms
     * apart, and no auto-connect. Failures are reported only for the lock being served. Status -5
     * becomes the same response stopScanning(true) produces, any other status becomes a failure
     * carrying that status, and a request the library marks invalid becomes failure -2.
     */
    public final void connectDevice(final SuccessCallback successCallback) {
        connectRequest = bleManager.connect(currentAction.getHxjBluetoothDevice().getDevice())
                .timeout(15000L)
                .retry(2, 10)
                .done(device -> {
                    if (successCallback != null) {
                        successCallback.onRequestCompleted(device);
                    }
                }).fail(new FailCallback() {
                    @Override
                    public void onRequestFailed(BluetoothDevice device, int status) {
                        if (callback != null) {
                            String mac = getMacAddress(device);
                            if (mac == null || !isMacMismatch(mac)) {
                                if (status == -5) {
                                    // A connection timeout is reported like a command timeout
                                    notifySuccess(Response.error((cachedPacket != null ? cachedPacket.getIntValue(17, 6).intValue() : 4083), 0xFF04, mac));
                                    return;
                                }
                                notifyFailure(new HxbleError(status, null, mac));
                            }
                        }
                    }
                }).invalid(new InvalidRequestCallback() {
                    @Override
                    public void onInvalidRequest() {
                        if (callback != null) {
                            notifyFailure(new HxbleError(-2, "connect failed", currentAction.getMac()));
                        }
                    }
                })
                .useAutoConnect(false);
        connectRequest.enqueue();
    }

    /**
     * Most recent disconnect request built by ensureConnected or disConnectBle.
     */
    public DisconnectRequest disconnectRequest;

    /**
     * Stops any scan, then disconnects. With no link, a disconnect request is still queued with
     * its failure ignored, and the caller hears code 4082 with no MAC 200 ms later. With a link,
     * 4082 carries the disconnected lock's MAC, and a failed disconnect is passed on with its
     * status. The funCallback given here is separate from the pending command callback.
     */
    @Override
    public void disConnectBle(final FunCallback funCallback) {
        stopScanning(false);
        if (!bleManager.isConnected()) {
            bleManager.disconnect().fail(new FailCallback() {
                @Override
                public void onRequestFailed(BluetoothDevice device, int status) {
                }
            }).enqueue();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (funCallback != null) {
                        funCallback.onResponse(Response.success(4082, null, null));
                    }
                }
            }, 200L);
        } else {
            disconnectRequest = bleManager.disconnect().
                    done(new SuccessCallback() {

                        @Override
                        public void onRequestCompleted(BluetoothDevice device) {
                            String mac = getMacAddress(device);
                            if (funCallback != null) {
                                funCallback.onResponse(Response.success(4082, null, mac));
                            }
                        }
                    }).
                    fail(new FailCallback() {
                        @Override
                        public void onRequestFailed(BluetoothDevice device, int status) {
                            if (funCallback != null) {
                                String mac = getMacAddress(device);
                                funCallback.onFailure(new HxbleError(status, null, mac));
                            }
                        }
                    });
            disconnectRequest.enqueue();
        }
    }

    /**
     * True from startScan in sendCommand until stopScanning. It prevents stopping a scan twice and
     * decides how scan results are handled.
     */
    public boolean scanning;

    // Time of the last disconnection, used to delay a reconnect to the same lock
    public long lastDisconnectTime;

    /**
     * Normalized MAC of the connected lock, or null when nothing is connected.
     */
    @Override
    public String getCurrentConnectLockMac() {
        if (bleManager.isConnected()) {
            BluetoothDevice device = bleManager.getBluetoothDevice();
            if (device != null) {
                return getMacAddress(device);
            }
        }
        return null;
    }

    /**
     * Being connected is not enough: the manager's authenticated flag must also be set, the same
     * flag beginSession checks before sending directly.
     */
    @Override
    public boolean isConnectedAndAuthenticated() {
        return (bleManager != null && bleManager.isConnected()) && bleManager.authenticated;
    }

    /**
     * Sends the phone's current time as command 0x07. From protocol 12 the frame is the 13-byte
     * header with 0x0C at byte 12, the time in seconds (4 bytes), and newRandomIdBytes filling the
     * rest of the 20 bytes. Older locks get 22 bytes: a 12-byte header with 0x01 at byte 5, the
     * currentDateTimeBytes block, and four zero bytes.
     */
    @Override
    public void syncLockTime(BlinkyAction baseAction, FunCallback callback) {
        CommandPacket packet;
        // Callback, code and count are set before the frame is built, so sendCommand can report
        // early failures and the response listener can match the reply against 0x07.
        this.callback = callback;
        this.currentCmdCode = 0x07;
        this.responseCount = 0;
        if (baseAction.getBleProtocolVer() >= 12) {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(20);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x07);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0C);
            buffer.put(longToBytes(System.currentTimeMillis() / 1000));
            buffer.put(newRandomIdBytes());
            buffer.flip();

            byte[] dst = new byte[20];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(22);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x07);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put(currentDateTimeBytes());
            for (int i = 0; i < 4; i++) buffer.put((byte) 0x00);
            buffer.flip();
            byte[] dst = new byte[22];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        }
        sendCommand(baseAction, packet);
    }

    /**
     * Like syncLockTime, but from protocol 12 it uses the action's timestamp and time zone, and
     * for zones with daylight saving it adds transition times and the DST amount.
     */
    @Override
    public void setDeviceTime(BleSetTimeAction baseAction, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x07;
        this.responseCount = 0;
        if (baseAction.getBleProtocolVer() >= 12) {
            ArrayList<Long> dstSwitchPoints = new ArrayList<>(8);
            long year_start;
            boolean isDstStart;
            int dst_offset;

            // Transitions are collected only on API 26 and later, where java.time exists, and only
            // when TimeUtils finds a start-of-year value for the zone and timestamp; otherwise no
            // DST data is sent. Starting from the transition getNextTransition returns for that
            // year start, up to eight consecutive transitions are recorded. The first one sets
            // isDstStart, and the DST amount comes from the first of the first two transitions
            // that has one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && (year_start = TimeUtils.getYearStartEpochSeconds(baseAction.getTimezoneId(), baseAction.getTimestamp())) != -1L) {
                ZoneId zoneId = ZoneId.of(baseAction.getTimezoneId());
                ZoneRules zoneRules = zoneId.getRules();
                ZonedDateTime startDst = TimeUtils.getNextTransition(zoneId, year_start);
                isDstStart = false;
                dst_offset = 0;

                for (int i = 0; i < 8; i++) {
                    if (startDst != null) {
                        long epochSecond = startDst.toEpochSecond();
                        boolean daylightSavings = startDst.getZone().getRules().isDaylightSavings(startDst.toInstant());
                        long standardOffsetSeconds = startDst.getZone().getRules().getDaylightSavings(startDst.toInstant()).getSeconds();

                        dstSwitchPoints.add(epochSecond);

                        ZoneId dstZoneId = startDst.getZone();
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                        String formattedDateTime = startDst.withZoneSameInstant(dstZoneId).format(formatter);

                        if (i <= 1) { // The first two transitions give the DST offset
                            if (i == 0) {
                                isDstStart = daylightSavings;
                            }
                            if (dst_offset == 0) {
                                dst_offset = (int) standardOffsetSeconds;
                            }
                        }

                        startDst = ZonedDateTime.ofInstant(zoneRules.nextTransition(startDst.toInstant()).getInstant(), zoneId);
                    }
                }
            } else {
                dst_offset = 0;
                isDstStart = false;
            }

            // Pad to 8 switch points
            if (dstSwitchPoints.size() < 8) {
                int dstSwitchPointsNum = 8 - dstSwitchPoints.size();
                for (int i = 0; i < dstSwitchPointsNum; i++) {
                    dstSwitchPoints.add(0L);
                }
            }

            // A positive DST amount selects the 45-byte frame with flag 2 at byte 8; otherwise the
            // 20-byte frame with flag 0 is used. startIndex skips the first pair of points when
            // the timestamp is past the second point, and the amount is negated when the first
            // transition ends daylight saving. Example: a northern zone with a timestamp in
            // December gives startIndex 2 (points 2 to 7) and sends +3600 s as 60 minutes. A
            // southern zone whose first change of the year ends DST sends -60.
            int flag;
            int startIndex;
            int structSize;
            if (dst_offset > 0) {
                flag = 2;
                startIndex = baseAction.getTimestamp() > dstSwitchPoints.get(1) ? 2 : 0;
                if (!isDstStart) {
                    dst_offset = -dst_offset;
                }
                structSize = 45;
            } else {
                dst_offset = 0;
                startIndex = 0;
                flag = 0;
                structSize = 20;
            }

            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(structSize);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x07);
            buffer.put((byte) 0x00);
            buffer.put((byte) flag);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0C);

            // Body: timestamp (4 bytes), then the zone offset in seconds as 3 bytes. A -1 from
            // TimeUtils means no offset was found, and the phone's local offset is used instead,
            // giving 13 + 4 + 3 = 20 bytes.
            buffer.put(longToBytes(baseAction.getTimestamp()));

            long timezoneOffset = TimeUtils.getZoneOffsetSeconds(baseAction.getTimezoneId(), baseAction.getTimestamp());
            buffer.put(longToBytesWithLength(timezoneOffset == -1L ? TimeUtils.getLocalOffsetSeconds() : timezoneOffset, 3));

            if (structSize > 20) {
                // Six DST switch points from the current period, then the DST offset in minutes
                buffer.put(longToBytesWithLength(dstSwitchPoints.get(startIndex), 4));
                buffer.put(longToBytesWithLength(dstSwitchPoints.get(startIndex + 1), 4));
                buffer.put(longToBytesWithLength(dstSwitchPoints.get(startIndex + 2), 4));
                buffer.put(longToBytesWithLength(dstSwitchPoints.get(startIndex + 3), 4));
                buffer.put(longToBytesWithLength(dstSwitchPoints.get(startIndex + 4), 4));
                buffer.put(longToBytesWithLength(dstSwitchPoints.get(startIndex + 5), 4));
                buffer.put((byte) (dst_offset / 60));
            }
            buffer.flip();

            byte[] dst = new byte[structSize];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else {
            // Older locks ignore the action's timestamp and zone and get the same 22-byte frame
            // syncLockTime builds from the phone's clock.
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(22);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x07);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put(currentDateTimeBytes());
            for (int i = 0; i < 4; i++) buffer.put((byte) 0x00);
            buffer.flip();
            byte[] dst = new byte[22];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        }

        sendCommand(baseAction, packet);
    }

    /**
     * Command 0x06 carries the release type followed by two zero bytes: 13 + 1 + 2 = 16 bytes from
     * protocol 12, and 12 + 1 + 2 = 15 on older locks.
     */
    @Override
    public void turnOffAlarm(TurnOffAlramAction blinkyAction, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x06;
        this.responseCount = 0;
        if (blinkyAction.getBleProtocolVer() >= 12) {
            int random = RandomUtil.nextRandomInt();

            ByteBuffer buffer = ByteBuffer.allocate(16);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x06);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);

            buffer.put((byte) 0x0C);

            buffer.put((byte) blinkyAction.getReleaseType());

            for (int i = 0; i < 2; i++) buffer.put((byte) 0x00);

            buffer.flip();
            byte[] dst = new byte[16];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(15);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x06);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);

            buffer.put((byte) blinkyAction.getReleaseType());
            for (int i = 0; i < 2; i++) buffer.put((byte) 0x00);

            buffer.flip();
            byte[] dst = new byte[15];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        }
        sendCommand(blinkyAction, packet);
    }

    /**
     * Command 0x0D has no parameters, only four zero bytes after the header: 17 bytes from
     * protocol 12, 16 before.
     */
    @Override
    public void getSysParam(BlinkyAction blinkyAction, FunCallback<SysParamResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x0D;
        this.responseCount = 0;
        if (blinkyAction.getBleProtocolVer() >= 12) {
            int random = RandomUtil.nextRandomInt();

            ByteBuffer buffer = ByteBuffer.allocate(17);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0D);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);

            buffer.put((byte) 0x0C);

            for (int i = 0; i < 4; i++) buffer.put((byte) 0x00);

            buffer.flip();
            byte[] dst = new byte[17];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(16);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x0D);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);

            for (int i = 0; i < 4; i++) buffer.put((byte) 0x00);

            buffer.flip();
            byte[] dst = new byte[16];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        }
        sendCommand(blinkyAction, packet);
    }

    /**
     * Requests getReadCnt records starting at getStartNum, each count written as two bytes. Byte 7
     * is 0x01 in both layouts, and byte 12 is 0x1F when the action asks for log version 2, else
     * 0x0C. Code 0x09 is not a single-response command, so the callback keeps receiving replies
     * until a -1 reply.
     */
    @Override
    public void syncLockRecord(SyncLockRecordAction blinkyAction, FunCallback<LockRecordDataResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x09;
        this.responseCount = 0;
        if (blinkyAction.getBleProtocolVer() >= 12) {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(17);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x09);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            if (blinkyAction.getLogVersion() == 2) {
                buffer.put((byte) 0x1F);
            } else {
                buffer.put((byte) 0x0C);
            }

            buffer.put(shortToBytes(blinkyAction.getStartNum()));
            buffer.put(shortToBytes(blinkyAction.getReadCnt()));

            buffer.flip();
            byte[] dst = new byte[17];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(15);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x09);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put(shortToBytes(blinkyAction.getStartNum()));
            buffer.put(shortToBytes(blinkyAction.getReadCnt()));

            buffer.flip();
            byte[] dst = new byte[15];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        }
        sendCommand(blinkyAction, packet);
    }

    /**
     * Sends getLastSyncTimestamp (4 bytes) in a 17-byte frame whose byte 12 is 0x16 from protocol
     * 22 and 0x0C before; there is no separate pre-12 layout. Like 0x09, code 0x19 keeps its
     * callback until a -1 reply.
     */
    @Override
    public void syncLockKey(SyncLockKeyAction blinkyAction, FunCallback<LockKeyResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x19;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        ByteBuffer buffer = ByteBuffer.allocate(17);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x19);
        buffer.put((byte) 0x01);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        if (blinkyAction.getBleProtocolVer() >= 22) {
            buffer.put((byte) 0x16);
        } else {
            buffer.put((byte) 0x0C);
        }
        buffer.put(longToBytes(blinkyAction.getLastSyncTimestamp()));

        buffer.flip();
        byte[] dst = new byte[17];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(blinkyAction, packet);
    }

    /**
     * Command 0x08 with no parameters: 13 bytes from protocol 12, 11 bytes (no byte 12) on older
     * locks.
     */
    @Override
    public void getRecordNum(BlinkyAction extAction, FunCallback<Integer> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x08;
        this.responseCount = 0;
        if (extAction.getBleProtocolVer() >= 12) {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(13);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x08);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0C);
            buffer.flip();

            byte[] dst = new byte[13];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(11);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x08);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.flip();
            byte[] dst = new byte[11];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        }
        sendCommand(extAction, packet);
    }

    /**
     * Builds one of three unlock frames by protocol version. Protocol 21 and later send time,
     * zone, an optional start time and DST data; 12 to 20 send time and zone; older locks get a
     * date-time block.
     */
    @Override
    public void openLock(OpenLockAction extAction, FunCallback<HxBLEUnlockResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x01;
        this.responseCount = 0;

        boolean isAndroid8plus = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // zoneId stays null below API 26. With no time zone id the device default is used. The
        // zone only matters for the DST data of the newest layout.
        ZoneId zoneId = null;
        if (extAction.getTimezoneId() != null) {
            if (isAndroid8plus)
                zoneId = ZoneId.of(extAction.getTimezoneId());
        } else if (isAndroid8plus) {
            zoneId = ZoneId.systemDefault();
        }
        // The current time is written back into the action, so reusing the same action later sends
        // this first time, not a fresh one.
        if (extAction.getTimestamp() == 0) {
            extAction.setTimestamp(System.currentTimeMillis() / 1000);
        }

        // Falls back to the phone's local offset when TimeUtils returns -1.
        int timezoneOffset = TimeUtils.getZoneOffsetSeconds(extAction.getTimezoneId(), extAction.getTimestamp());
        if (timezoneOffset == -1) {
            timezoneOffset = TimeUtils.getLocalOffsetSeconds();
        }

        // cFlag goes to byte 7 and is 4, plus 2 when isSynchronizeTime is set, so either 6 or 4.
        int cFlag = (extAction.isSynchronizeTime() ? 2 : 0) + 4;

        if (extAction.getBleProtocolVer() >= 21) {
            ArrayList<Long> dstSwitchPoints = new ArrayList<>(8);
            long year_start;
            boolean isDstStart;
            int dst_offset;

            // Same collection of up to eight transitions, isDstStart and DST amount as in
            // setDeviceTime, but with zoneId taken from the action or the device default.
            if (isAndroid8plus && zoneId != null
                    && (year_start = TimeUtils.getYearStartEpochSeconds(extAction.getTimezoneId(), extAction.getTimestamp())) != -1L) {
                ZoneRules zoneRules = zoneId.getRules();
                ZonedDateTime startDst = TimeUtils.getNextTransition(zoneId, year_start);
                isDstStart = false;
                dst_offset = 0;

                for (int i = 0; i < 8; i++) {
                    if (startDst != null) {
                        long epochSecond = startDst.toEpochSecond();
                        boolean daylightSavings = startDst.getZone().getRules().isDaylightSavings(startDst.toInstant());
                        long standardOffsetSeconds = startDst.getZone().getRules().getDaylightSavings(startDst.toInstant()).getSeconds();

                        dstSwitchPoints.add(epochSecond);

                        ZoneId dstZoneId = startDst.getZone();
                        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                        String formattedDateTime = startDst.withZoneSameInstant(dstZoneId).format(formatter);

                        if (i <= 1) { // The first two transitions give the DST offset
                            if (i == 0) {
                                isDstStart = daylightSavings;
                            }
                            if (dst_offset == 0) {
                                dst_offset = (int) standardOffsetSeconds;
                            }
                        }

                        startDst = ZonedDateTime.ofInstant(zoneRules.nextTransition(startDst.toInstant()).getInstant(), zoneId);
                    }
                }
            } else {
                dst_offset = 0;
                isDstStart = false;
            }

            // Pad to 8 switch points
            if (dstSwitchPoints.size() < 8) {
                int dstSwitchPointsNum = 8 - dstSwitchPoints.size();
                for (int i = 0; i < dstSwitchPointsNum; i++) {
                    dstSwitchPoints.add(0L);
                }
            }

            // cIsPMode, written to byte 8, adds up independent parts: 2 when DST data is sent and
            // time sync is on, 1 when no auth start time is given, and 20 for forced password
            // mode. Example: a DST zone with sync on, no start time and forced mode gives 2 + 1 +
            // 20 = 23; a zone without DST plus a start time gives 0. The frame is 53 bytes with
            // DST data and 28 without.
            int startIndex;
            int structSize;
            int cIsPMode;
            if (dst_offset > 0) {
                startIndex = extAction.getTimestamp() > dstSwitchPoints.get(1) ? 2 : 0;
                if (!isDstStart) {
                    dst_offset = -dst_offset;
                }
                structSize = 53;
                cIsPMode = extAction.isSynchronizeTime() ? 2 : 0;
            } else {
                dst_offset = 0;
                cIsPMode = 0;
                startIndex = 0;
                structSize = 28;
            }

            // A missing auth start time is sent as 0 and marked by the +1 in cIsPMode. A given one
            // is converted with intValue and written as 4 bytes.
            long cStartVaildTimestamp;
            if (extAction.getAuthStartTimestamp() == null) {
                cIsPMode++;
                cStartVaildTimestamp = 0;
            } else {
                cStartVaildTimestamp = extAction.getAuthStartTimestamp().intValue();
            }

            if (extAction.isForcePasswordMode()) {
                cIsPMode += 20;
            }

            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(structSize);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x01);
            buffer.put((byte) cFlag);
            buffer.put((byte) cIsPMode);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 21);

            // Body after the header: the constant 6 (4 bytes), timestamp (4), zone offset (3) and
            // start time (4), so 13 + 15 = 28. The DST part adds six 4-byte points and one minute
            // byte, giving 53.
            buffer.put(longToBytes(6L));

            buffer.put(longToBytes(extAction.getTimestamp()));

            buffer.put(longToBytesWithLength(timezoneOffset, 3));

            buffer.put(longToBytesWithLength(cStartVaildTimestamp, 4));

            if (structSize > 28) {
                // Six DST switch points from the current period, then the DST offset in minutes
                buffer.put(longToBytesWithLength(dstSwitchPoints.get(startIndex), 4));
                buffer.put(longToBytesWithLength(dstSwitchPoints.get(startIndex + 1), 4));
                buffer.put(longToBytesWithLength(dstSwitchPoints.get(startIndex + 2), 4));
                buffer.put(longToBytesWithLength(dstSwitchPoints.get(startIndex + 3), 4));
                buffer.put(longToBytesWithLength(dstSwitchPoints.get(startIndex + 4), 4));
                buffer.put(longToBytesWithLength(dstSwitchPoints.get(startIndex + 5), 4));
                buffer.put((byte) (dst_offset / 60));
            }
            buffer.flip();

            byte[] dst = new byte[structSize];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else if (extAction.getBleProtocolVer() >= 12) {
            // Protocols 12 to 20 use a fixed 24-byte frame filled with putField, whose last
            // argument is the position in the frame. It carries timestamp and zone offset but no
            // DST data.
            packet = new CommandPacket(new byte[24]);
            packet.putField(RandomUtil.nextRandomInt(), 17, 4);
            packet.putField(1, 17, 6);
            packet.putField(cFlag, 17, 7);
            packet.putField(0, 17, 8);
            packet.putField(12, 18, 11);
            packet.putField(6, 20, 13);
            packet.putField(extAction.getTimestamp(), 20, 17);
            packet.putField(timezoneOffset, 19, 21);
        } else {
            // Protocols below 12 use a 33-byte frame that ends with the date-time bytes starting
            // at offset 27.
            packet = new CommandPacket(new byte[33]);
            packet.putField(RandomUtil.nextRandomInt(), 17, 4);
            packet.putField(1, 17, 5);
            packet.putField(1, 17, 6);
            packet.putField(6, 17, 7);
            packet.putField(2, 20, 23);
            packet.putField(currentDateTimeBytes(), 27);
        }
        sendCommand(extAction, packet);
    }

    /**
     * Fixed 13-byte command 0x02 with no parameters and no older layout.
     */
    @Override
    public void closeLock(BlinkyAction extAction, FunCallback<Void> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x02;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[13]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(2, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(12, 18, 11);
        sendCommand(extAction, packet);
    }

    /**
     * Sends one chunk of face data as command 0x45. When the first chunk (currentIndex 0) has a
     * validity parameter, it carries the 18-byte validity block and adds 8 to the flag at byte 8;
     * authMode 2 adds 16. The chunk number is sent 1-based. Example: the first of 5 chunks with
     * 200 data bytes and a validity block is 13 + 8 + 18 + 200 = 239 bytes.
     */
    @Override
    public void addFaceKeyData(BLEAddBigDataKeyAction cmd, BLEKeyValidTimeParam keyValidTimeParam, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x45;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();

        int iCFlag = 0;
        if (keyValidTimeParam != null && cmd != null && cmd.currentIndex == 0) {
            iCFlag += 8;
        }
        if (keyValidTimeParam != null && keyValidTimeParam.authMode == 2) {
            iCFlag += 16;
        }

        int param_len;

        if (keyValidTimeParam != null && cmd.currentIndex == 0) {
            param_len = 18;
        } else {
            param_len = 0;
        }
        // 21 is the 13-byte header plus total length (2), chunk number (1), chunk count (1), a
        // zero field (2) and key group id (2).
        param_len += 21;
        if (cmd.data != null) {
            param_len += cmd.data.length;
        }

        int stJustHeader = 0;
        ByteBuffer buffer = ByteBuffer.allocate(param_len);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x45);
        buffer.put((byte) 0x00);
        buffer.put((byte) iCFlag);
        buffer.put(shortToBytes(0));
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x22);

        buffer.put(shortToBytes(cmd.totalBytesLength));
        buffer.put((byte) (cmd.currentIndex + 1));
        buffer.put((byte) cmd.totalNum);
        buffer.put(shortToBytes(stJustHeader));
        buffer.put(shortToBytes(cmd.keyGroupId));
        if (keyValidTimeParam != null && cmd.currentIndex == 0) {
            // Validity block, 18 bytes: modify time (now when zero), start and end time (4 each),
            // week mask, daily start and end (2 each) and a use count.
            long modifyTimestamp = keyValidTimeParam.modifyTimestamp;
            if (modifyTimestamp == 0L) {
                modifyTimestamp = System.currentTimeMillis() / 1000;
            }
            buffer.put(longToBytes(modifyTimestamp));
            buffer.put(longToBytes(keyValidTimeParam.validStartTime));
            buffer.put(longToBytes(keyValidTimeParam.validEndTime));
            buffer.put((byte) keyValidTimeParam.weeks);
            buffer.put(shortToBytes(keyValidTimeParam.dayStartTimes));
            buffer.put(shortToBytes(keyValidTimeParam.dayEndTimes));
            buffer.put((byte) keyValidTimeParam.validNumber);
        }
        if (cmd.data != null) {
            buffer.put(cmd.data);
        }
        buffer.flip();

        byte[] dst = new byte[param_len];

        buffer.get(dst);
        packet = new CommandPacket(dst);

        sendCommand(cmd, packet);
    }

    /**
     * Same chunking and flags as addFaceKeyData, but with code 0x25, 0x10 at byte 12, and the
     * total length split around the chunk number: high byte, chunk number, low byte, chunk count.
     * Example: a total of 1000 (0x03E8) in the third of 4 chunks gives 0x03, 3, 0xE8, 4.
     */
    @Override
    public void addFingerprintKeyData(BLEAddBigDataKeyAction cmd, BLEKeyValidTimeParam keyValidTimeParam, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x25;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();

        int iCFlag = 0;
        if (keyValidTimeParam != null && cmd != null && cmd.currentIndex == 0) {
            iCFlag += 8;
        }
        if (keyValidTimeParam != null && keyValidTimeParam.authMode == 2) {
            iCFlag += 16;
        }

        int param_len;
        if (keyValidTimeParam != null && cmd.currentIndex == 0) {
            param_len = 18;
        } else {
            param_len = 0;
        }
        param_len += 21;
        if (cmd.data != null) {
            param_len += cmd.data.length;
        }

        int stJustHeader = 0;

        ByteBuffer buffer = ByteBuffer.allocate(param_len);

        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x25);
        buffer.put((byte) 0x00);
        buffer.put((byte) iCFlag);
        buffer.put(shortToBytes(0));
        buffer.put((byte) 0x00);

        buffer.put((byte) 0x10);
        buffer.put((byte) ((cmd.totalBytesLength >> 8) & 0xff));
        buffer.put((byte) (cmd.currentIndex + 1));
        buffer.put((byte) (cmd.totalBytesLength & 0xff));
        buffer.put((byte) cmd.totalNum);

        buffer.put(shortToBytes(stJustHeader));
        buffer.put(shortToBytes(cmd.keyGroupId));

        if (keyValidTimeParam != null && cmd.currentIndex == 0) {
            long modifyTimestamp = keyValidTimeParam.modifyTimestamp;
            if (modifyTimestamp == 0L) {
                modifyTimestamp = System.currentTimeMillis() / 1000;
            }
            buffer.put(longToBytes(modifyTimestamp));
            buffer.put(longToBytes(keyValidTimeParam.validStartTime));
            buffer.put(longToBytes(keyValidTimeParam.validEndTime));
            buffer.put((byte) keyValidTimeParam.weeks);
            buffer.put(shortToBytes(keyValidTimeParam.dayStartTimes));
            buffer.put(shortToBytes(keyValidTimeParam.dayEndTimes));
            buffer.put((byte) keyValidTimeParam.validNumber);
        }

        if (cmd.data != null) {
            buffer.put(cmd.data);
        }
        buffer.flip();
        byte[] dst = new byte[param_len];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(cmd, packet);
    }

    /**
     * Chunk without a validity block: flag 0 and the 21-byte fixed part, otherwise laid out like
     * the overload above.
     */
    @Override
    public void addFaceKeyData(BLEAddBigDataKeyAction cmd, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x45;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();

        int param_len = 21;
        if (cmd.data != null) {
            param_len += cmd.data.length;
        }

        ByteBuffer buffer = ByteBuffer.allocate(param_len);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x45);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put(shortToBytes(0));
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x22);
        buffer.put(shortToBytes(cmd.totalBytesLength));
        buffer.put((byte) (cmd.currentIndex + 1));
        buffer.put((byte) cmd.totalNum);
        buffer.put(shortToBytes(0));
        buffer.put(shortToBytes(cmd.keyGroupId));
        if (cmd.data != null) {
            buffer.put(cmd.data);
        }
        buffer.flip();
        byte[] dst = new byte[param_len];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(cmd, packet);
    }

    /**
     * This overload writes chunk number and chunk count as two bytes each and sends no total
     * length. The fixed part is still 13 + 2 + 2 + 2 + 2 = 21 bytes.
     */
    @Override
    public void addFingerprintKeyData(BLEAddBigDataKeyAction cmd, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x25;
        this.responseCount = 0;
        int iCFlag = 0;
        int random = RandomUtil.nextRandomInt();

        int param_len = 0;
        if (cmd.data != null) {
            param_len += cmd.data.length;
        }
        param_len += 21;

        int stJustHeader = 0;

        ByteBuffer buffer = ByteBuffer.allocate(param_len);

        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x25);
        buffer.put((byte) 0x00);
        buffer.put((byte) iCFlag);
        buffer.put(shortToBytes(0));
        buffer.put((byte) 0x00);

        buffer.put((byte) 0x10);
        buffer.put(shortToBytes(cmd.currentIndex + 1));
        buffer.put(shortToBytes(cmd.totalNum));

        buffer.put(shortToBytes(stJustHeader));
        buffer.put(shortToBytes(cmd.keyGroupId));

        if (cmd.data != null) {
            buffer.put(cmd.data);
        }
        buffer.flip();
        byte[] dst = new byte[param_len];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(cmd, packet);
    }

    /**
     * A non-null result from isValidate rejects the action with response code 4, sent straight to
     * the given callback; the stored callback and command state stay as they were.
     */
    @Override
    public void setCycleNormallyOpen(SetCycleNormallyOpenAction cmd, FunCallback<Void> callback) {
        if (cmd.isValidate() != null) {
            if (callback != null) {
                callback.onResponse(Response.response(0, 4, null, cmd.getBaseAuthAction().getMac()));
            }
            return;
        }
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x38;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        // 120 bytes = the 13-byte header, start and end time (4 each), a weekday mask (1), and 7
        // days × 7 slots × 2 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(120);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x38);
        buffer.put((byte) 0x00);
        buffer.put((byte) cmd.getFlag());
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x1E);

        buffer.put(longToBytes(cmd.getValidStartTime()));
        buffer.put(longToBytes(cmd.getValidEndTime()));

        // The mask is the sum of the map keys: keys 1 and 4 give 5. The keys must therefore be
        // distinct single-bit values.
        ArrayList<Integer> allKeys = new ArrayList<>(cmd.getWeeksMap().keySet());
        int totalWeeks = 0;
        for (Integer week : allKeys) {
            totalWeeks += week;
        }
        buffer.put((byte) totalWeeks);

        // Seven time slots (start, end) for each weekday bit
        int days[] = {1, 2, 4, 8, 16, 32, 64};
        for (int day = 0; day < days.length; day++) {

            int day_value = days[day];
            List<SetCycleNormallyOpenAction.SHBLEDayTimeParam> dayTimeParams = null;

            if (allKeys.contains(day_value)) {
                dayTimeParams = cmd.getWeeksMap().get(day_value);
            }

            // Each day always gets seven (start, end) byte pairs. Days missing from the map and
            // unused slots are sent as zeros, and entries past the seventh are not sent.
            for (int index = 0; index < 7; index++) {
                int dayStartTime;
                int dayEndTime;
                if (dayTimeParams != null && index < dayTimeParams.size()) {
                    SetCycleNormallyOpenAction.SHBLEDayTimeParam dayTimeParam = dayTimeParams.get(index);
                    dayStartTime = dayTimeParam.dayStartTime;
                    dayEndTime = dayTimeParam.dayEndTime;
                } else {
                    dayStartTime = 0;
                    dayEndTime = 0;
                }
                buffer.put((byte) dayStartTime);
                buffer.put((byte) dayEndTime);
            }
        }

        buffer.flip();

        byte[] dst = new byte[120];

        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(cmd, packet);
    }

    /**
     * Command 0x42 with no parameters and 0x21 at byte 12.
     */
    @Override
    public void scanWiFiList(BlinkyAction baseAction, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x42;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        ByteBuffer buffer = ByteBuffer.allocate(13);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x42);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x21);
        buffer.flip();
        byte[] dst = new byte[13];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(baseAction, packet);
    }

    /**
     * Sends raw data, given as a hex string, after a 13-byte header. The frame grows by one byte
     * per two hex digits, so "a1b2c3" gives 16 bytes.
     */
    @Override
    public void bleTransferRf(BleTransferRfAction cmd, FunCallback<RfTransferResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0xD2;
        this.responseCount = 0;
        int param_len = cmd.getSimData().length() / 2;
        packet = new CommandPacket(new byte[13 + param_len]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0xD2, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(15, 18, 11);
        packet.putField(hexStringToBytes(cmd.getSimData()), 13);
        sendCommand(cmd, packet);
    }

    /**
     * Command 0x3E carrying the operation mode at offset 13, 14 bytes in all.
     */
    @Override
    public void bleSetInsideLockEle(BleLockInsideAction cmd, FunCallback<LockInsideStateResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x3e;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[14]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x3e, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(32, 18, 11);
        packet.putField(cmd.getOpMode(), 17, 13);
        sendCommand(cmd, packet);
    }

    /**
     * Command 0x2A carrying the cabinet lock work mode at offset 13.
     */
    @Override
    public void cabinetLockWorkMode(CabinetLockWorkModeAction cmd, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x2A;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[14]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x2A, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(23, 18, 11);
        packet.putField(cmd.getCabinetLockWorkMode(), 17, 13);
        sendCommand(cmd, packet);
    }

    /**
     * Command 0x29 carrying the heartbeat time at offset 13; setRemoteRFModuleAutoLoginInterval
     * uses the same code.
     */
    @Override
    public void setHeartbeat(HeartbeatAction cmd, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x29;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[14]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x29, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(22, 18, 11);
        packet.putField(cmd.getHeartbeatTime(), 17, 13);
        sendCommand(cmd, packet);
    }

    /**
     * From protocol 12: status at byte 7, the new password as 12 GBK bytes, key id (2) and the
     * current time (4), so 13 + 18 = 31. Older locks also need the old password: 12 + 12 + 12 + 2
     * + 2 = 40.
     */
    @Override
    public void changeLockKeyPwd(ChangeKeyPwdAction cmd, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x05;
        this.responseCount = 0;
        if (cmd.getBleProtocolVer() >= 12) {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(31);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x05);
            buffer.put((byte) cmd.getStatus());
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0C);
            buffer.put(stringToFixedGbkBytes(cmd.getNewPassword(), 12));
            buffer.put(shortToBytes(cmd.getLockKeyId()));
            buffer.put(longToBytes(System.currentTimeMillis() / 1000));
            buffer.flip();

            byte[] dst = new byte[31];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else {
            int random = RandomUtil.nextRandomInt();
            int structLen = 40;
            ByteBuffer buffer = ByteBuffer.allocate(structLen);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x05);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put(stringToFixedGbkBytes(cmd.getOldPassword(), 12));
            buffer.put(stringToFixedGbkBytes(cmd.getNewPassword(), 12));
            buffer.put(shortToBytes(cmd.getLockKeyId()));
            for (int i = 0; i < 2; i++) {
                buffer.put((byte) 0x00);
            }
            buffer.flip();
            byte[] dst = new byte[structLen];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        }
        sendCommand(cmd, packet);
    }

    /**
     * Command 0xC7 with no parameters: 13 bytes from protocol 12, 11 before.
     */
    @Override
    public void delDevice(BlinkyAction baseAction, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0xc7;
        this.responseCount = 0;

        if (baseAction.getBleProtocolVer() >= 12) {

            ByteBuffer buffer = ByteBuffer.allocate(13);
            buffer.put(longToBytes(0));
            buffer.put((byte) RandomUtil.nextRandomInt());
            buffer.put((byte) 0x00);
            buffer.put((byte) 0xC7);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0C);
            buffer.flip();

            byte[] dst = new byte[13];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(11);

            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0xC7);

            buffer.put((byte) 0);
            buffer.put((byte) 0);
            buffer.put((byte) 0);
            buffer.put((byte) 0);
            buffer.flip();
            byte[] dst = new byte[11];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        }

        sendCommand(baseAction, packet);
    }

    /**
     * From protocol 12: delete mode, app user id (2), key type, key id (2), card number or
     * password as 12 GBK bytes, and a modify time, so 13 + 22 = 35 bytes. A modify time of zero or
     * less is replaced by now.
     */
    @Override
    public void delLockKey(DelLockKeyAction baseAction, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x18;
        this.responseCount = 0;
        if (baseAction.getBleProtocolVer() >= 12) {

            ByteBuffer buffer = ByteBuffer.allocate(35);
            buffer.put(longToBytes(0));
            buffer.put((byte) RandomUtil.nextRandomInt());
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x18);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0C);

            buffer.put((byte) baseAction.getDeleteMode());
            buffer.put(shortToBytes(baseAction.getDeleteAPPUserID()));
            buffer.put((byte) baseAction.getDeleteKeyType());
            buffer.put(shortToBytes(baseAction.getDeleteKeyID()));
            buffer.put(stringToFixedGbkBytes(baseAction.getCardNumOrPsw(), 12));
            long modifyTimeStamp = baseAction.getModifyTimestamp();
            if (modifyTimeStamp <= 0) {
                modifyTimeStamp = System.currentTimeMillis() / 1000;
            }
            buffer.put(longToBytes(modifyTimeStamp));

            buffer.flip();

            byte[] dst = new byte[35];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else {
            // Older 43-byte frame with 0x04 at byte 7. Only the key type and key id come from the
            // action; everything else is zero padding.
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(43);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x18);
            buffer.put((byte) 0x04);
            for (int i = 0; i < 4; i++)
                buffer.put((byte) 0x00);

            for (int i = 0; i < 12; i++) {
                buffer.put((byte) 0x00);
            }
            buffer.put((byte) baseAction.getDeleteKeyType());
            buffer.put(shortToBytes(baseAction.getDeleteKeyID()));
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);

            for (int i = 0; i < 2; i++)
                buffer.put((byte) 0x00);
            for (int i = 0; i < 12; i++)
                buffer.put((byte) 0x00);

            buffer.flip();

            byte[] dst = new byte[43];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        }

        sendCommand(baseAction, packet);
    }

    /**
     * From protocol 12: a 35-byte frame with status at byte 7, 0x0D at byte 12, then the change
     * mode, key id, modify time and full validity settings. Older locks get no frame, so
     * sendCommand only connects and authenticates, and the packet provider reports 4083.
     */
    @Override
    public void modifyLockKey(ModifyKeyAction baseAction, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x1A;
        this.responseCount = 0;
        if (baseAction.getBleProtocolVer() >= 12) {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(35);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x1A);
            buffer.put((byte) baseAction.getStatus());
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0D);
            buffer.put((byte) baseAction.getChangeMode());
            buffer.put(shortToBytes(baseAction.getChangeID()));
            buffer.put(longToBytes(baseAction.getModifyTimestamp()));
            buffer.put((byte) baseAction.getAuthorMode());
            buffer.put(longToBytes(baseAction.getValidStartTime()));
            buffer.put(longToBytes(baseAction.getValidEndTime()));
            buffer.put((byte) baseAction.getWeeks());
            buffer.put(shortToBytes(baseAction.getDayStartTimes()));
            buffer.put(shortToBytes(baseAction.getDayEndTimes()));
            buffer.put((byte) baseAction.getVaildNumber());
            buffer.flip();
            byte[] dst = new byte[35];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else {
            packet = null;
        }
        sendCommand(baseAction, packet);
    }

    /**
     * Command 0x4F asks for one packet of extended parameters; getPacketIdx, sent as one byte,
     * chooses which.
     */
    @Override
    public void getExtendSysParam(GetExtendSysParamAction baseAction, FunCallback<ExtendSysParamResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x4F;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        ByteBuffer buffer = ByteBuffer.allocate(14);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x4F);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x22);
        buffer.put((byte) baseAction.getPacketIdx());
        buffer.flip();
        byte[] dst = new byte[14];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(baseAction, packet);
    }

    /**
     * 19 bytes: building at offset 13, floor at 14, and the action's system time from 15.
     */
    @Override
    public void liftGoNumber(LiftGoNumberAction cmd, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x2c;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[19]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x2c, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(25, 18, 11);
        packet.putField(cmd.getBuildingID(), 17, 13);
        packet.putField(cmd.getFloorID(), 17, 14);
        packet.putField(cmd.getSystemTime(), 20, 15);
        sendCommand(cmd, packet);
    }

    /**
     * Command 0x2F with no parameters, 13 bytes.
     */
    @Override
    public void getExpirationTime(BlinkyAction baseAction, FunCallback<ExpirationTimeResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x2f;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[13]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x2f, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(27, 18, 11);
        sendCommand(baseAction, packet);
    }

    /**
     * 18 bytes: remaining time from offset 13 and prompt days at 17, under code 0x2E.
     */
    @Override
    public void setExpirationTime(SetExpirationTimeAction baseAction, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x2e;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[18]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x2e, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(27, 18, 11);
        packet.putField(baseAction.getRemainingTime(), 20, 13);
        packet.putField(baseAction.getPromptDays(), 17, 17);
        sendCommand(baseAction, packet);
    }

    /**
     * Starts pairing with a lock without going through sendCommand: no adapter or location check,
     * no scan, no packet. A device is built from the MAC when the action has none. With a device,
     * the type is kept in pendingDeviceIndex and the work continues in addDeviceCallback after
     * connecting. Without one the call fails with error 4.
     */
    @Override
    public void addDevice(BlinkyAuthAction baseAction, int deviceType, FunCallback callback) {
        this.callback = callback;
        this.currentCmdCode = 0xC6;
        this.responseCount = 0;
        if (baseAction.getHxjBluetoothDevice() == null && baseAction.getMac() != null) {
            final BluetoothDevice device = getRemoteDevice(baseAction.getMac());
            if (device != null) {
                HxjBluetoothDevice hxjBluetoothDevice = new HxjBluetoothDevice(device);
                baseAction.setHxjBluetoothDevice(hxjBluetoothDevice);
            }
        }
        if (baseAction.getHxjBluetoothDevice() != null &&
                baseAction.getHxjBluetoothDevice().getDevice() != null) {
            currentAction = baseAction;
            pendingDeviceIndex = deviceType;
            ensureConnected(addDeviceCallback);
            return;
        }
        if (this.callback != null) {
            notifyFailure(new HxbleError(4, "Error, lock Mac is null", null));
        }
    }

    /**
     * Same code 0x29 as setHeartbeat, but built with a ByteBuffer: 0x16 at byte 12 and the
     * interval as one byte, 14 bytes.
     */
    @Override
    public void setRemoteRFModuleAutoLoginInterval(SetRFAutoLoginIntervalAction baseAction, FunCallback<Void> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x29;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        ByteBuffer buffer = ByteBuffer.allocate(14);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x29);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x16);
        buffer.put((byte) baseAction.getAutoLoginInterval());
        buffer.flip();
        byte[] dst = new byte[14];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(baseAction, packet);
    }

    /**
     * Sends a text frame of twelve quoted fields, joined by '|' inside braces, through
     * buildTextFrame. Null strings become empty; a non-positive port is empty; config type 2
     * empties host and port; automatic IP sends "0" and empties the three address fields. Example:
     * SSID "Home", password "pw", token "t", type 1, host "h", port 80, token update on and
     * automatic IP give {"4"|"01"|"Home"|"pw"|"t"|"1"|"h"|"80"|"0"|""|""|""}.
     */
    @Override
    public void configWiFiDeviceNetwork(BLEWiFiNetworkConfigAction baseAction, FunCallback<RfSignRegResult> cfSignRegResultFunCallback) {
        CommandPacket packet;
        this.callback = cfSignRegResultFunCallback;
        this.currentCmdCode = 0xCC;
        this.responseCount = 0;

        StringBuilder cmd_msg = new StringBuilder();

        String tokenId = baseAction.getTokenId() == null ? "" : baseAction.getTokenId();
        String ssid = baseAction.getSsid() == null ? "" : baseAction.getSsid();
        String pwd = baseAction.getPassword() == null ? "" : baseAction.getPassword();
        String host = baseAction.getHost() == null ? "" : baseAction.getHost();
        String port = baseAction.getPort() > 0 ? String.valueOf(baseAction.getPort()) : "";
        String ip = baseAction.getIp() == null ? "" : baseAction.getIp();
        String subnetMask = baseAction.getSubnetMask() == null ? "" : baseAction.getSubnetMask();
        String routerIP = baseAction.getRouterIP() == null ? "" : baseAction.getRouterIP();

        int useCloudType_int = baseAction.getConfigType();
        if (useCloudType_int == 2) {
            host = "";
            port = "";
        }

        String should_set_token = baseAction.isShouldUpdateToken() ? "01" : "02";
        String should_auto_ip = baseAction.isShouldAutoGetIp() ? "0" : "1";
        if (baseAction.isShouldAutoGetIp()) {
            ip = "";
            subnetMask = "";
            routerIP = "";
        }

        cmd_msg.append("{");
        cmd_msg.append("\"4\"").append("|").
                append("\"" + should_set_token + "\"").append("|").
                append("\"" + ssid + "\"").append("|").
                append("\"" + pwd + "\"").append("|").
                append("\"" + tokenId + "\"").append("|").
                append("\"" + useCloudType_int + "\"").append("|").
                append("\"" + host + "\"").append("|").
                append("\"" + port + "\"").append("|").
                append("\"" + should_auto_ip + "\"").append("|").
                append("\"" + ip + "\"").append("|").
                append("\"" + subnetMask + "\"").append("|").
                append("\"" + routerIP + "\"");
        cmd_msg.append("}");

        packet = buildTextFrame(cmd_msg.toString());

        sendCommand(baseAction, packet);
    }

    /**
     * Sends the caller's message unchanged as a text frame under code 0xCC, the same code
     * configWiFiDeviceNetwork uses.
     */
    @Override
    public void rfModuleReg(BlinkyAction baseAction, String msg, FunCallback<RfSignRegResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0xCC;
        this.responseCount = 0;
        packet = buildTextFrame(msg);
        sendCommand(baseAction, packet);
    }

    /**
     * The RF module MAC is sent as GBK bytes after a one-byte length; 14 is the 13-byte header
     * plus that length byte. Both lengths come from the same string conversion, so they agree.
     */
    @Override
    public void rfModulePairing(BlinkyAction baseAction, String macRFBt, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0xC0;
        this.responseCount = 0;
        int param_len = stringToGbkBytes(macRFBt).length;
        int total_len = param_len + 14;
        ByteBuffer buffer = ByteBuffer.allocate(total_len);
        buffer.put(longToBytes(0));
        buffer.put((byte) RandomUtil.nextRandomInt());
        buffer.put((byte) 0x00);
        buffer.put((byte) 0xC0);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x0C);

        buffer.put((byte) param_len);
        buffer.put(stringToGbkBytes(macRFBt));
        buffer.flip();
        byte[] dst = new byte[total_len];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(baseAction, packet);
    }

    /**
     * Command 0x22 with no parameters and 0x12 at byte 12.
     */
    @Override
    public void bleGetHotelLockSystemParam(BlinkyAction baseAction, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x22;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        ByteBuffer buffer = ByteBuffer.allocate(13);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x22);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put(shortToBytes(0));
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x12);
        buffer.flip();
        byte[] dst = new byte[13];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(baseAction, packet);
    }

    /**
     * Sixteen hotel lock settings, one byte each, after a header with 0x12 at byte 12: 13 + 16 =
     * 29 bytes.
     */
    @Override
    public void bleSetHotelLockSystemParam(BleSetHotelLockSystemAction cmd, FunCallback<Void> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x20;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        ByteBuffer buffer = ByteBuffer.allocate(29);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x20);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x12);
        buffer.put((byte) cmd.getParam().getNormallyOpenMode());
        buffer.put((byte) cmd.getParam().getVolumeEnable());
        buffer.put((byte) cmd.getParam().getTongueChoose());
        buffer.put((byte) cmd.getParam().getBackLockChoose());

        buffer.put((byte) cmd.getParam().getMotorDirection());
        buffer.put((byte) cmd.getParam().getPasswordEnable());
        buffer.put((byte) cmd.getParam().getTongueDetection());
        buffer.put((byte) cmd.getParam().getReplaceSet());
        buffer.put((byte) cmd.getParam().getMotorDriveTime());
        buffer.put((byte) cmd.getParam().getLockOpenTime());
        buffer.put((byte) cmd.getParam().getCardDetectiongSensitivity());
        buffer.put((byte) cmd.getParam().getPasswordSensitivity());
        buffer.put((byte) cmd.getParam().getBleConnectInterval());
        buffer.put((byte) cmd.getParam().getSetKeyFunction());
        buffer.put((byte) cmd.getParam().getLowpowerMotorDriverTimeAdd());
        buffer.put((byte) cmd.getParam().getExpirationAlarmTime());
        buffer.flip();
        byte[] dst = new byte[29];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(cmd, packet);
    }

    /**
     * Command 0x1B with no parameters and 0x0E at byte 12.
     */
    @Override
    public void getMotorSysParam(BlinkyAction baseAction, FunCallback<MotorSysParamResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x1B;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        ByteBuffer buffer = ByteBuffer.allocate(13);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x1B);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x0E);
        buffer.flip();
        byte[] dst = new byte[13];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(baseAction, packet);
    }

    /**
     * cmdType 2 sends motor parameters as command 0x1C: a set flag and eight motor settings, one
     * byte each, so 13 + 9 = 22 bytes. Every other cmdType sends general system parameters as
     * 0x11.
     */
    @Override
    public void setSysParam(SetSysParamAction baseAction, FunCallback callback) {
        CommandPacket packet;
        int random;
        if (baseAction.getCmdType() == 2) {  // Motor system parameters
            this.callback = callback;
            this.currentCmdCode = 0x1C;
            this.responseCount = 0;
            random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(22);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x1C);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0E);

            buffer.put((byte) baseAction.getSetFlag());
            buffer.put((byte) baseAction.getUnLockDirection());
            buffer.put((byte) baseAction.getTongueLockTime());
            buffer.put((byte) baseAction.getSquareTongueBlockingCurrentLevel());
            buffer.put((byte) baseAction.getSquareTongueExcerciseTime());
            buffer.put((byte) baseAction.getSquareTongueHold());
            buffer.put((byte) baseAction.getSetKeyTriggerTime());
            buffer.put((byte) baseAction.getTongueUlockTime());
            buffer.put((byte) baseAction.getLockWaitTime());
            buffer.flip();

            byte[] dst = new byte[22];
            buffer.get(dst);
            packet = new CommandPacket(dst);
            sendCommand(baseAction, packet);

        } else {
            this.callback = callback;
            this.currentCmdCode = 0x11;
            this.responseCount = 0;
            if (baseAction.getBleProtocolVer() >= 12) {
                // Flag bits at byte 8: 1 when a replace setting is given, 2 when an anti-copy
                // setting is given. Both 0 and -1 count as not given.
                int iCFlag = 0;
                if (baseAction.getReplaceSet() != 0 && baseAction.getReplaceSet() != -1) {
                    iCFlag += 1;
                }
                if (baseAction.getAntiCopyFunction() != 0 && baseAction.getAntiCopyFunction() != -1) {
                    iCFlag += 2;
                }
                random = RandomUtil.nextRandomInt();
                // 48 bytes: the 13-byte header, 9 fixed settings, 21 optional one-byte fields, a
                // 3-byte area number and the 2-byte normally-open password.
                ByteBuffer buffer = ByteBuffer.allocate(48);
                buffer.put(longToBytes(0));
                buffer.put((byte) random);
                buffer.put((byte) 0x00);
                buffer.put((byte) 0x11);
                buffer.put((byte) 0x00);
                buffer.put((byte) iCFlag);
                buffer.put((byte) 0x00);
                buffer.put((byte) 0x00);
                buffer.put((byte) 0x00);
                buffer.put((byte) 0x0C);

                buffer.put((byte) baseAction.getLockOpen());
                buffer.put((byte) baseAction.getNormallyOpen());
                buffer.put((byte) baseAction.getIsSound());
                buffer.put((byte) baseAction.getSysVolume());
                buffer.put((byte) baseAction.getIsTamperWarn());
                buffer.put((byte) baseAction.getIsLockCoreWarn());
                buffer.put((byte) baseAction.getIsLock());
                buffer.put((byte) baseAction.getIsLockCap());
                buffer.put((byte) baseAction.getSystemLanguage());
                putOptionalByte(buffer, baseAction.getReplaceSet());
                putOptionalByte(buffer, baseAction.getAntiCopyFunction());
                putOptionalByte(buffer, baseAction.getKeyTrialErrorAlarmEn());
                putOptionalByte(buffer, baseAction.getNoneCloseVoiceAlarmEn());
                putOptionalByte(buffer, baseAction.getKeyTrialErrorAlarmEnKeyType());
                putOptionalByte(buffer, baseAction.getDelayCloseTime());
                putOptionalByte(buffer, baseAction.getAreaSetEn());
                buffer.put(stringToFixedGbkBytes(baseAction.getAreaNo(), 3));

                putOptionalByte(buffer, baseAction.getMultiCardReplace());
                putOptionalByte(buffer, baseAction.getBatteryType());
                putOptionalByte(buffer, baseAction.getBatteryCompensation());
                putOptionalByte(buffer, baseAction.getStarKeyLockEn());
                putOptionalByte(buffer, baseAction.getSettingKeyInitEn());
                putOptionalByte(buffer, baseAction.getReadCardMode());
                putOptionalByte(buffer, baseAction.getBleAdvMode());
                putOptionalByte(buffer, baseAction.getTongueMuxFunction());
                putOptionalByte(buffer, baseAction.getTouchSensitivity());
                putOptionalByte(buffer, baseAction.getRfModuleFunctionEn());
                putOptionalByte(buffer, baseAction.getNetworkUnlockEn());
                putOptionalByte(buffer, baseAction.getMotorDrvTime());
                putOptionalByte(buffer, baseAction.getSingleNormallyOpenPwdEn());

                // Four hex digits, padded with 'F' or truncated
                String normallyOpenPwd = baseAction.getSingleNormallyOpenPwd();
                // Examples: "12" becomes "12FF" and is sent as 0x12 0xFF; "123456" keeps "1234";
                // null sends 0xFFFF.
                if (normallyOpenPwd == null) {
                    buffer.put(shortToBytes(0xFFFF));
                } else {
                    int expectedLen = 4;
                    if (normallyOpenPwd.length() < expectedLen) {
                        StringBuilder sb = new StringBuilder(normallyOpenPwd);
                        while (sb.length() < expectedLen) {
                            sb.append('F');
                        }
                        normallyOpenPwd = sb.toString();
                    } else if (normallyOpenPwd.length() > expectedLen) {
                        normallyOpenPwd = normallyOpenPwd.substring(0, expectedLen);
                    }
                    buffer.put(hexStringToFixedBytes(normallyOpenPwd, 2));
                }
                putOptionalByte(buffer, baseAction.getFaceSnapshotEn());
                buffer.flip();
                byte[] dst = new byte[48];
                buffer.get(dst);
                packet = new CommandPacket(dst);
            } else {
                // Older locks get a 39-byte frame: 0x04 at byte 7, the admin password as 12 GBK
                // bytes, the eight basic settings and seven zero bytes. The newer optional fields
                // are not sent.
                int nReserved = 4;
                random = RandomUtil.nextRandomInt();
                ByteBuffer buffer = ByteBuffer.allocate(39);
                buffer.put(longToBytes(0));
                buffer.put((byte) random);
                buffer.put((byte) 0x01);
                buffer.put((byte) 0x11);
                buffer.put((byte) nReserved);
                buffer.put((byte) 0x00);
                buffer.put((byte) 0x00);
                buffer.put((byte) 0x00);
                buffer.put((byte) 0x00);
                buffer.put(stringToFixedGbkBytes(baseAction.getAdminPassword(), 12));
                buffer.put((byte) baseAction.getLockOpen());
                buffer.put((byte) baseAction.getNormallyOpen());
                buffer.put((byte) baseAction.getIsSound());
                buffer.put((byte) baseAction.getSysVolume());
                buffer.put((byte) baseAction.getIsTamperWarn());
                buffer.put((byte) baseAction.getIsLockCoreWarn());
                buffer.put((byte) baseAction.getIsLock());
                buffer.put((byte) baseAction.getIsLockCap());
                for (int i = 0; i < 7; i++) {
                    buffer.put((byte) 0x00);
                }
                buffer.flip();
                byte[] dst = new byte[39];
                buffer.get(dst);
                packet = new CommandPacket(dst);
            }
            sendCommand(baseAction, packet);
        }
    }

    /**
     * Accepts types 0 to 3 only. Any other type is answered with code 4 through the given
     * callback, but only when a callback is given. Type 4 is used by
     * getDoorSensorMagneticFieldValues.
     */
    @Override
    public void setDoorSensor(SetDoorSensorAction baseAction, FunCallback<SetDoorSensorResult> callback) {
        if (callback != null && (baseAction.getType() < 0 || baseAction.getType() > 3)) {
            callback.onResponse(Response.response(0, 4, null, baseAction.getBaseAuthAction().getMac()));
            return;
        }
        this.callback = callback;
        this.currentCmdCode = 0x52;
        this.responseCount = 0;
        CommandPacket packet = buildSetDoorSensorFrame(baseAction);
        sendCommand(baseAction, packet);
    }

    /**
     * Reads the magnetic field values through the set-door-sensor frame with type 4 and the same
     * code 0x52.
     */
    @Override
    public void getDoorSensorMagneticFieldValues(BlinkyAction baseAction, FunCallback<GetDoorSensorMagneticFieldResult> callback) {
        this.callback = callback;
        this.currentCmdCode = 0x52;
        this.responseCount = 0;
        SetDoorSensorAction cmd = new SetDoorSensorAction();
        cmd.setBaseAuthAction(baseAction.getBaseAuthAction());
        cmd.setType(4);
        CommandPacket packet = buildSetDoorSensorFrame(cmd);
        sendCommand(baseAction, packet);
    }

    /**
     * From protocol 12: 48 bytes. Header with status at byte 7 and flag at byte 8, then key type,
     * key id and group id (2 each), a 12-byte key field, modify time, validity start and end, week
     * mask, daily window and use count.
     */
    @Override
    public void addLockKey(AddLockKeyAction baseAction, FunCallback<AddLockKeyResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x17;
        this.responseCount = 0;
        if (baseAction.getBleProtocolVer() >= 12) {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(48);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x17);
            buffer.put((byte) baseAction.getStatus());
            buffer.put((byte) baseAction.getFlag());
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0C);

            buffer.put((byte) baseAction.getAddedKeyType());
            buffer.put(shortToBytes(baseAction.getAddedKeyID()));
            buffer.put(shortToBytes(baseAction.getAddedKeyGroupId()));

            // The 12-byte key field takes three forms. For key type 4 with key data type 1, it is
            // a length byte, the decoded hex bytes and zero padding: "A1B2C3D4" gives 4, four
            // bytes, then seven zeros. For key type 8 with auth mode 1 and a password, it is 0x01,
            // six hex bytes and five zeros. Otherwise it is the password as GBK text.
            if ((baseAction.getKeyDataType() == 1) && (baseAction.getPassword() != null) && (baseAction.getAddedKeyType() == 4)) {
                byte[] bytes = hexStringToFixedBytes(baseAction.getPassword(), baseAction.getPassword().length() / 2);
                buffer.put((byte) bytes.length);
                buffer.put(bytes);

                int byteLen = 11 - bytes.length;

                if (byteLen > 0) {
                    for (int i = 0; i < byteLen; i++) {
                        buffer.put((byte) 0x00);
                    }
                }
            } else if (baseAction.getAddedKeyType() == 8 && baseAction.getPassword() != null && !baseAction.getPassword().isEmpty() && baseAction.getAuthorMode() == 1) {
                buffer.put((byte) 0x01);
                buffer.put(hexStringToFixedBytes(baseAction.getPassword(), 6));

                buffer.put(hexStringToFixedBytes("0000000000", 5));
            } else {
                buffer.put(stringToFixedGbkBytes(baseAction.getPassword(), 12));
            }

            buffer.put(longToBytes(baseAction.getModifyTimestamp()));
            buffer.put(longToBytes(baseAction.getValidStartTime()));
            buffer.put(longToBytes(baseAction.getValidEndTime()));
            buffer.put((byte) baseAction.getWeek());
            buffer.put(shortToBytes(baseAction.getDayStartTimes()));
            buffer.put(shortToBytes(baseAction.getDayEndTimes()));
            buffer.put((byte) baseAction.getVaildNumber());
            buffer.flip();

            byte[] dst = new byte[48];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else {
            // Older 43-byte frame: only the key type, the password and the marker chosen below
            // come from the action; everything else is zero.
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(43);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x17);
            buffer.put((byte) 0x04);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            for (int i = 0; i < 12; i++) buffer.put((byte) 0x00);
            buffer.put((byte) baseAction.getAddedKeyType());
            for (int i = 0; i < 2; i++)
                buffer.put((byte) 0x00);
            // Without a password the key is a card
            if (TextUtils.isEmpty(baseAction.getPassword())) {
                buffer.put((byte) 0x01);
            } else {
                buffer.put((byte) 0x02);
            }

            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put(stringToFixedGbkBytes(baseAction.getPassword(), 12));
            buffer.flip();
            byte[] dst = new byte[43];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        }
        sendCommand(baseAction, packet);
    }

    /**
     * Command 0x10: operation mode, key type, key id (2), app user id (2), key-id flag and the
     * current time, so 13 + 11 = 24 bytes.
     */
    @Override
    public void enableLockKey(EnableLockKeyAction baseAction, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x10;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();

        ByteBuffer buffer = ByteBuffer.allocate(24);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x10);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x0C);
        buffer.put((byte) baseAction.getOperationMod());
        buffer.put((byte) baseAction.getKeyType());
        buffer.put(shortToBytes(baseAction.getKeyId()));
        buffer.put(shortToBytes(baseAction.getAppUserId()));
        buffer.put((byte) baseAction.getKeyIdEn());
        buffer.put(longToBytes(System.currentTimeMillis() / 1000));

        buffer.flip();
        byte[] dst = new byte[24];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(baseAction, packet);
    }

    /**
     * The action's code must be 64 characters long. Its first 32 must equal a value computed from
     * the lock MAC, and its last 32 are sent to the lock as ASCII. On a mismatch the given
     * callback gets code 4 and nothing is sent.
     */
    @Override
    public void activateLockExtendedFeatures(ActivateLockExtendedAction baseAction, FunCallback<Void> callback) {
        CommandPacket packet;
        int code_len = 32;

        // The first half of the code must match a value derived from the lock MAC
        boolean codeMatched = false;
        // A null MAC, or a code of any other length, skips the computation and counts as a
        // mismatch.
        if (baseAction.getCode() != null && baseAction.getCode().length() == 64 && baseAction.getBaseAuthAction().getMac() != null) {
            // The expected value is computed in order: the MAC's hex is reordered by
            // reverseHexString and turned into 6 bytes; Crypto encrypts them under the fixed key
            // string; the result is Base64-encoded without line breaks and hashed with SHA-256.
            // The first 16 hash bytes are each XORed with 0x28 and written as 32 upper-case hex
            // digits. The comparison is case-sensitive.
            byte[] key = Crypto.encrypt("dM0aCiS3hbfD1leG", hexStringToFixedBytes(reverseHexString(baseAction.getBaseAuthAction().getMac()), 6));

            String str = new String(Base64.encode(key, Base64.NO_WRAP));

            byte[] hash;

            try {
                byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                hash = digest.digest(bytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                hash = new byte[0];
            }

            int byteCount = 16;
            byte[] subByteArray = subBytes(hash, 0, byteCount);

            byte[] result = new byte[byteCount];

            for (int i = 0; i < subByteArray.length; i++) {
                result[i] = (byte) (subByteArray[i] ^ 0x28);
            }

            String result_str = bytesToHex(result).toUpperCase();
            codeMatched = baseAction.getCode().substring(0, code_len).equals(result_str);
        }
        if (!codeMatched && callback != null) {
            callback.onResponse(Response.response(0, 4, null, baseAction.getBaseAuthAction().getMac()));
            return;
        }

        String code2 = baseAction.getCode().substring(code_len, code_len * 2);
        this.callback = callback;
        this.currentCmdCode = 0x4B;
        this.responseCount = 0;

        int random = RandomUtil.nextRandomInt();
        // 13 header bytes plus a length byte and the ASCII characters: 13 + 1 + 32 = 46 bytes.
        int param_len = 13;
        if (code2 != null) {
            param_len += code2.length() + 1;
        }

        ByteBuffer buffer = ByteBuffer.allocate(param_len);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x4B);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x22);
        if (code2 != null) {
            buffer.put((byte) code2.length());
            buffer.put(code2.getBytes(StandardCharsets.US_ASCII));
        }
        buffer.flip();
        byte[] dst = new byte[param_len];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(baseAction, packet);
    }

    /**
     * Command 0x28 with no parameters, 13 bytes.
     */
    @Override
    public void getKeyDetail(BlinkyAction baseAction, FunCallback<LockKeyMessageResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x28;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[13]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x28, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(22, 18, 11);
        sendCommand(baseAction, packet);
    }

    /**
     * Command 0x0C with four zero bytes: 17 bytes from protocol 12, 16 before.
     */
    @Override
    public void getDna(BlinkyAction baseAction, FunCallback<DnaInfo> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x0C;
        this.responseCount = 0;
        if (baseAction.getBleProtocolVer() >= 12) {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(17);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0C);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0C);

            for (int i = 0; i < 4; i++) {
                buffer.put((byte) 0x00);
            }
            buffer.flip();

            byte[] dst = new byte[17];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        } else {
            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(16);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0x0C);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            for (int i = 0; i < 4; i++) {
                buffer.put((byte) 0x00);
            }
            buffer.flip();

            byte[] dst = new byte[16];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        }
        sendCommand(baseAction, packet);
    }

    /**
     * 36 bytes: header, key type, key length, a 12-byte key field, start and end time and a random
     * mask byte. For key type 4 the key is hex and its bytes are stored reversed: "A1B2C3" gives
     * length 3, then C3 B2 A1 and nine zeros. Other types send the character count and the text as
     * 12 GBK bytes.
     */
    @Override
    public void bleSetBlacklistKey(BleSetBlacklistKeyAction cmd, FunCallback<Void> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x2B;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        int param_len = 24;
        ByteBuffer buffer = ByteBuffer.allocate(12 + param_len);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x2B);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) param_len);
        buffer.put((byte) cmd.getKeyType());
        if (cmd.getKeyType() == 4) {
            int originalLength = cmd.getPasswordCard().length() / 2;
            buffer.put((byte) originalLength);
            // The hex bytes are written in reverse order into a 12 byte field
            byte[] hexBytes = hexStringToFixedBytes(cmd.getPasswordCard(), originalLength);
            byte[] paddedBytes = new byte[12];
            for (int i = hexBytes.length - 1; i >= 0; i--) {
                paddedBytes[hexBytes.length - 1 - i] = hexBytes[i];
            }
            buffer.put(paddedBytes);
        } else {
            buffer.put((byte) cmd.getPasswordCard().length());
            buffer.put(stringToFixedGbkBytes(cmd.getPasswordCard(), 12));
        }
        buffer.put(longToBytes(cmd.getValidStartTime()));
        buffer.put(longToBytes(cmd.getValidEndTime()));
        buffer.put((byte) cmd.getRandomMask());
        buffer.flip();
        byte[] dst = new byte[12 + param_len];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(cmd, packet);
    }

    /**
     * Level 1 sends a 17-byte form: detect mode 2, interval 2 and a zero two-byte field. Any other
     * level sends a 19-byte form: detect mode 11, interval 4, duration 3, then a degree and a
     * two-byte duration. These are 10/140 for level 2, 8/100 for level 3, 6/60 for level 4, and
     * 0/0 for any other value.
     */
    @Override
    public void setFaceLockBodyDetectionSensitivity(SetFaceDetectionSensitivityAction cmd, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x46;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        int param = cmd.getLevel() == 1 ? 5 : 7;
        int structSize = param + 12;
        ByteBuffer buffer = ByteBuffer.allocate(structSize);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x46);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x22);

        int faceDetectionDurationMs = cmd.getLevel() == 1 ? 0 : 3;
        int faceDetectionIntervalS = cmd.getLevel() == 1 ? 2 : 4;
        int sensitiveDegree = 0;
        int faceDetectionDurationS = 0;
        if (cmd.getLevel() == 2) {
            sensitiveDegree = 10;
            faceDetectionDurationS = 140;
        } else if (cmd.getLevel() == 3) {
            sensitiveDegree = 8;
            faceDetectionDurationS = 100;
        } else if (cmd.getLevel() == 4) {
            sensitiveDegree = 6;
            faceDetectionDurationS = 60;
        }

        int needDetect = cmd.getLevel() == 1 ? 2 : 11;
        buffer.put((byte) needDetect);
        buffer.put((byte) faceDetectionIntervalS);
        if (needDetect == 11) {
            buffer.put((byte) faceDetectionDurationMs);
            buffer.put((byte) sensitiveDegree);
            buffer.put(shortToBytes(faceDetectionDurationS));
        } else {
            buffer.put(shortToBytes(0));
        }
        buffer.flip();
        byte[] dst = new byte[structSize];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(cmd, packet);
    }

    /**
     * Data type, then length and CRC32 (4 bytes each) after the header: 22 bytes. Types 1 and 2
     * add one byte, the voice type or the system language, for 23. Type 105 adds the device type
     * and 32 zero bytes, for 55.
     */
    @Override
    public void setLargeTransferParam(BleSetLargeTransferParamAction baseAction, FunCallback<Void> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x50;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        int param_len = 10;
        if (baseAction.getDataType() == 1 || baseAction.getDataType() == 2) {
            param_len = 11;
        } else if (baseAction.getDataType() == 105) {
            param_len = 43;
        }
        int structSize = 12 + param_len;
        ByteBuffer buffer = ByteBuffer.allocate(structSize);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x50);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x22);

        buffer.put((byte) baseAction.getDataType());
        buffer.put(longToBytes((long) baseAction.getDataLength()));
        buffer.put(longToBytes(baseAction.getDataCRC32()));
        if (baseAction.getDataType() == 1) {
            buffer.put((byte) baseAction.getVoiceType());
        } else if (baseAction.getDataType() == 2) {
            buffer.put((byte) baseAction.getSystemLanguage());
        } else if (baseAction.getDataType() == 105) {
            buffer.put((byte) baseAction.getDeviceType());
            if (baseAction.getDeviceType() == 0x01) {
                buffer.put(hexStringToFixedBytes("00000000000000000000000000000000", 16));
                buffer.put(hexStringToFixedBytes("00000000000000000000000000000000", 16));
            } else {
                buffer.put(hexStringToFixedBytes("00000000000000000000000000000000", 16));
                buffer.put(hexStringToFixedBytes("00000000000000000000000000000000", 16));
            }
        }
        buffer.flip();
        byte[] dst = new byte[structSize];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(baseAction, packet);
    }

    /**
     * Same 22-byte layout as the base transfer parameters, under code 0x51.
     */
    @Override
    public void getLargeDataTransferResult(BleGetLargeTransferResultAction baseAction, FunCallback<BleLargeDataTransferResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x51;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        int structSize = 22;
        ByteBuffer buffer = ByteBuffer.allocate(structSize);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x51);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x22);

        buffer.put((byte) baseAction.getDataType());
        buffer.put(longToBytes((long) baseAction.getDataLength()));
        buffer.put(longToBytes(baseAction.getDataCRC32()));
        buffer.flip();
        byte[] dst = new byte[structSize];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(baseAction, packet);
    }

    /**
     * 35 bytes: zone number, five 0xFF bytes, and the 16-byte AES key decoded from hex.
     */
    @Override
    public void dataSetZoneValue(SetZoneValueAction baseAction, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x26;
        this.responseCount = 0;
        int param_len = stringToGbkBytes(baseAction.getAesKey()).length;

        ByteBuffer buffer = ByteBuffer.allocate(35);
        buffer.put(longToBytes(0));
        buffer.put((byte) RandomUtil.nextRandomInt());
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x26);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x13);
        buffer.put((byte) baseAction.getZoneSetNum());
        buffer.put((byte) 0xFF);
        buffer.put((byte) 0xFF);
        buffer.put((byte) 0xFF);
        buffer.put((byte) 0xFF);
        buffer.put((byte) 0xFF);
        buffer.put(hexStringToFixedBytes(baseAction.getAesKey(), 16));
        buffer.flip();
        byte[] dst = new byte[35];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(baseAction, packet);
    }

    /**
     * Sent with 0x80 at byte 8; byte 12 is 0x0F from protocol 15 and 0x0C before. This replaces
     * the stored callback and command code, so the command being aborted no longer receives
     * replies here.
     */
    @Override
    public void abortCurrentCmd(BlinkyAction action, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0xCF;
        this.responseCount = 0;
        final int param_len = 13;

        int random = RandomUtil.nextRandomInt();

        ByteBuffer buffer = ByteBuffer.allocate(param_len);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0xCF);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x80);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        if (action.getBleProtocolVer() >= 15) {
            buffer.put((byte) 0x0F);
        } else {
            buffer.put((byte) 0x0C);
        }
        buffer.flip();

        byte[] dst = new byte[param_len];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(action, packet);
    }

    /**
     * Command 0x3B with the requested type at offset 13.
     */
    @Override
    public void bleCheckDeviceState(BleCheckDeviceStateAction baseAction, FunCallback<GetDeviceStateResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x3b;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[14]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x3B, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(32, 18, 11);
        packet.putField(baseAction.getType(), 17, 13);
        sendCommand(baseAction, packet);
    }

    /**
     * Command 0x39 carrying the week mask in one byte.
     */
    @Override
    public void cancelCycleNormallyOpen(CancelCycleNormallyOpenAction previousAction, FunCallback<Void> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x39;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();

        ByteBuffer buffer = ByteBuffer.allocate(14);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x39);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x1E);
        buffer.put((byte) previousAction.getWeeks());
        buffer.flip();

        byte[] dst = new byte[14];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(previousAction, packet);
    }

    /**
     * Byte 7 is 1 when the RF token should be checked. From protocol 12 the frame ends with the
     * current time and newRandomIdBytes (20 bytes); older frames end with the date-time bytes
     * (17).
     */
    @Override
    public void pairSuccessInd(BlinkyAction action, boolean isCheckRfToken, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0xf3;
        this.responseCount = 0;

        if (action.getBleProtocolVer() >= 12) {

            int random = RandomUtil.nextRandomInt();

            ByteBuffer buffer = ByteBuffer.allocate(20);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0xf3);
            if (isCheckRfToken) {
                buffer.put((byte) 0x01);
            } else {
                buffer.put((byte) 0x00);
            }
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x0C);
            buffer.put(longToBytes(System.currentTimeMillis() / 1000));
            buffer.put(newRandomIdBytes());
            buffer.flip();
            byte[] dst = new byte[20];
            buffer.get(dst);
            packet = new CommandPacket(dst);

        } else {

            int random = RandomUtil.nextRandomInt();
            ByteBuffer buffer = ByteBuffer.allocate(17);
            buffer.put(longToBytes(0));
            buffer.put((byte) random);
            buffer.put((byte) 0x01);
            buffer.put((byte) 0xf3);
            if (isCheckRfToken) {
                buffer.put((byte) 0x01);
            } else {
                buffer.put((byte) 0x00);
            }
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);
            buffer.put((byte) 0x00);

            buffer.put(currentDateTimeBytes());
            buffer.flip();
            byte[] dst = new byte[17];
            buffer.get(dst);
            packet = new CommandPacket(dst);
        }
        sendCommand(action, packet);
    }

    /**
     * Validates the addresses first and stops at the first problem, logging it and answering code
     * 4 through the given callback. Wi-Fi addresses are checked only with a non-empty SSID and
     * Wi-Fi IP mode 1, Ethernet addresses only in Ethernet IP mode 1, and DNS servers only when
     * given.
     */
    @Override
    public void bleInstallGWIp(BleInstallGwAction cmd, FunCallback<Void> callback) {
        CommandPacket packet;

        String invalidReason = null;
        if (cmd.getServerHost() == null || cmd.getServerHost().isEmpty()) {
            invalidReason = "serverHost cannot be empty";
        } else if (AddressUtil.getAddressType(cmd.getServerHost()) == AddressUtil.AddressType.INVALID) {
            invalidReason = "Invalid serverHost";
        } else {
            boolean wifiCustomIp = cmd.getWifiSSID() != null && !cmd.getWifiSSID().isEmpty() && cmd.getWifiIpMode() == 1;
            if (wifiCustomIp && !AddressUtil.isValidIp(cmd.getWifiCustomIP())) {
                invalidReason = "invalid wifi customIP";
            } else if (wifiCustomIp && !AddressUtil.isValidIp(cmd.getWifiSubnetMask())) {
                invalidReason = "invalid wifi subnetMask";
            } else if (wifiCustomIp && !AddressUtil.isValidIp(cmd.getWifiDefaultGateway())) {
                invalidReason = "invalid wifi defaultGateway";
            } else if (cmd.getEthernetIpMode() == 1 && !AddressUtil.isValidIp(cmd.getEthernetCustomIP())) {
                invalidReason = "invalid Ethernet customIP";
            } else if (cmd.getEthernetIpMode() == 1 && !AddressUtil.isValidIp(cmd.getEthernetSubnetMask())) {
                invalidReason = "invalid Ethernet subnetMask";
            } else if (cmd.getEthernetIpMode() == 1 && !AddressUtil.isValidIp(cmd.getEthernetDefaultGateway())) {
                invalidReason = "invalid Ethernet defaultGateway";
            } else if (cmd.getPreferredDNS() != null && !AddressUtil.isValidIp(cmd.getPreferredDNS())) {
                invalidReason = "invalid preferredDNS";
            } else if (cmd.getAlternateDNS() != null && !AddressUtil.isValidIp(cmd.getAlternateDNS())) {
                invalidReason = "invalid alternateDNS";
            }
        }
        if (invalidReason != null) {
            Log.d(TAG, invalidReason);
            if (callback != null) {
                callback.onResponse(Response.response(0, 4, null, cmd.getBaseAuthAction().getMac()));
            }
            return;
        }

        this.callback = callback;
        this.currentCmdCode = 0x37;
        this.responseCount = 0;
        // bEnable, written at offset 8, sums independent parts: 1 for a device reset, 2 when the
        // server is a domain name, 12 when an SSID is given. Example: reset, domain and Wi-Fi give
        // 15; an IPv4 server without Wi-Fi gives 0, or 1 with a reset.
        int bEnable = cmd.getResetDevice() == 1 ? 1 : 0;
        int random = RandomUtil.nextRandomInt();
        // The fixed fields end with the location length at offsets 40-41, and the frame keeps two
        // bytes beyond the last written field. The location text goes in from offset 42 and
        // lengthens the frame by its UTF-8 size.
        int param_len = 44;
        int iDeviceLocationLen = 0;
        byte[] sDeviceLocation = null;
        if (cmd.getDeviceLocation() != null) {
            sDeviceLocation = cmd.getDeviceLocation().getBytes(StandardCharsets.UTF_8);
            iDeviceLocationLen = sDeviceLocation.length;
            param_len += iDeviceLocationLen;
        }

        AddressUtil.AddressType addressType = AddressUtil.getAddressType(cmd.getServerHost());
        int iServAddLen = 0;
        byte[] sServAddress = null;
        long lserverIp = 0;

        // An IPv4 server is sent as a number at offset 13. A domain name leaves that field 0 and
        // is sent as text in the variable part.
        if (addressType == AddressUtil.AddressType.IPv4) {
            lserverIp = AddressUtil.ipToLong(cmd.getServerHost());
        } else if (addressType == AddressUtil.AddressType.DOMAIN) {
            bEnable += 2;
            sServAddress = cmd.getServerHost().getBytes(StandardCharsets.UTF_8);
            iServAddLen = sServAddress.length;
        }

        byte[] sWifiSsid = null;
        byte[] sWifiPassword = null;
        int iwifiSsidLen = 0;
        int iwifiPwdLen = 0;
        int litWifiDataLen = 0;
        if (cmd.getWifiSSID() != null && !cmd.getWifiSSID().isEmpty()) {
            sWifiSsid = cmd.getWifiSSID().getBytes(StandardCharsets.UTF_8);
            iwifiSsidLen = sWifiSsid.length;
            if (cmd.getWifiPassword() != null && !cmd.getWifiPassword().isEmpty()) {
                sWifiPassword = cmd.getWifiPassword().getBytes(StandardCharsets.UTF_8);
                iwifiPwdLen = sWifiPassword.length;
            }
            bEnable += 12;
            litWifiDataLen = 13;
        }

        // Three length bytes plus the domain, SSID and password
        int stJustHeaderEndian = 0;
        // The variable part is present with a domain or an SSID. It holds a length byte plus text
        // for each of domain, SSID and password, then, for Wi-Fi, the IP mode and three 4-byte
        // addresses (13 bytes). Example: an 8-byte domain with no Wi-Fi and no location adds 3 + 8
        // = 11, for 55 bytes.
        if (iServAddLen > 0 || iwifiSsidLen > 0 || litWifiDataLen > 0) {
            stJustHeaderEndian += 3;
            stJustHeaderEndian += iServAddLen + iwifiSsidLen + iwifiPwdLen;
            param_len += stJustHeaderEndian + litWifiDataLen;
        }

        long localIp = AddressUtil.ipToLong(cmd.getEthernetCustomIP());
        long subNetMask = AddressUtil.ipToLong(cmd.getEthernetSubnetMask());
        long gateway = AddressUtil.ipToLong(cmd.getEthernetDefaultGateway());
        long preferDns = AddressUtil.ipToLong(cmd.getPreferredDNS());
        long alterDns = AddressUtil.ipToLong(cmd.getAlternateDNS());

        // putField's last argument is the byte position, as the running index below shows. The
        // fixed part fills positions 4 to 41.
        packet = new CommandPacket(new byte[param_len]);
        packet.putField(random, 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x37, 17, 6);
        packet.putField(0, 17, 7);
        packet.putField(bEnable, 17, 8);
        packet.putField(0, 18, 9);
        packet.putField(30, 18, 11);
        packet.putField(lserverIp, 20, 13);
        packet.putField(cmd.getServerPort(), 18, 17);
        packet.putField(cmd.getEthernetIpMode(), 17, 19);
        packet.putField(localIp, 20, 20);
        packet.putField(subNetMask, 20, 24);
        packet.putField(gateway, 20, 28);
        packet.putField(preferDns, 20, 32);
        packet.putField(alterDns, 20, 36);
        packet.putField(iDeviceLocationLen, 18, 40);
        int index = 42;
        if (sDeviceLocation != null) {
            packet.putField(sDeviceLocation, index);
            index += iDeviceLocationLen;
        }
        if (iwifiSsidLen > 0 || iServAddLen > 0 || litWifiDataLen > 0) {
            packet.putField(iServAddLen, 17, index);
            index++;
            if (sServAddress != null) {
                packet.putField(sServAddress, index);
                index += iServAddLen;
            }
            packet.putField(iwifiSsidLen, 17, index);
            index++;

            if (sWifiSsid != null) {
                packet.putField(sWifiSsid, index);
                index += iwifiSsidLen;
            }

            packet.putField(iwifiPwdLen, 17, index);
            index++;
            if (sWifiPassword != null) {
                packet.putField(sWifiPassword, index);
                index += iwifiPwdLen;
            }
            if (litWifiDataLen > 0) {
                long wiFiLocalIP = AddressUtil.ipToLong(cmd.getWifiCustomIP());
                long wiFiSubnetMask = AddressUtil.ipToLong(cmd.getWifiSubnetMask());
                long wiFiDefaultGateway = AddressUtil.ipToLong(cmd.getWifiDefaultGateway());

                packet.putField(cmd.getWifiIpMode(), 17, index);
                packet.putField(wiFiLocalIP, 20, index + 1);
                packet.putField(wiFiSubnetMask, 20, index + 5);
                packet.putField(wiFiDefaultGateway, 20, index + 9);
            }
        }
        sendCommand(cmd, packet);
    }

    /**
     * Types 1 and 2 add six room bytes to the 31-byte base: building (31), floor (32), room
     * (33-35) and slave room (36). The AES key at 14-29 is sixteen zero bytes when none is given,
     * and the card sector sits at 30.
     */
    @Override
    public void bleNfcCardFunction(BleNfcCardFunctionAction cmd, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x41;
        this.responseCount = 0;
        int type = cmd.getType();
        boolean withRoom = cmd.getType() == 1 || cmd.getType() == 2;
        int structSize = (withRoom ? 6 : 0) + 31;
        packet = new CommandPacket(new byte[structSize]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x41, 17, 6);
        packet.putField(0, 17, 7);
        packet.putField(type, 17, 8);
        packet.putField(0, 18, 9);
        packet.putField(32, 18, 11);
        packet.putField(cmd.getCardFunctionEnable(), 17, 13);
        packet.putField(hexStringToBytes(cmd.getAeskey() != null && cmd.getAeskey().length() > 0
                ? cmd.getAeskey() : "00000000000000000000000000000000"), 14);
        packet.putField(cmd.getCardSecter(), 17, 30);
        if (cmd.getType() == 1 || cmd.getType() == 2) {
            packet.putField(cmd.getBuildingNo(), 17, 31);
            packet.putField(cmd.getFloorNo(), 17, 32);
            packet.putField(cmd.getRoomNo(), 19, 33);
            packet.putField(cmd.getSlaveRoomNo(), 17, 36);
        }
        sendCommand(cmd, packet);
    }

    /**
     * Frame size depends on the identifier. Identifier bytes start at 15, the total length at 15 +
     * idLen, the start index at 20 + idLen and the data at 25 + idLen. The action's identifier
     * length must equal the decoded identifier's byte count, because the later positions are
     * computed from it.
     */
    @Override
    public void nfcFileUpdate(NfcFileUpdateAction cmd, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x36;
        this.responseCount = 0;

        // getBytes uses the platform default charset, and its byte count, not the character count,
        // sizes the frame.
        int iDataLength = cmd.getData().getBytes().length;

        int iIdLength = cmd.getIdentifierLength();

        packet = new CommandPacket(new byte[cmd.getIdentifierLength() + 25 + iDataLength]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x36, 17, 6);
        packet.putField(0, 17, 7);
        packet.putField(cmd.getFlag(), 17, 8);
        packet.putField(0, 18, 9);
        packet.putField(30, 18, 11);
        packet.putField(cmd.getType(), 17, 13);
        packet.putField(cmd.getIdentifierLength(), 17, 14);
        packet.putField(hexStringToBytes(cmd.getIdentifier()), 15);
        packet.putField(cmd.getTotalLength(), iIdLength + 15);
        packet.putField(cmd.getStartIndex(), iIdLength + 20);
        packet.putField(cmd.getData().getBytes(), iIdLength + 25);
        sendCommand(cmd, packet);
    }

    /**
     * Identifier type at 13, its length at 14 and its bytes from 15; frame size is 15 plus the
     * identifier length.
     */
    @Override
    public void nfcIssuerUrl(NfcIssuerUrlAction cmd, FunCallback<NfcIssuerUrlResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x34;
        this.responseCount = 0;

        packet = new CommandPacket(new byte[cmd.getIdentifierLength() + 15]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x34, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(30, 18, 11);
        packet.putField(cmd.getType(), 17, 13);
        packet.putField(cmd.getIdentifierLength(), 17, 14);
        packet.putField(hexStringToBytes(cmd.getIdentifier()), 15);
        sendCommand(cmd, packet);
    }

    /**
     * Sector at 13, password type at 14, password bytes from 15, card data from 21. The frame is
     * 21 bytes plus the decoded data length.
     */
    @Override
    public void nfcCardWrite(NfcCardWriteAction cmd, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x32;
        this.responseCount = 0;
        int iCardDataLen = hexStringToBytes(cmd.getCardData()).length;
        packet = new CommandPacket(new byte[iCardDataLen + 21]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x32, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(28, 18, 11);
        packet.putField(cmd.getCardSector(), 17, 13);
        packet.putField(cmd.getPasswordType(), 17, 14);
        packet.putField(hexStringToBytes(cmd.getPassword()), 15);
        packet.putField(hexStringToBytes(cmd.getCardData()), 21);
        sendCommand(cmd, packet);
    }

    /**
     * From protocol 33, two bytes for sectors follow the simulation data: 29 + data length, with
     * 33 written at offset 11. Older locks use 27 + data length with 28 there. Card serial length
     * sits at 16 with its bytes from 17, and the simulation data length at 25 with the data from
     * 27; each is written only when its string is non-empty.
     */
    @Override
    public void nfcCardSet(NfcCardSetAction cmd, FunCallback<NfcCardSetResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x30;
        this.responseCount = 0;
        int iSimuLen = 0;
        // Both lengths are half the hex strings' character counts.
        if (!TextUtils.isEmpty(cmd.getSimulationData())) {
            iSimuLen = cmd.getSimulationData().length() / 2;
        }
        int iCardSerLen = 0;
        if (!TextUtils.isEmpty(cmd.getCardSnr())) {
            iCardSerLen = cmd.getCardSnr().length() / 2;
        }
        if (cmd.getBleProtocolVer() >= 33) {
            packet = new CommandPacket(new byte[iSimuLen + 29]);
        } else {
            packet = new CommandPacket(new byte[iSimuLen + 27]);
        }
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0x30, 17, 6);

        if (cmd.getBleProtocolVer() >= 33) {
            packet.putField(33, 18, 11);
        } else {
            packet.putField(28, 18, 11);
        }

        packet.putField(cmd.getSimulationMode(), 17, 13);
        packet.putField(cmd.getChangeAddress(), 18, 14);

        if (!TextUtils.isEmpty(cmd.getCardSnr())) {
            packet.putField(iCardSerLen, 17, 16);
            packet.putField(hexStringToBytes(cmd.getCardSnr()), 17);
        }
        if (!TextUtils.isEmpty(cmd.getSimulationData())) {
            packet.putField(iSimuLen, 18, 25);
            packet.putField(hexStringToBytes(cmd.getSimulationData()), 27);

            if (cmd.getBleProtocolVer() >= 33) {
                packet.putField(cmd.getSectors(), 18, 27 + iSimuLen);
            }
        }
        sendCommand(cmd, packet);
    }

    /**
     * Command 0x31 with no parameters, 13 bytes.
     */
    @Override
    public void nfcCardReadNum(BlinkyAction blinkyAction, FunCallback<NfcCardReadNumResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x31;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[13]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x31, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(28, 18, 11);
        sendCommand(blinkyAction, packet);
    }

    /**
     * Same sector, password type and password positions as nfcCardWrite, without card data: 21
     * bytes.
     */
    @Override
    public void nfcCardRead(NfcCardReadAction cmd, FunCallback<NfcCardReadResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x33;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[21]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x33, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(28, 18, 11);
        packet.putField(cmd.getCardSector(), 17, 13);
        packet.putField(cmd.getPasswordType(), 17, 14);
        packet.putField(hexStringToBytes(cmd.getPassword()), 15);
        sendCommand(cmd, packet);
    }

    /**
     * URL bytes from 13, then the start index at 13 + URL length and the count at 18 + URL length.
     * Size is 20 + URL length, where the length is half the hex string.
     */
    @Override
    public void nfcFileDownLoad(NfcFileDownLoadAction cmd, FunCallback<NfcFileDownLoadResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x35;
        this.responseCount = 0;
        int iUrlLen = 0;
        if (!TextUtils.isEmpty(cmd.getuRL())) {
            iUrlLen = cmd.getuRL().length() / 2;
        }
        packet = new CommandPacket(new byte[iUrlLen + 20]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x35, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(30, 18, 11);
        packet.putField(hexStringToBytes(cmd.getuRL()), 13);
        packet.putField(cmd.getStartIndex(), 13 + iUrlLen);
        packet.putField(cmd.getCount(), 18, 18 + iUrlLen);
        sendCommand(cmd, packet);
    }

    /**
     * 30 bytes: the constant 6 at 13, open timeout at 17, allowed open time at 21, allowed open
     * count at 25 and the current time at 26.
     */
    @Override
    public void openCard(OpenCardAction cmd, FunCallback<String> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x1D;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[30]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x1D, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(15, 18, 11);
        packet.putField(6, 20, 13);
        packet.putField(cmd.getOpenTimeOut(), 20, 17);
        packet.putField(cmd.getAllowCardOpenTime(), 20, 21);
        packet.putField(cmd.getAllowOpenTimes(), 17, 25);
        packet.putField(System.currentTimeMillis() / 1000, 20, 26);
        sendCommand(cmd, packet);
    }

    /**
     * 21 bytes: allowed open time at 13 and the current time at 17.
     */
    @Override
    public void closeCard(CloseCardAction cmd, FunCallback<String> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x1E;
        this.responseCount = 0;
        packet = new CommandPacket(new byte[21]);
        packet.putField(RandomUtil.nextRandomInt(), 17, 4);
        packet.putField(0, 17, 5);
        packet.putField(0x1E, 17, 6);
        packet.putField(0, 18, 7);
        packet.putField(0, 18, 9);
        packet.putField(15, 18, 11);
        packet.putField(cmd.getAllowCardOpenTime(), 20, 13);
        packet.putField(System.currentTimeMillis() / 1000, 20, 17);
        sendCommand(cmd, packet);
    }

    /**
     * From protocol 15: AT type at 13, mode timeout at 14 and the token bytes from 15, for a frame
     * of 15 + token length; a null token gives 15 bytes. Older locks get no frame, so only
     * connecting and authentication run, and the provider reports 4083.
     */
    @Override
    public void setATConfig(ATConfigAction cmd, FunCallback<AtConfigResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0xCA;
        this.responseCount = 0;
        if (cmd.getBleProtocolVer() >= 15) {
            int tokenLen = cmd.getAtToken() != null ? cmd.getAtToken().getBytes().length : 0;
            packet = new CommandPacket(new byte[tokenLen + 15]);
            packet.putField(RandomUtil.nextRandomInt(), 17, 4);
            packet.putField(0, 17, 5);
            packet.putField(0xCA, 17, 6);
            packet.putField(0, 18, 7);
            packet.putField(0, 18, 9);
            packet.putField(15, 18, 11);
            packet.putField(cmd.getAtType(), 17, 13);
            packet.putField(cmd.getAtModeTimeOut(), 17, 14);
            if (!TextUtils.isEmpty(cmd.getAtToken())) {
                packet.putField(cmd.getAtToken().getBytes(), 15);
            }
        } else {
            packet = null;
        }
        sendCommand(cmd, packet);
    }

    /**
     * Relay number, then one byte per floor code: three codes give 13 + 1 + 3 = 17 bytes, none
     * give 14.
     */
    @Override
    public void setElevatorFloorMapping(SetElevatorFloorMappingAction cmd, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x49;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        boolean hasFloors = cmd.getFloorCodeList() != null && cmd.getFloorCodeList().size() > 0;
        int structSize = 13 + (hasFloors ? 1 + cmd.getFloorCodeList().size() : 1);
        ByteBuffer buffer = ByteBuffer.allocate(structSize);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x49);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put(shortToBytes(0));
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x22);
        buffer.put((byte) cmd.getRelayNum());
        if (cmd.getFloorCodeList() != null && cmd.getFloorCodeList().size() > 0) {
            for (Integer floorCode : cmd.getFloorCodeList()) {
                buffer.put((byte) floorCode.intValue());
            }
        }
        buffer.flip();
        byte[] dst = new byte[structSize];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(cmd, packet);
    }

    /**
     * 44 bytes: 0x80 at byte 8 when access mode is non-zero, five floor codes from byte 13
     * (missing or null ones are 0, extra ones are dropped), zero fields, and the access mode at
     * byte 42.
     */
    @Override
    public void setElevatorParam(SetElevatorParamAction cmd, FunCallback<Void> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x4A;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        int iCFlag = cmd.getAccessMode() != 0 ? 128 : 0;
        ByteBuffer buffer = ByteBuffer.allocate(44);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x4A);
        buffer.put((byte) 0x00);
        buffer.put((byte) iCFlag);
        buffer.put(shortToBytes(0));
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x22);
        for (int i = 0; i < 5; i++) {
            Integer floorCode;
            if (cmd.getFloorCodeList() != null && i < cmd.getFloorCodeList().size()) {
                floorCode = cmd.getFloorCodeList().get(i);
            } else {
                floorCode = null;
            }
            if (floorCode != null) {
                buffer.put((byte) floorCode.intValue());
            } else {
                buffer.put((byte) 0x00);
            }
        }
        buffer.put(shortToBytes(0));
        buffer.put(shortToBytes(0));
        buffer.put(shortToBytes(0));
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put(shortToBytes(0));
        buffer.put(shortToBytes(0));
        buffer.put(shortToBytes(0));
        buffer.put(shortToBytes(0));
        buffer.put(shortToBytes(0));
        buffer.put(shortToBytes(0));
        buffer.put((byte) cmd.getAccessMode());
        buffer.put((byte) 0x00);
        buffer.flip();
        byte[] dst = new byte[44];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(cmd, packet);
    }

    /**
     * A null packet makes sendCommand stop after connecting and authenticating. currentCmdCode and
     * responseCount keep the previous command's values.
     */
    @Override
    public void onlyConnectAuth(BlinkyAction blinkyAction, FunCallback linkCallBack) {
        this.callback = linkCallBack;
        sendCommand(blinkyAction, null);
    }

    /**
     * Behaves exactly like onlyConnectAuth.
     */
    @Override
    public void connectBle(BlinkyAction blinkyAction, FunCallback linkCallBack) {
        this.callback = linkCallBack;
        sendCommand(blinkyAction, null);
    }

    /**
     * Later replies and errors are dropped, because notifySuccess and notifyFailure need a
     * callback.
     */
    @Override
    public void removeFunCallback() {
        callback = null;
    }

    /**
     * Disconnects only when no command is waiting for replies.
     */
    @Override
    public void tryDisConnectBle() {
        if (callback == null) disConnectBle(null);
    }

    /**
     * Replaces the observer that registerConnectionObserver's events are forwarded to.
     */
    @Override
    public void setLinkCallBack(LinkCallBack linkCallBack) {
        if (bleManager == null) return;
        this.linkCallBack = linkCallBack;
    }

    /**
     * Uses the older layout (0x01 at byte 5) for command 0xF4: 11 header bytes, the DNA key as 15
     * GBK bytes, and the date-time bytes filling the rest of the 32.
     */
    @Override
    public void dataDelTempKey(BlinkyAction blinkyAction, String strDnaKey, FunCallback callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x0f4;
        this.responseCount = 0;
        int random = RandomUtil.nextRandomInt();
        int param_len = 20;

        ByteBuffer buffer = ByteBuffer.allocate(12 + param_len);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x01);
        buffer.put((byte) 0x0f4);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put(stringToFixedGbkBytes(strDnaKey, 15));
        buffer.put(currentDateTimeBytes());
        buffer.flip();
        byte[] dst = new byte[32];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(blinkyAction, packet);
    }

    /**
     * Reports link state only; isConnectedAndAuthenticated also requires authentication.
     */
    @Override
    public boolean isConnect() {
        if (bleManager != null) return bleManager.isConnected();
        else return false;
    }

    /**
     * Answers a batch packet from the lock. The lock's message number takes the place of the
     * random byte, and the total length (4), packet count (2) and packet index (2) follow the
     * fixed part, for 25 bytes. resetCommandState clears the callback first, so replies to this
     * frame reach no caller.
     */
    @Override
    public void responseBatchDataEvent(ResponseBatchDataEventAction baseAction) {
        resetCommandState(null, 0x0A);
        int random = baseAction.getMessageNo();
        ByteBuffer buffer = ByteBuffer.allocate(25);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x0A);
        buffer.put((byte) 0x01);
        buffer.put((byte) 0x00);
        buffer.put(shortToBytes(0));
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x20);
        buffer.put(shortToBytes(0));
        buffer.put((byte) 0x44);
        buffer.put(longToBytes((long) baseAction.getTotalDataLength()));
        buffer.put(shortToBytes(baseAction.getTotalPacketNum()));
        buffer.put(shortToBytes(baseAction.getPacketIdx()));
        buffer.put((byte) 0x00);
        buffer.flip();
        byte[] dst = new byte[25];
        buffer.get(dst);
        CommandPacket commandPacket = new CommandPacket(dst);
        sendCommand(baseAction, commandPacket);
    }

    /**
     * This frame goes to the remote control, not the lock: the action's auth target is replaced by
     * one derived from the remote's MAC, with key group 900 and protocol 34. The payload is the
     * lock's MAC (6 bytes), its DNA key as ASCII and its auth code (4 bytes). The 39-byte size
     * means the DNA key must be 16 ASCII characters.
     */
    @Override
    public void bindLockToBleRemoteControl(BindBleRemoteControlToLockAction baseAction, FunCallback<BindLockToRemoteControlResult> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x4E;
        this.responseCount = 0;

        // The remote control's own credentials are derived from its MAC
        String strMacBt = baseAction.getBleRemoteControlMac();
        // Derivation: Crypto encrypts the remote's MAC bytes under the fixed key string, and the
        // result is hashed with SHA-256. The two 16-byte halves of the hash are XORed together.
        // The first 4 bytes of that become the auth code in lower-case hex; the other 12 become
        // the DNA key in Base64 without line breaks, which is 16 characters.
        byte[] key = Crypto.encrypt("Qt3CCpaXh0wAhDRv", hexStringToBytes(strMacBt));
        BlinkyAuthAction blinkyAuthAction;
        if (key == null) {
            blinkyAuthAction = null;
        } else {
            byte[] hash;
            try {
                hash = MessageDigest.getInstance("SHA-256").digest(key);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                hash = new byte[0];
            }

            int byteCount = 16;
            byte[] shaKey1 = new byte[byteCount];
            byte[] shaKey2 = new byte[byteCount];
            System.arraycopy(hash, 0, shaKey1, 0, byteCount);
            System.arraycopy(hash, byteCount, shaKey2, 0, byteCount);
            byte[] temp_sou = new byte[byteCount];
            for (int i = 0; i < byteCount; i++) {
                temp_sou[i] = (byte) (shaKey1[i] ^ shaKey2[i]);
            }

            byte[] bytesAuthCode = new byte[4];
            System.arraycopy(temp_sou, 0, bytesAuthCode, 0, 4);
            String strAuthCode = bytesToHex(bytesAuthCode).toLowerCase();

            byte[] bytesDna = new byte[12];
            System.arraycopy(temp_sou, 4, bytesDna, 0, 12);
            String strDna = new String(Base64.encode(bytesDna, Base64.NO_WRAP));

            blinkyAuthAction = new BlinkyAuthAction.Builder().mac(strMacBt).keyGroupId(900).dnaKey(strDna).authCode(strAuthCode).bleProtocolVer(34).build();
        }

        baseAction.setBaseAuthAction(blinkyAuthAction);
        int random = RandomUtil.nextRandomInt();
        ByteBuffer buffer = ByteBuffer.allocate(39);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x4E);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);

        buffer.put((byte) 0x22);
        buffer.put(hexStringToFixedBytes(baseAction.getBindLockMac(), 6));
        buffer.put(baseAction.getBindLockDNAKey().getBytes(StandardCharsets.US_ASCII));
        buffer.put(hexStringToFixedBytes(baseAction.getBindLockAuthCode(), 4));
        buffer.flip();

        byte[] dst = new byte[39];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(baseAction, packet);
    }

    /**
     * Frame size is 14 plus 13 per entry, so two entries give 40. The first byte of each entry is
     * the key length, plus 0x10 for hex keys.
     */
    @Override
    public void multipleSetBlacklistKey(BleSingleValueAction<List<BleBlacklistKeyInfo>> cmd, FunCallback<Void> callback) {
        CommandPacket packet;
        this.callback = callback;
        this.currentCmdCode = 0x4D;
        this.responseCount = 0;

        int random = RandomUtil.nextRandomInt();

        // Each entry: length/type byte, card type, 7 key bytes, 4 timestamp bytes
        int single_size = 13;

        // 14 is the 13-byte header plus the entry count byte.
        int length = 14;
        int key_num = 0;
        if (cmd.getValue() != null) {
            key_num = cmd.getValue().size();
            if (key_num > 0)
                length += single_size * key_num;
        }

        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.put(longToBytes(0));
        buffer.put((byte) random);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x4D);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x00);
        buffer.put((byte) 0x22);

        buffer.put((byte) key_num);
        if (key_num > 0) {
            List<BleBlacklistKeyInfo> infoList = cmd.getValue();

            for (BleBlacklistKeyInfo info : infoList) {

                String cKey = "";
                if (info.getKey() != null)
                    cKey = info.getKey();
                int num = 0;
                int param = 0;
                // Hex keys (type 1) count bytes and are written reversed into 7 bytes: "A1B2C3"
                // gives 0x13, then C3 B2 A1 and four zeros. Text keys (type 0) count characters up
                // to 14, are padded with 'F' to 14 and decoded as 7 hex bytes: "123456" gives 6,
                // then 12 34 56 FF FF FF FF. A 4-byte timestamp ends each entry.
                if (info.getKeyType() == 1) {
                    param = 0x10;
                    num = cKey.length() / 2;
                } else if (info.getKeyType() == 0) {
                    num = cKey.length();
                    if (num > 14)
                        num = 14;
                }
                buffer.put((byte) (num + param));
                buffer.put((byte) info.getCardType());
                if (info.getKeyType() == 1) {
                    // Hex key bytes in reverse order
                    byte[] temp_pwd = hexStringToFixedBytes(cKey, num);
                    byte[] bytes = new byte[7];
                    for (int i = temp_pwd.length - 1; i >= 0; i--) {
                        bytes[temp_pwd.length - 1 - i] = temp_pwd[i];
                    }
                    buffer.put(bytes);
                } else if (info.getKeyType() == 0) {
                    if (cKey.length() > 14) {
                        cKey = cKey.substring(0, 14);
                    }
                    byte[] bytes = hexStringToFixedBytes(String.format("%-14s", cKey).replace(' ', 'F'), 7);
                    buffer.put(bytes);
                }

                buffer.put(longToBytesWithLength(info.getTimestamp(), 4));
            }
        }
        buffer.flip();
        byte[] dst = new byte[length];
        buffer.get(dst);
        packet = new CommandPacket(dst);
        sendCommand(cmd, packet);
    }
}
