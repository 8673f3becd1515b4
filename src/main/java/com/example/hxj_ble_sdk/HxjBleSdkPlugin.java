/*
 * Connects a Flutter app to a BLE door-lock client. Calls on the "hxj_ble_sdk" method channel
 * become lock commands. Three event channels stream scan results, parsed lock pushes (with
 * disconnect events), and WiFi provisioning status. Every lock command runs through one FIFO queue
 * on the main looper, so commands run one at a time, and each path must call finishBleOp exactly
 * once to release the queue. Most commands go through withConnection, which reuses a link to the
 * same MAC, or else stops scanning, drops any other link, waits, and connects with one retry
 * before running the command. Scanned devices are cached by upper-cased MAC and attached to later
 * auth actions, and scanning waits for runtime permissions through the Activity binding.
 */
package com.example.hxj_ble_sdk;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.hxjblinklibrary.blinkble.entity.EventResponse;
import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.AddLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEWiFiNetworkConfigAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ChangeKeyPwdAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.DelLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.EnableLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.ModifyKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.OpenLockAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SyncLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.SyncLockRecordAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AddLockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.BasePushEvent;
import com.example.hxjblinklibrary.blinkble.entity.reslut.DnaInfo;
import com.example.hxjblinklibrary.blinkble.entity.reslut.HxBLEUnlockResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.KeyEventRegWifi;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.LockRecordDataResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.RfSignRegResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.SysParamResult;
import com.example.hxjblinklibrary.blinkble.parser.open.EventPostDataParser;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.example.hxjblinklibrary.blinkble.profile.client.HxjBleClient;
import com.example.hxjblinklibrary.blinkble.profile.client.LinkCallBack;
import com.example.hxjblinklibrary.blinkble.scanner.HxjBluetoothDevice;
import com.example.hxjblinklibrary.blinkble.scanner.HxjScanCallback;
import com.example.hxjblinklibrary.blinkble.scanner.HxjScanner;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * One instance plays five roles: plugin lifecycle, method handler, scan stream handler, Activity
 * listener and permission-result listener. The push and WiFi streams use inner handler classes,
 * because this class can implement onListen and onCancel only once.
 */
public class HxjBleSdkPlugin implements
        FlutterPlugin,
        MethodChannel.MethodCallHandler,
        EventChannel.StreamHandler,
        ActivityAware,
        PluginRegistry.RequestPermissionsResultListener {
    /**
     * Marks this plugin's permission prompt. onRequestPermissionsResult ignores results carrying
     * any other code and returns false for them, so other listeners on the same Activity still
     * receive those results.
     */
    private static final int REQUEST_CODE_BLE_PERMISSIONS = 31001;

    /**
     * Stored Flutter channels
     */
    private MethodChannel methodChannel;
    /**
     * This class is the scan channel's own stream handler, so its onListen and onCancel below
     * start and stop scans directly.
     */
    private EventChannel scanEventChannel;
    /**
     * Driven by PushEventStreamHandler. It carries both parsed lock reports and synthetic
     * disconnect events (eventType -100).
     */
    private EventChannel pushEventChannel;

    /**
     * Event sinks
     */
    private EventChannel.EventSink scanEventSink;
    /**
     * Non-null only while Dart listens on push_event. emitPushEvent returns early when it is null.
     * Every emit re-reads it inside the main-looper post, so a cancel that lands between building
     * a map and posting it drops the event instead of sending to a stale sink.
     */
    private EventChannel.EventSink pushEventSink;

    /**
     * Activity binding from Flutter
     */
    private ActivityPluginBinding activityBinding;
    /**
     * Needed for permission checks and prompts. It is null between detach and reattach. During
     * that time the scan onListen reports no_activity and hasScanPermissions answers false.
     */
    private Activity activity;

    /**
     * Application context for scanner and other use
     */
    private Context applicationContext;

    /**
     * Main Handler for UI thread posts
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * HXJ BLE client instance
     */
    private HxjBleClient client;

    /**
     * Track scanning state
     */
    private boolean isScanning;

    /**
     * Scan session token to avoid stale timeout callbacks stopping a newer scan.
     */
    private int scanSessionId;

    /**
     * Pending stop-scan runnable (cancelled when a new scan starts or scan stops).
     */
    private Runnable pendingStopScanRunnable;

    /**
     * Scan timeout waiting for the permission result
     */
    private Integer pendingScanTimeoutMs;

    /**
     * Delays used around connecting. withConnection waits 200 ms before the first attempt if it
     * just stopped a running scan, 500 ms if it had to drop another link, and 100 ms otherwise.
     * attemptConnect waits 300 ms after auth success before running the command, and 1000 ms
     * before its single retry. Gateway provisioning also reuses the 500 ms wait after dropping a
     * link.
     */
    private static final long CONNECT_DELAY_AFTER_SCAN_STOP_MS = 200;
    private static final long CONNECT_DELAY_AFTER_DISCONNECT_MS = 500;
    private static final long CONNECT_DELAY_DEFAULT_MS = 100;
    private static final long POST_CONNECT_SETTLE_MS = 300;
    private static final long CONNECT_RETRY_COOLDOWN_MS = 1000;

    /**
     * The only status codes for which attemptConnect tries once more. They are checked against
     * both response codes and codes read from a failure's throwable. Any other code ends the
     * connect with an error at once.
     */
    private static boolean isRetriableConnectCode(int code) {
        return code == 0xFF05 || code == 0x85 || code == 0xFF04;
    }

    /**
     * Link callback for push updates
     */
    private final LinkCallBack linkCallback = new LinkCallBack() {
        // The link callback is registered with the client only when Dart first listens on
        // push_event or wifi_provisioning. It is not removed on cancel, so these methods keep
        // running afterwards, and the emit helpers drop their output when the sinks are null.
        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            // no-op
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            // A normal disconnect and a link loss both become the same -100 push event. Only the
            // isLinkLoss flag tells them apart.
            emitDisconnectEvent(device.getAddress(), false);
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice device) {
            emitDisconnectEvent(device.getAddress(), true);
        }

        @Override
        public void onEventReport(String response, int responseType, String lockMac, int channel) {
            // Every report goes to push_event first. The block below parses the same raw string a
            // second time, and only when a WiFi provisioning listener is present.
            emitPushEvent(response, responseType, lockMac);

            // 额外：同时将 EventType=45 的 WiFi 注册状态回传到 wifi_provisioning 事件通道
            if (wifiProvisioningEventSink != null) {
                try {
                    EventResponse<String> res = EventPostDataParser.parseCommon(response);
                    // parseCommon can yield null for text it cannot read. Any parser exception is
                    // swallowed by the catch below, so a malformed report never stops delivery on
                    // push_event.
                    if (res != null && res.EventType() == 45) {
                        KeyEventRegWifi wifi = EventPostDataParser.parseWifiReg(response);
                        if (wifi != null) {
                            Map<String, Object> payload = new HashMap<>();
                            payload.put("wifiStatus", wifi.getWifiStatues());
                            String moduleMac = wifi.getModuleMac();
                            // Both module MAC keys carry the same value, with "" in place of null.
                            // These are the same keys handleStartWifiProvisioning pushes, plus
                            // cmdVersion, so Dart can read both sources with one decoder.
                            payload.put("rfModuleMac", moduleMac != null ? moduleMac : "");
                            payload.put("originalRfModuleMac", moduleMac != null ? moduleMac : "");
                            payload.put("lockMac", lockMac != null ? lockMac : "");
                            payload.put("cmdVersion", responseType);
                            // The payload is built before the post. The sink is read again inside
                            // the post, so a cancel that lands first turns this into a no-op.
                            mainHandler.post(() -> {
                                EventChannel.EventSink sink = wifiProvisioningEventSink;
                                if (sink != null) sink.success(payload);
                            });
                        }
                    }
                } catch (Throwable ignored) {
                    // ignore
                }
            }
        }

        @Override
        public void onDeviceNotSupported(BluetoothDevice device) { /* no-op */ }

        @Override
        public void onDeviceReady(BluetoothDevice device) { /* no-op */ }

        @Override
        public void onError(BluetoothDevice device, String message, int errorCode) { /* no-op */ }
    };

    /**
     * Devices from the scans, keyed by normalized MAC, so later connects can reuse them.
     */
    private final Map<String, HxjBluetoothDevice> scannedDeviceCache = new ConcurrentHashMap<>();

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        applicationContext = flutterPluginBinding.getApplicationContext();
        // One client per engine attachment, built on the application context rather than an
        // Activity, so it is unaffected by Activity recreation. Its link callback is set later, by
        // the push or WiFi stream handlers.
        client = new HxjBleClient(applicationContext);

        // Setup Flutter communications
        methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "hxj_ble_sdk");
        methodChannel.setMethodCallHandler(this);

        scanEventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "hxj_ble_sdk/scan");
        scanEventChannel.setStreamHandler(this);

        // Separate channel for WiFi provisioning status
        wifiProvisioningEventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "hxj_ble_sdk/wifi_provisioning");
        // WiFi status and push events get separate handler objects, because each stream needs its
        // own onListen and onCancel but both write fields of this plugin.
        wifiProvisioningEventChannel.setStreamHandler(new WifiProvisioningStreamHandler());

        pushEventChannel = new EventChannel(flutterPluginBinding.getBinaryMessenger(), "hxj_ble_sdk/push_event");
        pushEventChannel.setStreamHandler(new PushEventStreamHandler());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Stops any scan first, so its timeout runnable is cancelled before the channels go away.
        // The cache is emptied so a new engine starts without old device objects. Queued BLE
        // operations and the client are not touched here.
        stopScanInternal();
        scannedDeviceCache.clear();
        if (methodChannel != null) {
            methodChannel.setMethodCallHandler(null);
            methodChannel = null;
        }
        if (scanEventChannel != null) {
            scanEventChannel.setStreamHandler(null);
            scanEventChannel = null;
        }

        if (wifiProvisioningEventChannel != null) {
            wifiProvisioningEventChannel.setStreamHandler(null);
            wifiProvisioningEventChannel = null;
        }

        if (pushEventChannel != null) {
            pushEventChannel.setStreamHandler(null);
            pushEventChannel = null;
        }
        wifiProvisioningEventSink = null;
        pushEventSink = null;

        applicationContext = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Every handler gets the wrapped result. A second success or error for the same call, such
        // as a late library callback after a timeout-style error, is dropped before it reaches the
        // channel again.
        MethodChannel.Result safeResult = new OneShotResult(result);
        // Only getPlatformVersion, getConnectStatus and unknown names answer directly. Every other
        // method here is serialized through enqueueBleOp.
        switch (call.method) {
            case "getPlatformVersion":
                safeResult.success("Android " + android.os.Build.VERSION.RELEASE);
                break;

            case "connect":
                handleConnect(call, safeResult);
                break;

            case "disconnect":
                handleDisconnect(call, safeResult);
                break;

            case "getConnectStatus":
                handleGetConnectStatus(call, safeResult);
                break;

            case "unlock":
                handleUnlock(call, safeResult);
                break;

            case "deleteDevice":
                handleDeleteDevice(call, safeResult);
                break;

            case "synchronizeTime":
                handleSynchronizeTime(call, safeResult);
                break;

            case "addDevice":
                handleAddDevice(call, safeResult);
                break;

            case "getDna":
                handleGetDna(call, safeResult);
                break;

            case "getOperationRecordCount":
                handleGetOperationRecordCount(call, safeResult);
                break;

            case "getOperationRecordList":
                handleGetOperationRecordList(call, safeResult);
                break;

            case "startWifiProvisioning":
                handleStartWifiProvisioning(call, safeResult);
                break;

            case "startGatewayWifiProvisioning":
                handleStartGatewayProvisioning(call, safeResult);
                break;

            case "syncLockKeys":
                handleSyncLockKeys(call, safeResult);
                break;

            case "addPasswordKey":
                handleAddPasswordKey(call, safeResult);
                break;

            case "deletePasswordKey":
                handleDeletePasswordKey(call, safeResult);
                break;

            case "setPasswordKeyEnable":
                handleSetPasswordKeyEnable(call, safeResult);
                break;

            case "modifyKeyPassword":
                handleModifyKeyPassword(call, safeResult);
                break;

            case "modifyKeyTime":
                handleModifyKeyTime(call, safeResult);
                break;

            default:
                // An unknown method name replies notImplemented, which the Flutter side surfaces
                // as a missing-plugin error for that call.
                safeResult.notImplemented();
                break;
        }
    }

    /**
     * Pairs a new lock in four steps inside one queued operation. First, addDevice with the bare
     * MAC and chipType returns DnaInfo. Next, getSysParam and then pairSuccessInd run with an auth
     * built from that DnaInfo. Finally the combined credentials are returned to Dart. This method
     * does not use withConnection. The link is dropped after getSysParam fails or after
     * pairSuccessInd answers, whatever the outcome.
     */
    private void handleAddDevice(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            String mac = (String) args.get("mac");
            Integer chipType = asInt(args.get("chipType"));
            if (mac == null || chipType == null) {
                result.error("invalid_arguments", "mac and chipType are required", null);
                finishBleOp();
                return;
            }

            // The lookup key is the trimmed, upper-cased MAC, so "aa:bb:cc:dd:ee:ff" finds a
            // device scanned as "AA:BB:CC:DD:EE:FF". A colon-less spelling does not match here,
            // unlike in the gateway path.
            HxjBluetoothDevice cachedDevice = scannedDeviceCache.get(normalizeMac(mac));
            Integer keyGroupIdArg = asInt(args.get("keyGroupId"));
            // Defaults to 900 when absent or not numeric. It is set only on the final auth built
            // from DnaInfo, never on the bare auth used for addDevice.
            final int keyGroupId = keyGroupIdArg != null ? keyGroupIdArg : 900;

            BlinkyAuthAction.Builder addDeviceAuth = new BlinkyAuthAction.Builder().mac(mac);
            if (cachedDevice != null) {
                addDeviceAuth.hxjBluetoothDevice(cachedDevice);
            }
            BlinkyAuthAction tempAuth = addDeviceAuth.build();
            client.addDevice(tempAuth, chipType, new FunCallback<DnaInfo>() {
                @Override
                public void onResponse(Response<DnaInfo> response) {
                    // addDevice and getSysParam must return status 1 with a body to continue.
                    // pairSuccessInd is judged by isSuccessful() instead.
                    if (response.code() == 1 && response.body() != null) {
                        DnaInfo dnaInfo = response.body();

                        // Built only from the lock's reply. Protocol version, root auth code and
                        // AES key come from DnaInfo, and the MAC is the one the lock reports, not
                        // the argument. The cached scan object is not attached here.
                        BlinkyAuthAction finalAuth = new BlinkyAuthAction.Builder()
                                .bleProtocolVer(dnaInfo.getProtocolVer())
                                .authCode(dnaInfo.getAuthorizedRoot())
                                .dnaKey(dnaInfo.getDnaAes128Key())
                                .mac(dnaInfo.getMac())
                                .keyGroupId(keyGroupId)
                                .build();

                        BlinkyAction sysAction = new BlinkyAction();
                        sysAction.setBaseAuthAction(finalAuth);
                        client.getSysParam(sysAction, new FunCallback<SysParamResult>() {
                            @Override
                            public void onResponse(Response<SysParamResult> sysResponse) {
                                // Its body supplies deviceStatusStr for the reply. A failure here
                                // drops the link and ends with get_sys_param_failed, and
                                // pairSuccessInd is not sent.
                                if (sysResponse.code() == 1 && sysResponse.body() != null) {
                                    BlinkyAction okAction = new BlinkyAction();
                                    okAction.setBaseAuthAction(finalAuth);
                                    // The reply to Dart waits for this step. A lock that answered
                                    // addDevice and getSysParam but fails here yields
                                    // pair_success_ind_failed, not credentials.
                                    client.pairSuccessInd(okAction, true, new FunCallback() {
                                        @Override
                                        public void onResponse(Response response1) {
                                            // Replies and queue advances are always posted to the
                                            // main looper, the same thread enqueueBleOp posts
                                            // operations to, so queue state and Flutter results
                                            // are touched from one thread.
                                            mainHandler.post(() -> {
                                                if (response1.isSuccessful()) {
                                                    Map<String, Object> out = new HashMap<>();
                                                    out.put("deviceDnaInfoStr", dnaInfo.getDeviceDnaInfoStr());
                                                    out.put("deviceStatusStr", sysResponse.body().getDeviceStatusStr());
                                                    out.put("mac", dnaInfo.getMac());
                                                    out.put("protocolVer", dnaInfo.getProtocolVer());
                                                    out.put("authCode", dnaInfo.getAuthorizedRoot());
                                                    // Reflection yields null when DnaInfo has no such
                                                    // public getter or it returns a non-String, so Dart
                                                    // may receive null for these two keys.
                                                    out.put("generalAuthCode", getStringByReflection(dnaInfo, "getAuthorizedUser"));
                                                    out.put("tempAuthCode", getStringByReflection(dnaInfo, "getAuthorizedTempUser"));
                                                    out.put("aesKey", dnaInfo.getDnaAes128Key());
                                                    out.put("chipType", chipType);
                                                    out.put("rfModuleType", dnaInfo.getrFMoudleType());
                                                    out.put("lockFunctionType", dnaInfo.getLockFunctionType());
                                                    out.put("menuFeature", dnaInfo.getMenuFeature());
                                                    out.put("lockNetSystemFunction", dnaInfo.getLockNetSystemFunction());
                                                    // Phone time in seconds at the moment pairing is
                                                    // confirmed, not a value read from the lock.
                                                    out.put("lockCreateTime", System.currentTimeMillis() / 1000);
                                                    out.put("keyGroupId", keyGroupId);
                                                    result.success(out);
                                                } else {
                                                    result.error("pair_success_ind_failed", "pairSuccessInd StatusCode: " + response1.code(), null);
                                                }
                                                // The link is dropped on both outcomes before the
                                                // queue moves on. safeDisconnect only issues the
                                                // request and returns without waiting for it.
                                                try {
                                                    safeDisconnect();
                                                } catch (Throwable ignored) {
                                                }
                                                finishBleOp();
                                            });
                                        }

                                        @Override
                                        public void onFailure(Throwable throwable) {
                                            mainHandler.post(() -> {
                                                result.error("pair_success_ind_error", throwable.getMessage(), null);
                                                try {
                                                    safeDisconnect();
                                                } catch (Throwable ignored) {
                                                }
                                                finishBleOp();
                                            });
                                        }
                                    });
                                    // Returning here keeps the getSysParam-failure branch below
                                    // from also replying. From now on the pairSuccessInd callbacks
                                    // own the reply and the call to finishBleOp.
                                    return;
                                }
                                mainHandler.post(() -> {
                                    result.error("get_sys_param_failed", "getSysParam StatusCode: " + sysResponse.code(), null);
                                    try {
                                        safeDisconnect();
                                    } catch (Throwable ignored) {
                                    }
                                    finishBleOp();
                                });
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                mainHandler.post(() -> {
                                    result.error("get_sys_param_error", throwable.getMessage(), null);
                                    try {
                                        safeDisconnect();
                                    } catch (Throwable ignored) {
                                    }
                                    finishBleOp();
                                });
                            }
                        });
                        return;
                    }
                    // addDevice gave a status other than 1, or no body. This path sends only the
                    // error and releases the queue; no disconnect is issued.
                    mainHandler.post(() -> {
                        result.error("add_device_failed", "addDevice StatusCode: " + response.code(), null);
                        finishBleOp();
                    });
                }

                @Override
                public void onFailure(Throwable throwable) {
                    mainHandler.post(() -> {
                        result.error("add_device_error", throwable.getMessage(), null);
                        finishBleOp();
                    });
                }
            });
        });
    }

    /**
     * Opens and authenticates a link and leaves it open. Later commands for the same MAC find it
     * through isConnectedToMac and run with didAutoConnect false. Every withConnection command
     * except deleteDevice then keeps the link.
     */
    private void handleConnect(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for connect", null);
                finishBleOp();
                return;
            }
            // If the client is already linked to this MAC, success comes back at once with no
            // radio traffic. A connect failure inside withConnection replies and releases the
            // queue by itself, so this continuation only handles success.
            withConnection(action, result, (didAutoConnect) -> {
                result.success(true);
                finishBleOp();
            });
        });
    }

    /**
     * Replies null as soon as the disconnect request is issued, and also when nothing was
     * connected. The library's own disconnect outcome is ignored.
     */
    private void handleDisconnect(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            try {
                safeDisconnect();
                result.success(null);
            } catch (Throwable t) {
                try {
                    String msg = t.getMessage();
                    // The error details hold the numeric code when the throwable exposes one of
                    // the known getters, otherwise null.
                    Integer code = getHxbleErrorCode(t);
                    if (code != null && msg != null) {
                        result.error("disconnect_error", msg + " [" + code + "]", code);
                    } else {
                        result.error("disconnect_error", msg, code);
                    }
                } finally {
                    finishBleOp();
                }
                return;
            }
            finishBleOp();
        });
    }

    /**
     * Runs outside the BLE queue, so it answers at once even while a long command holds the queue.
     * It reports the link state at that instant, which can change when the queued command connects
     * or disconnects.
     */
    private void handleGetConnectStatus(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                return; // requireMap already sent error
            }

            String mac = (String) args.get("mac");
            if (mac == null || mac.length() == 0) {
                result.success(false);
                return;
            }

            // Compares trimmed, upper-cased strings against the client's current MAC, read by
            // reflection. If that getter is missing, the answer is false even while linked.
            boolean connected = isConnectedToMac(mac);
            result.success(connected);
        } catch (Exception e) {
            // Never let getConnectStatus throw; return false as fallback
            result.success(false);
        }
    }

    /**
     * Unlocks over an existing or freshly made link and never disconnects afterwards, whatever
     * didAutoConnect is, so the link stays up for follow-up commands.
     */
    private void handleUnlock(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for unlock", null);
                finishBleOp();
                return;
            }
            // The first callback wins. A second onResponse or a later onFailure returns before
            // replying or releasing the queue. With ops B and C waiting, a double release would
            // start both at once.
            final AtomicBoolean opDone = new AtomicBoolean(false);
            withConnection(action, result, (didAutoConnect) -> {
                OpenLockAction openLockAction = new OpenLockAction();
                openLockAction.setBaseAuthAction(action);

                client.openLock(openLockAction, new FunCallback<HxBLEUnlockResult>() {
                    @Override
                    public void onResponse(Response<HxBLEUnlockResult> response) {
                        mainHandler.post(() -> {
                            if (!opDone.compareAndSet(false, true)) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                // Try to extract to Map for Dart
                                Map<String, Object> out = new HashMap<>();
                                if (response.body() != null) {
                                    // Power and unlocking duration are copied only when the body
                                    // has those getters with numeric values. An empty map is still
                                    // a success.
                                    Integer power = getIntByReflection(response.body(), "getPower");
                                    Integer duration = getIntByReflection(response.body(), "getUnlockingDuration");
                                    if (power != null) out.put("power", power);
                                    if (duration != null) out.put("unlockingDuration", duration);
                                }
                                result.success(out);
                            } else {
                                result.error("unlock_failed", "unlock StatusCode: " + response.code(), null);
                            }
                            finishBleOp();
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (!opDone.compareAndSet(false, true)) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            if (code != null) {
                                result.error("unlock_error", msg + " [" + code + "]", code);
                            } else {
                                result.error("unlock_error", msg, code);
                            }
                            finishBleOp();
                        });
                    }
                });
            });
        });
    }

    /**
     * Unlike every other withConnection command, this one drops the link after the reply even when
     * Dart opened it with connect, because the lock has just been unbound.
     */
    private void handleDeleteDevice(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for deleteDevice", null);
                finishBleOp();
                return;
            }
            final AtomicBoolean opDone = new AtomicBoolean(false);
            withConnection(action, result, (didAutoConnect) -> {
                BlinkyAction action2 = new BlinkyAction();
                action2.setBaseAuthAction(action);

                client.delDevice(action2, new FunCallback<String>() {
                    @Override
                    public void onResponse(Response<String> response) {
                        mainHandler.post(() -> {
                            if (!opDone.compareAndSet(false, true)) {
                                return;
                            }
                            // Both success and a non-success status fall through to the disconnect
                            // and queue release below, so the reply always precedes the link
                            // teardown.
                            if (response.isSuccessful()) {
                                result.success(null);
                            } else {
                                result.error("delete_failed", "deleteDevice StatusCode: " + response.code(), null);
                            }
                            try {
                                safeDisconnect();
                            } catch (Throwable ignored) {
                            }
                            finishBleOp();
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (!opDone.compareAndSet(false, true)) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            if (code != null) {
                                result.error("delete_error", msg + " [" + code + "]", code);
                            } else {
                                result.error("delete_error", msg, code);
                            }
                            try {
                                safeDisconnect();
                            } catch (Throwable ignored) {
                            }
                            finishBleOp();
                        });
                    }
                });
            });
        });
    }

    /**
     * Asks the lock to sync its clock. No time value is read from Dart. The link is dropped
     * afterwards only if this call opened it.
     */
    private void handleSynchronizeTime(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for synchronizeTime", null);
                finishBleOp();
                return;
            }
            final AtomicBoolean opDone = new AtomicBoolean(false);
            withConnection(action, result, (didAutoConnect) -> {
                BlinkyAction action2 = new BlinkyAction();
                action2.setBaseAuthAction(action);

                client.syncLockTime(action2, new FunCallback() {
                    @Override
                    public void onResponse(Response response) {
                        mainHandler.post(() -> {
                            if (!opDone.compareAndSet(false, true)) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                result.success(null);
                            } else {
                                result.error("sync_time_failed", "synchronizeTime StatusCode: " + response.code(), null);
                            }
                            // didAutoConnect is true only when withConnection made the link for
                            // this call, so a link opened earlier by connect survives this
                            // command.
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (!opDone.compareAndSet(false, true)) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            if (code != null) {
                                result.error("sync_time_error", msg + " [" + code + "]", code);
                            } else {
                                result.error("sync_time_error", msg, code);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }
                });
            });
        });
    }

    /**
     * Reads the lock's DNA record over an authenticated link. It returns it in the same map shape
     * as addDevice, with "" for missing text fields. deviceStatusStr is always "" because
     * getSysParam is not called here.
     */
    private void handleGetDna(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for getDna", null);
                finishBleOp();
                return;
            }
            final AtomicBoolean opDone = new AtomicBoolean(false);
            withConnection(action, result, (didAutoConnect) -> {
                BlinkyAction action2 = new BlinkyAction();
                action2.setBaseAuthAction(action);

                client.getDna(action2, new FunCallback<DnaInfo>() {
                    @Override
                    public void onResponse(Response<DnaInfo> response) {
                        mainHandler.post(() -> {
                            if (!opDone.compareAndSet(false, true)) {
                                return;
                            }
                            // Both isSuccessful() and a non-null body are required; a successful
                            // status with no body is reported as get_dna_failed.
                            if (response.isSuccessful() && response.body() != null) {
                                DnaInfo dnaInfo = response.body();

                                Map<String, Object> out = new HashMap<>();
                                String dnaInfoStr = dnaInfo.getDeviceDnaInfoStr();
                                out.put("deviceDnaInfoStr", dnaInfoStr != null ? dnaInfoStr : "");
                                out.put("deviceStatusStr", "");
                                String mac = dnaInfo.getMac();
                                out.put("mac", mac != null ? mac : "");
                                out.put("protocolVer", dnaInfo.getProtocolVer());
                                String authCode = dnaInfo.getAuthorizedRoot();
                                out.put("authCode", authCode != null ? authCode : "");
                                out.put("generalAuthCode", getStringByReflection(dnaInfo, "getAuthorizedUser"));
                                out.put("tempAuthCode", getStringByReflection(dnaInfo, "getAuthorizedTempUser"));
                                String aesKey = dnaInfo.getDnaAes128Key();
                                out.put("aesKey", aesKey != null ? aesKey : "");
                                // chipType is not known here; 0 is returned.
                                out.put("chipType", 0);
                                out.put("rfModuleType", dnaInfo.getrFMoudleType());
                                out.put("lockFunctionType", dnaInfo.getLockFunctionType());
                                out.put("menuFeature", dnaInfo.getMenuFeature());
                                out.put("lockNetSystemFunction", dnaInfo.getLockNetSystemFunction());
                                result.success(out);
                            } else {
                                result.error("get_dna_failed", "getDna StatusCode: " + response.code(), null);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (!opDone.compareAndSet(false, true)) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            if (code != null) {
                                result.error("get_dna_error", msg + " [" + code + "]", code);
                            } else {
                                result.error("get_dna_error", msg, code);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }
                });
            });
        });
    }

    /**
     * Replies with the lock's record count, or 0 when the body is null. It follows the same queue
     * and auto-disconnect rules as getDna.
     */
    private void handleGetOperationRecordCount(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for getOperationRecordCount", null);
                finishBleOp();
                return;
            }
            final AtomicBoolean done = new AtomicBoolean(false);
            withConnection(action, result, (didAutoConnect) -> {
                BlinkyAction action2 = new BlinkyAction();
                action2.setBaseAuthAction(action);

                client.getRecordNum(action2, new FunCallback<Integer>() {
                    @Override
                    public void onResponse(Response<Integer> response) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                Integer count = response.body();
                                result.success(count != null ? count : 0);
                            } else {
                                result.error("record_count_failed", "getOperationRecordCount StatusCode: " + response.code(), null);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            // From here on, the code is appended to the message only when a
                            // message exists. With a null message the error text stays null, and
                            // the code still travels in the details.
                            if (code != null && msg != null) {
                                result.error("record_count_error", msg + " [" + code + "]", code);
                            } else {
                                result.error("record_count_error", msg, code);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }
                });
            });
        });
    }

    /**
     * Pages through lock records with repeated syncLockRecord calls that all share one callback
     * object. Every page is collected into one list, which is returned when the lock reports no
     * more data. On status 0xEC, whether it comes in a response or in an exception, the method
     * switches between log versions 1 and 2 once and restarts from the first index.
     */
    private void handleGetOperationRecordList(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for getOperationRecordList", null);
                finishBleOp();
                return;
            }

            Integer startIndex = asInt(args.get("startIndex"));
            Integer count = asInt(args.get("count"));
            Integer logVersion = asInt(args.get("logVersion"));

            // Example defaults: count missing or 0 gives a page size of 10, logVersion missing or
            // -1 gives version 1, and startIndex -5 gives a start of 0 (see below).
            final int readCount = (count != null && count > 0) ? count : 10;
            final int initialVersion = (logVersion != null && logVersion > 0) ? logVersion : 1;

            final List<Map<String, Object>> records = new ArrayList<>();
            final AtomicBoolean done = new AtomicBoolean(false);
            final AtomicBoolean triedFallback = new AtomicBoolean(false);
            // One-element arrays hold the page start and the current log version. Both change
            // between pages, but lambdas and anonymous classes can only capture effectively final
            // locals.
            final int[] start = {(startIndex != null && startIndex >= 0) ? startIndex : 0};
            final int[] versionRef = {initialVersion};

            withConnection(action, result, (didAutoConnect) -> {
                FunCallback<LockRecordDataResult> recordCallback = new FunCallback<LockRecordDataResult>() {
                    @Override
                    public void onResponse(Response<LockRecordDataResult> response) {
                        mainHandler.post(() -> {
                            // done is only read here. The terminal branches set it, so pages
                            // arriving after the final reply are ignored.
                            if (done.get()) {
                                return;
                            }
                            if (!response.isSuccessful() || response.body() == null) {
                                // Fallback example: a version-1 read that gets 0xEC switches to
                                // version 2, resets start to the original index, drops anything
                                // collected so far and asks again. A second 0xEC, or any other
                                // failure, ends with record_list_failed.
                                if (response.code() == 0xEC && triedFallback.compareAndSet(false, true)) {
                                    versionRef[0] = (versionRef[0] == 1) ? 2 : 1;
                                    start[0] = (startIndex != null && startIndex >= 0) ? startIndex : 0;
                                    records.clear();
                                    SyncLockRecordAction retry = new SyncLockRecordAction(start[0], readCount, versionRef[0]);
                                    retry.setBaseAuthAction(action);
                                    // Here this is the anonymous callback, not the plugin, because
                                    // a lambda does not rebind this. Reusing it keeps every page
                                    // on the same shared state.
                                    client.syncLockRecord(retry, this);
                                    return;
                                }
                                done.set(true);
                                result.error("record_list_failed", "getOperationRecordList StatusCode: " + response.code(), null);
                                if (didAutoConnect) {
                                    try {
                                        safeDisconnect();
                                    } catch (Throwable ignored) {
                                    }
                                }
                                finishBleOp();
                                return;
                            }

                            LockRecordDataResult data = response.body();
                            // Each page is converted with the version in force when it arrived, so
                            // every record's logVersion tells Dart which layout it came from. A
                            // page whose list cannot be found adds no records.
                            List<?> pageList = extractRecordList(data, versionRef[0]);
                            if (pageList != null) {
                                for (Object item : pageList) {
                                    records.add(recordToMap(item, versionRef[0]));
                                }
                            }

                            // More data?
                            boolean more =
                                    (getBoolByReflection(data, "isMoreData") != null) ? getBoolByReflection(data, "isMoreData") :
                                            (getBoolByReflection(data, "getMoreData") != null) ? getBoolByReflection(data, "getMoreData") :
                                                    false;
                            // more comes from isMoreData, else getMoreData, else false, so a
                            // result type with neither getter ends after one page. Next start:
                            // logNum when positive, else this page's size, else the page size.
                            // Example: start 0 with a 10-record page and no logNum gives 10;
                            // logNum 6 gives 6.
                            if (more) {
                                Integer logNum = getIntByReflection(data, "getLogNum");
                                int step = (logNum != null && logNum > 0) ? logNum :
                                        (pageList != null ? pageList.size() : readCount);
                                start[0] += step;

                                SyncLockRecordAction retry = new SyncLockRecordAction(start[0], readCount, versionRef[0]);
                                retry.setBaseAuthAction(action);
                                client.syncLockRecord(retry, this);
                            } else {
                                // compareAndSet guards the final reply, so a duplicate last page
                                // cannot reply or release the queue twice.
                                if (!done.compareAndSet(false, true)) {
                                    return;
                                }
                                result.success(records);
                                if (didAutoConnect) {
                                    try {
                                        safeDisconnect();
                                    } catch (Throwable ignored) {
                                    }
                                }
                                finishBleOp();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (done.get()) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            if (code != null && msg != null) {
                                msg = msg + " [" + code + "]";
                            }
                            if (code != null && code == 0xEC && triedFallback.compareAndSet(false, true)) {
                                versionRef[0] = (versionRef[0] == 1) ? 2 : 1;
                                start[0] = (startIndex != null && startIndex >= 0) ? startIndex : 0;
                                records.clear();
                                SyncLockRecordAction retry = new SyncLockRecordAction(start[0], readCount, versionRef[0]);
                                retry.setBaseAuthAction(action);
                                client.syncLockRecord(retry, this);
                            } else {
                                done.set(true);
                                result.error("record_list_error", msg, code);
                                if (didAutoConnect) {
                                    try {
                                        safeDisconnect();
                                    } catch (Throwable ignored) {
                                    }
                                }
                                finishBleOp();
                            }
                        });
                    }
                };

                // The first request uses the defaults computed above. Every later page and the
                // version fallback reuse recordCallback.
                SyncLockRecordAction recordAction = new SyncLockRecordAction(start[0], readCount, versionRef[0]);
                recordAction.setBaseAuthAction(action);
                client.syncLockRecord(recordAction, recordCallback);
            });
        });
    }

    /**
     * Collects the lock's keys, one key per response, into a list, and replies once the lock stops
     * signalling more. Entries are gathered across many callbacks from a single syncLockKey
     * request.
     */
    private void handleSyncLockKeys(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for syncLockKeys", null);
                finishBleOp();
                return;
            }
            final List<Map<String, Object>> keys = new ArrayList<>();
            final AtomicBoolean done = new AtomicBoolean(false);
            withConnection(action, result, (didAutoConnect) -> {
                // Current phone time in seconds, narrowed to int by the cast.
                SyncLockKeyAction syncAction = new SyncLockKeyAction((int) (System.currentTimeMillis() / 1000));
                syncAction.setBaseAuthAction(action);

                client.syncLockKey(syncAction, new FunCallback<LockKeyResult>() {
                    @Override
                    public void onResponse(Response<LockKeyResult> response) {
                        mainHandler.post(() -> {
                            if (done.get()) {
                                return;
                            }
                            LockKeyResult item = response.body();
                            if (item != null) {
                                // Skip entries whose keyNum is 0
                                Integer keyNum = getIntByReflection(item, "getKeyNum");
                                // A missing keyNum getter counts as non-zero, so such entries are
                                // kept.
                                if (keyNum == null || keyNum != 0) {
                                    keys.add(lockKeyResultToMap(item));
                                }
                            }

                            boolean more = false;
                            int code = response.code();
                            // Status 0x10: more entries follow
                            if (code == 0x10) {
                                more = true;
                            }

                            // When the status is not 0x10, the item's own isMore or getMore flag
                            // decides. With neither getter, or no item, the sync ends. A failed
                            // response without a body therefore ends with success and the keys
                            // gathered so far.
                            if (!more && item != null) {
                                Boolean isMore = getBoolByReflection(item, "isMore");
                                if (isMore != null) {
                                    more = isMore;
                                } else {
                                    Boolean getMore = getBoolByReflection(item, "getMore");
                                    if (getMore != null) {
                                        more = getMore;
                                    }
                                }
                            }

                            if (!more) {
                                if (!done.compareAndSet(false, true)) {
                                    return;
                                }
                                result.success(keys);
                                if (didAutoConnect) {
                                    try {
                                        safeDisconnect();
                                    } catch (Throwable ignored) {
                                    }
                                }
                                finishBleOp();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            if (code != null && msg != null) {
                                result.error("sync_keys_error", msg + " [" + code + "]", code);
                            } else {
                                result.error("sync_keys_error", msg, code);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }
                });
            });
        });
    }

    /**
     * Adds a password key (key type 2) to the given key group over an authenticated link, with the
     * validity window from validTime. It replies with a map that uses the same keys as a
     * syncLockKeys entry, built from what was sent plus the lock's key id.
     */
    private void handleAddPasswordKey(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            String password = (String) args.get("password");
            Integer keyGroupId = asInt(args.get("keyGroupId"));
            @SuppressWarnings("unchecked")
            Map<String, Object> validTime = args.get("validTime") instanceof Map ? (Map<String, Object>) args.get("validTime") : null;

            // password and keyGroupId are checked before the MAC, so a call missing all three
            // reports the password and keyGroupId error.
            if (password == null || keyGroupId == null) {
                result.error("invalid_arguments", "password and keyGroupId are required", null);
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for addPasswordKey", null);
                finishBleOp();
                return;
            }

            final AtomicBoolean done = new AtomicBoolean(false);
            // Built before connecting, so a defaulted modifyTimestamp is the time the operation
            // started, not the time the lock was reached. The defaults are listed at
            // KeyValidTime.fromMap.
            final KeyValidTime vt = KeyValidTime.fromMap(validTime);

            withConnection(action, result, (didAutoConnect) -> {
                AddLockKeyAction addAction = new AddLockKeyAction();
                addAction.setBaseAuthAction(action);
                addAction.setAddedKeyType(2); // password
                addAction.setAddedKeyGroupId(keyGroupId);
                addAction.setLocalRemoteMode(1);
                addAction.setAuthorMode(vt.authMode);
                addAction.setPassword(password);
                addAction.setModifyTimestamp(vt.modifyTimestamp);
                addAction.setValidStartTime(vt.validStartTime);
                addAction.setValidEndTime(vt.validEndTime);
                addAction.setVaildNumber(vt.validNumber);
                addAction.setDayStartTimes(vt.dayStartTimes);
                addAction.setDayEndTimes(vt.dayEndTimes);
                // Receives the value derived from authMode (1 only when authMode is 2), not a
                // field sent by Dart.
                addAction.setVaildMode(vt.androidVaildMode);
                addAction.setWeek(vt.weeks);

                client.addLockKey(addAction, new FunCallback<AddLockKeyResult>() {
                    @Override
                    public void onResponse(Response<AddLockKeyResult> response) {
                        mainHandler.post(() -> {
                            if (done.get()) {
                                return;
                            }
                            // Ignore interim responses (status 0x10)
                            int code = response.code();
                            // An interim 0x10 reply neither answers nor releases the queue. The
                            // operation waits for a later callback from the same request.
                            if (code == 0x10) {
                                return;
                            }
                            if (response.isSuccessful() && response.body() != null) {
                                if (!done.compareAndSet(false, true)) {
                                    return;
                                }

                                AddLockKeyResult r = response.body();
                                // Two getter spellings are tried. If neither exists, the key id is
                                // reported as 0.
                                Integer lockKeyId = getIntByReflection(r, "getLockKeyID");
                                if (lockKeyId == null) {
                                    lockKeyId = getIntByReflection(r, "getLockKeyId");
                                }
                                if (lockKeyId == null) {
                                    lockKeyId = 0;
                                }

                                // Return the added key in the same shape as syncLockKeys entries
                                Map<String, Object> keyMap = new HashMap<>();
                                keyMap.put("lockMac", action.getMac());
                                keyMap.put("keyGroupId", keyGroupId);
                                keyMap.put("lockKeyId", lockKeyId);
                                // keyType, key and deleteFlag are echoed from the request, not
                                // read back from the lock.
                                keyMap.put("keyType", 2);
                                keyMap.put("key", password);
                                keyMap.put("authMode", vt.authMode);
                                keyMap.put("validNumber", vt.validNumber);
                                keyMap.put("validStartTime", vt.validStartTime);
                                keyMap.put("validEndTime", vt.validEndTime);
                                keyMap.put("weeks", vt.weeks);
                                keyMap.put("dayStartTimes", vt.dayStartTimes);
                                keyMap.put("dayEndTimes", vt.dayEndTimes);
                                keyMap.put("updateTime", vt.modifyTimestamp);
                                keyMap.put("deleteFlag", 0);
                                result.success(keyMap);

                                if (didAutoConnect) {
                                    try {
                                        safeDisconnect();
                                    } catch (Throwable ignored) {
                                    }
                                }
                                finishBleOp();
                            } else {
                                if (!done.compareAndSet(false, true)) {
                                    return;
                                }
                                result.error("add_password_key_failed", "addLockKey StatusCode: " + response.code(), null);
                                if (didAutoConnect) {
                                    try {
                                        safeDisconnect();
                                    } catch (Throwable ignored) {
                                    }
                                }
                                finishBleOp();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            if (code != null && msg != null) {
                                result.error("add_password_key_error", msg + " [" + code + "]", code);
                            } else {
                                result.error("add_password_key_error", msg, code);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }
                });
            });
        });
    }

    /**
     * Deletes a password key either by id or by its text, and an id above 0 takes precedence. For
     * example, {lockKeyId: 5, password: "1234"} deletes by id 5 with mode 0, while {lockKeyId: 0,
     * password: "1234"} uses delete mode 2 with the password.
     */
    private void handleDeletePasswordKey(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            Integer lockKeyId = asInt(args.get("lockKeyId"));
            String password = (String) args.get("password");

            // At least one selector must be usable. An id of 0 or less together with a null or
            // empty password is rejected before any connect.
            if ((lockKeyId == null || lockKeyId <= 0) && (password == null || password.length() == 0)) {
                result.error("invalid_arguments", "lockKeyId or password is required", null);
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for deletePasswordKey", null);
                finishBleOp();
                return;
            }

            final AtomicBoolean done = new AtomicBoolean(false);
            withConnection(action, result, (didAutoConnect) -> {
                DelLockKeyAction del = new DelLockKeyAction();
                del.setBaseAuthAction(action);
                del.setDeleteKeyType(2); // password
                if (lockKeyId != null && lockKeyId > 0) {
                    del.setDeleteMode(0);
                    del.setDeleteKeyID(lockKeyId);
                } else {
                    del.setDeleteMode(2);
                    del.setCardNumOrPsw(password);
                }

                client.delLockKey(del, new FunCallback() {
                    @Override
                    public void onResponse(Response response) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                result.success(null);
                            } else {
                                result.error("delete_password_key_failed", "delLockKey StatusCode: " + response.code(), null);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            if (code != null && msg != null) {
                                result.error("delete_password_key_error", msg + " [" + code + "]", code);
                            } else {
                                result.error("delete_password_key_error", msg, code);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }
                });
            });
        });
    }

    /**
     * Switches an existing password key on or off by id over an authenticated link, and replies
     * null on success.
     */
    private void handleSetPasswordKeyEnable(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            Integer lockKeyId = asInt(args.get("lockKeyId"));
            // A missing or non-boolean enabled counts as false, so such a call disables the key.
            boolean enabled = args.get("enabled") instanceof Boolean && (boolean) args.get("enabled");

            if (lockKeyId == null || lockKeyId <= 0) {
                result.error("invalid_arguments", "lockKeyId is required", null);
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for setPasswordKeyEnable", null);
                finishBleOp();
                return;
            }

            final AtomicBoolean done = new AtomicBoolean(false);
            withConnection(action, result, (didAutoConnect) -> {
                EnableLockKeyAction enableAction = new EnableLockKeyAction();
                enableAction.setBaseAuthAction(action);
                enableAction.setOperationMod(1);
                enableAction.setKeyType(2); // password
                enableAction.setKeyId(lockKeyId);
                enableAction.setKeyIdEn(enabled ? 1 : 0);

                client.enableLockKey(enableAction, new FunCallback() {
                    @Override
                    public void onResponse(Response response) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                result.success(null);
                            } else {
                                result.error("set_password_key_enable_failed", "enableLockKey StatusCode: " + response.code(), null);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            if (code != null && msg != null) {
                                result.error("set_password_key_enable_error", msg + " [" + code + "]", code);
                            } else {
                                result.error("set_password_key_enable_error", msg, code);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }
                });
            });
        });
    }

    /**
     * Replaces the password of an existing key by id. A non-success status reports its code inside
     * a details map, not as the plain code the other commands use.
     */
    private void handleModifyKeyPassword(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            Integer lockKeyId = asInt(args.get("lockKeyId"));
            String newPassword = (String) args.get("newPassword");

            if (lockKeyId == null || lockKeyId <= 0 || newPassword == null || newPassword.length() == 0) {
                result.error("invalid_arguments", "lockKeyId and newPassword are required", null);
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for modifyKeyPassword", null);
                finishBleOp();
                return;
            }

            final AtomicBoolean done = new AtomicBoolean(false);
            withConnection(action, result, (didAutoConnect) -> {
                ChangeKeyPwdAction changeAction = new ChangeKeyPwdAction();
                changeAction.setBaseAuthAction(action);
                changeAction.setLockKeyId(lockKeyId);
                changeAction.setNewPassword(newPassword);
                // Any throwable from setStatus is ignored, and the change request is still sent.
                try {
                    changeAction.setStatus(0);
                } catch (Throwable ignored) {
                }

                client.changeLockKeyPwd(changeAction, new FunCallback() {
                    @Override
                    public void onResponse(Response response) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                result.success(null);
                            } else {
                                int code = response.code();
                                Map<String, Object> details = new HashMap<>();
                                details.put("statusCode", code);
                                // Details look like {statusCode: 5} for status 5, so Dart must
                                // read the map key rather than treating details as an int.
                                result.error("modify_password_key_failed", "changeLockKeyPwd StatusCode: " + code, details);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            if (code != null && msg != null) {
                                result.error("modify_password_key_error", msg + " [" + code + "]", code);
                            } else {
                                result.error("modify_password_key_error", msg, code);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }
                });
            });
        });
    }

    /**
     * Rewrites the validity window of key lockKeyId with the same KeyValidTime defaults as
     * addPasswordKey. A missing validTime map sends those defaults, not the key's current window.
     */
    private void handleModifyKeyTime(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            Integer lockKeyId = asInt(args.get("lockKeyId"));
            @SuppressWarnings("unchecked")
            Map<String, Object> validTime = args.get("validTime") instanceof Map ? (Map<String, Object>) args.get("validTime") : null;

            if (lockKeyId == null || lockKeyId <= 0) {
                result.error("invalid_arguments", "lockKeyId is required", null);
                finishBleOp();
                return;
            }

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for modifyKeyTime", null);
                finishBleOp();
                return;
            }

            final AtomicBoolean done = new AtomicBoolean(false);
            final KeyValidTime vt = KeyValidTime.fromMap(validTime);

            withConnection(action, result, (didAutoConnect) -> {
                ModifyKeyAction modifyAction = new ModifyKeyAction();
                modifyAction.setBaseAuthAction(action);
                // setStatus below is wrapped the same way as in modifyKeyPassword: a throwable
                // from it is ignored, and the modify request still goes out.
                modifyAction.setChangeMode(1);
                modifyAction.setChangeID(lockKeyId);
                modifyAction.setAuthorMode(vt.authMode);
                modifyAction.setValidStartTime(vt.validStartTime);
                modifyAction.setValidEndTime(vt.validEndTime);
                modifyAction.setWeeks(vt.weeks);
                modifyAction.setDayStartTimes(vt.dayStartTimes);
                modifyAction.setDayEndTimes(vt.dayEndTimes);
                modifyAction.setVaildNumber(vt.validNumber);
                modifyAction.setModifyTimestamp(vt.modifyTimestamp);
                try {
                    modifyAction.setStatus(0);
                } catch (Throwable ignored) {
                }

                client.modifyLockKey(modifyAction, new FunCallback() {
                    @Override
                    public void onResponse(Response response) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                result.success(null);
                            } else {
                                result.error("modify_key_time_failed", "modifyLockKey StatusCode: " + response.code(), null);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            if (code != null && msg != null) {
                                result.error("modify_key_time_error", msg + " [" + code + "]", code);
                            } else {
                                result.error("modify_key_time_error", msg, code);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }
                });
            });
        });
    }

    /**
     * Sends WiFi network settings to a lock over an authenticated link. With
     * needListenCallbackStatus, the reply's operMode is pushed to wifi_provisioning and also
     * decides the outcome. Without it, any successful reply is a success and the link is kept.
     */
    private void handleStartWifiProvisioning(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            Object wifiObj = args.get("wifiConfig");
            if (!(wifiObj instanceof Map)) {
                result.error("invalid_arguments", "wifiConfig is required", null);
                finishBleOp();
                return;
            }
            // Unchecked cast; the keys inside wifiConfig are read only by buildWifiNetworkAction.
            Map<String, Object> wifiConfig = (Map<String, Object>) wifiObj;

            BlinkyAuthAction action = buildAuthActionFromMap(args);
            if (action == null) {
                result.error("invalid_arguments", "mac is required for startWifiProvisioning", null);
                finishBleOp();
                return;
            }
            // A missing or non-boolean flag counts as false.
            final boolean needListenCallbackStatus = wifiConfig.get("needListenCallbackStatus") instanceof Boolean
                    && (boolean) wifiConfig.get("needListenCallbackStatus");
            // Build core net config
            BLEWiFiNetworkConfigAction netAction = buildWifiNetworkAction(action, wifiConfig);
            final AtomicBoolean done = new AtomicBoolean(false);
            withConnection(action, result, (didAutoConnect) -> {
                client.configWiFiDeviceNetwork(netAction, new FunCallback<RfSignRegResult>() {
                    @Override
                    public void onResponse(Response<RfSignRegResult> response) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            // The null check on response lets the error text below print "null"
                            // instead of throwing.
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                RfSignRegResult rr = response.body();
                                int operMode = rr.getOperMode();

                                // Optionally push to event channel
                                if (needListenCallbackStatus) {
                                    // Read directly here, since this already runs on the main
                                    // looper. With no listener the status is not pushed, but it
                                    // still decides the reply.
                                    EventChannel.EventSink sink = wifiProvisioningEventSink;
                                    if (sink != null) {
                                        Map<String, Object> payload = new HashMap<>();
                                        payload.put("wifiStatus", operMode);
                                        String moduleMac = rr.getModuleMac();
                                        payload.put("rfModuleMac", moduleMac != null ? moduleMac : "");
                                        payload.put("originalRfModuleMac", moduleMac != null ? moduleMac : "");
                                        payload.put("lockMac", action.getMac());
                                        sink.success(payload);
                                    }

                                    // operMode == 4/5 视为完成
                                    if (operMode == 4 || operMode == 5) {
                                        result.success(null);
                                    } else {
                                        result.error("wifi_provisioning_failed", "wifiStatus: " + operMode, operMode);
                                    }
                                    if (didAutoConnect) {
                                        try {
                                            safeDisconnect();
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                } else {
                                    // 未监听时收到结果即视为成功
                                    result.success(null);
                                }
                                finishBleOp();
                                return;
                            }
                            result.error("start_wifi_provisioning_failed", "configWiFiDeviceNetwork StatusCode: " + (response == null ? "null" : response.code()), null);
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mainHandler.post(() -> {
                            if (!done.compareAndSet(false, true)) {
                                return;
                            }
                            Integer code = getHxbleErrorCode(throwable);
                            String msg = throwable.getMessage();
                            if (code != null && msg != null) {
                                result.error("start_wifi_provisioning_error", msg + " [" + code + "]", code);
                            } else {
                                result.error("start_wifi_provisioning_error", msg, code);
                            }
                            if (didAutoConnect) {
                                try {
                                    safeDisconnect();
                                } catch (Throwable ignored) {
                                }
                            }
                            finishBleOp();
                        });
                    }
                });
            });
        });
    }

    /**
     * Pairs a gateway-type device and hands it WiFi settings in one queued operation: addDevice,
     * then pairSuccessInd with the returned credentials, then configWiFiDeviceNetwork, all without
     * withConnection. Any open link is dropped first and the chain starts 500 ms later. Success
     * leaves the link open. Every failure except an addDevice exception disconnects.
     */
    private void handleStartGatewayProvisioning(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        enqueueBleOp(() -> {
            Map<String, Object> args = requireMap(call, result);
            if (args == null) {
                finishBleOp();
                return;
            }

            String mac = (String) args.get("mac");
            Integer chipType = asInt(args.get("chipType"));
            if (mac == null || chipType == null) {
                result.error("invalid_arguments", "mac and chipType are required", null);
                finishBleOp();
                return;
            }

            Object wifiObj = args.get("wifiConfig");
            if (!(wifiObj instanceof Map)) {
                result.error("invalid_arguments", "wifiConfig is required", null);
                finishBleOp();
                return;
            }
            @SuppressWarnings("unchecked") Map<String, Object> wifiConfig = (Map<String, Object>) wifiObj;

            // Pre-step (gateway) : disconnect previous link, then add device and set gateway provisioning
            long delayMs = 0;
            try {
                // Drops any current link and defers the add by 500 ms. Errors here are ignored,
                // and the add goes ahead.
                if (client != null && client.isConnect()) {
                    safeDisconnect();
                    delayMs = CONNECT_DELAY_AFTER_DISCONNECT_MS;
                }
            } catch (Throwable ignored) {}

            // Everything below runs after delayMs (0 or 500). The queue stays held during the
            // wait, so no other operation can connect in between.
            mainHandler.postDelayed(() -> {
            String normalizedMac = normalizeMac(mac);
            HxjBluetoothDevice cached = scannedDeviceCache.get(normalizedMac);
            // Fallback match ignoring colons. For example, "aabbccddeeff" becomes "AABBCCDDEEFF",
            // which equals the cached key "AA:BB:CC:DD:EE:FF" with its colons removed,
            // case-insensitively.
            if (cached == null) {
                String compact = normalizedMac.replace(":", "");
                for (Map.Entry<String, HxjBluetoothDevice> e : scannedDeviceCache.entrySet()) {
                    if (e.getKey().replace(":", "").equalsIgnoreCase(compact)) {
                        cached = e.getValue();
                        break;
                    }
                }
            }
            final HxjBluetoothDevice cachedDevice = cached;

            // Same result as asInt with 900 as the default: an Integer is used as is, another
            // Number is narrowed, anything else gives 900.
            final int keyGroupId = (args.get("keyGroupId") instanceof Integer)
                    ? (int) args.get("keyGroupId")
                    : ((args.get("keyGroupId") instanceof Number) ? ((Number) args.get("keyGroupId")).intValue() : 900);

            BlinkyAuthAction.Builder addDeviceAuth = new BlinkyAuthAction.Builder().mac(mac);
            if (cachedDevice != null) {
                addDeviceAuth.hxjBluetoothDevice(cachedDevice);
            }
            BlinkyAuthAction tempAuth = addDeviceAuth.build();
            final AtomicBoolean done = new AtomicBoolean(false);
            client.addDevice(tempAuth, chipType, new FunCallback<DnaInfo>() {
                @Override
                public void onResponse(Response<DnaInfo> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        DnaInfo dnaInfo = response.body();

                        // Unlike handleAddDevice, the final auth falls back to the argument MAC
                        // when the lock reports none, and keeps the cached scan object.
                        BlinkyAuthAction.Builder b = new BlinkyAuthAction.Builder()
                                .mac(dnaInfo.getMac() != null ? dnaInfo.getMac() : mac)
                                .bleProtocolVer(dnaInfo.getProtocolVer())
                                .authCode(dnaInfo.getAuthorizedRoot())
                                .dnaKey(dnaInfo.getDnaAes128Key())
                                .keyGroupId(keyGroupId);
                        if (cachedDevice != null) {
                            b.hxjBluetoothDevice(cachedDevice);
                        }
                        BlinkyAuthAction finalAuth = b.build();

                        BlinkyAction okAction = new BlinkyAction();
                        okAction.setBaseAuthAction(finalAuth);
                        // Only the replies to Dart are posted. On success the WiFi request is
                        // issued straight from this callback, on whatever thread the library calls
                        // it.
                        client.pairSuccessInd(okAction, true, new FunCallback() {
                                    @Override
                                    public void onResponse(Response response1) {
                                        if (!response1.isSuccessful()) {
                                            mainHandler.post(() -> {
                                                if (!done.compareAndSet(false, true)) {
                                                    return;
                                                }
                                                result.error("pair_success_ind_failed", "gateway pairSuccessInd StatusCode: " + response1.code(), null);
                                                try {
                                                    safeDisconnect();
                                                } catch (Throwable ignored) {
                                                }
                                                finishBleOp();
                                            });
                                            return;
                                        }

                                        // Built on the final auth, so it carries the keys from the
                                        // DnaInfo just received, not keys from Dart.
                                        BLEWiFiNetworkConfigAction netAction = buildWifiNetworkAction(finalAuth, wifiConfig);
                                        client.configWiFiDeviceNetwork(netAction, new FunCallback<RfSignRegResult>() {
                                            @Override
                                            public void onResponse(Response<RfSignRegResult> response2) {
                                                mainHandler.post(() -> {
                                                    if (!done.compareAndSet(false, true)) {
                                                        return;
                                                    }
                                                    // Success needs only isSuccessful(). Neither the
                                                    // body nor operMode is inspected, unlike
                                                    // handleStartWifiProvisioning.
                                                    if (response2 != null && response2.isSuccessful()) {
                                                        result.success(null);
                                                        finishBleOp();
                                                        return;
                                                    }
                                                    result.error("start_wifi_provisioning_failed", "gateway configWiFiDeviceNetwork StatusCode: " + (response2 == null ? "null" : response2.code()), null);
                                                    try {
                                                        safeDisconnect();
                                                    } catch (Throwable ignored) {
                                                    }
                                                    finishBleOp();
                                                });
                                            }

                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                mainHandler.post(() -> {
                                                    if (!done.compareAndSet(false, true)) {
                                                        return;
                                                    }
                                                    Integer code = getHxbleErrorCode(throwable);
                                                    String msg = throwable.getMessage();
                                                    if (code != null && msg != null) {
                                                        result.error("start_wifi_provisioning_error", msg + " [" + code + "]", code);
                                                    } else {
                                                        result.error("start_wifi_provisioning_error", msg, code);
                                                    }
                                                    try {
                                                        safeDisconnect();
                                                    } catch (Throwable ignored) {
                                                    }
                                                    finishBleOp();
                                                });
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        mainHandler.post(() -> {
                                            if (!done.compareAndSet(false, true)) {
                                                return;
                                            }
                                            result.error("pair_success_ind_error", throwable.getMessage(), null);
                                            try {
                                                safeDisconnect();
                                            } catch (Throwable ignored) {
                                            }
                                            finishBleOp();
                                        });
                                    }
                                });
                        return;
                    }
                    mainHandler.post(() -> {
                        if (!done.compareAndSet(false, true)) {
                            return;
                        }
                        result.error("add_device_failed", "gateway addDevice StatusCode: " + response.code(), null);
                        try {
                            safeDisconnect();
                        } catch (Throwable ignored) {
                        }
                        finishBleOp();
                    });
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // An addDevice exception releases the queue without a disconnect.
                    mainHandler.post(() -> {
                        if (!done.compareAndSet(false, true)) {
                            return;
                        }
                        result.error("add_device_error", throwable.getMessage(), null);
                        finishBleOp();
                    });
                }
            });
            }, delayMs);
        });
    }

    /**
     * Maps Dart's wifiConfig keys onto the network config action. Defaults: configType 3,
     * updateTokenId false, tokenId, host, ssid and password "", port 0, autoGetIP true. Example:
     * {configType: 1, host: "h", port: 80} leaves SSID and password unset and uses automatic IP.
     */
    private static BLEWiFiNetworkConfigAction buildWifiNetworkAction(BlinkyAuthAction baseAuth, Map<String, Object> cfg) {
        BLEWiFiNetworkConfigAction netAction = new BLEWiFiNetworkConfigAction();
        netAction.setBaseAuthAction(baseAuth);
        int configType = (cfg.get("configType") instanceof Number)
                ? ((Number) cfg.get("configType")).intValue()
                : 3;
        netAction.setConfigType(configType);
        netAction.setShouldUpdateToken(cfg.get("updateTokenId") instanceof Boolean && (boolean) cfg.get("updateTokenId"));
        netAction.setTokenId(stringOrEmpty(cfg.get("tokenId")));

        // SSID and password are sent only when configType is not 1.
        if (configType != 1) {
            netAction.setSsid(stringOrEmpty(cfg.get("ssid")));
            netAction.setPassword(stringOrEmpty(cfg.get("password")));
        }

        netAction.setHost(stringOrEmpty(cfg.get("host")));
        netAction.setPort(cfg.get("port") instanceof Number ? ((Number) cfg.get("port")).intValue() : 0);

        // Only an explicit false switches to static addressing. Then ip, subnetwork (sent as the
        // subnet mask) and routerIP are sent, each "" when absent.
        boolean autoGetIP = !(cfg.get("autoGetIP") instanceof Boolean) || (boolean) cfg.get("autoGetIP");
        netAction.setShouldAutoGetIp(autoGetIP);
        if (!autoGetIP) {
            netAction.setIp(stringOrEmpty(cfg.get("ip")));
            netAction.setSubnetMask(stringOrEmpty(cfg.get("subnetwork")));
            netAction.setRouterIP(stringOrEmpty(cfg.get("routerIP")));
        }
        return netAction;
    }

    /**
     * String.valueOf turns any value into text: an int 1234 becomes "1234", and only null becomes
     * "".
     */
    private static String stringOrEmpty(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /**
     * Converts one key entry to the map Dart expects, reading each field by reflection so
     * different getter names in the result class are tolerated. Every numeric field falls back to
     * 0 when its getter is missing; lockMac and key may be null. keyGroupId comes from
     * getAppUserId first, then getKeyGroupId.
     */
    private static Map<String, Object> lockKeyResultToMap(LockKeyResult r) {
        Map<String, Object> map = new HashMap<>();
        map.put("lockMac", getStringByReflection(r, "getLockMac"));
        Integer keyGroupId = getIntByReflection(r, "getAppUserId");
        if (keyGroupId == null) {
            keyGroupId = getIntByReflection(r, "getKeyGroupId");
        }
        map.put("keyGroupId", keyGroupId != null ? keyGroupId : 0);

        Integer lockKeyId = getIntByReflection(r, "getKeyID");
        if (lockKeyId == null) {
            lockKeyId = getIntByReflection(r, "getLockKeyId");
        }
        map.put("lockKeyId", lockKeyId != null ? lockKeyId : 0);
        Integer keyType = getIntByReflection(r, "getKeyType");
        map.put("keyType", keyType != null ? keyType : 0);
        map.put("key", getStringByReflection(r, "getKey"));

        Integer authMode = getIntByReflection(r, "getAuthMode");
        map.put("authMode", authMode != null ? authMode : 0);
        Integer validNumber = getIntByReflection(r, "getVaildNumber");
        map.put("validNumber", validNumber != null ? validNumber : 0);
        Integer validStartTime = getIntByReflection(r, "getValidStartTime");
        map.put("validStartTime", validStartTime != null ? validStartTime : 0);
        Integer validEndTime = getIntByReflection(r, "getValidEndTime");
        map.put("validEndTime", validEndTime != null ? validEndTime : 0);
        Integer weeks = getIntByReflection(r, "getWeeks");
        map.put("weeks", weeks != null ? weeks : 0);
        Integer dayStartTimes = getIntByReflection(r, "getDayStartTimes");
        map.put("dayStartTimes", dayStartTimes != null ? dayStartTimes : 0);
        Integer dayEndTimes = getIntByReflection(r, "getDayEndTimes");
        map.put("dayEndTimes", dayEndTimes != null ? dayEndTimes : 0);
        Integer updateTime = getIntByReflection(r, "getUpdateTime");
        map.put("updateTime", updateTime != null ? updateTime : 0);
        Integer deleteFlag = getIntByReflection(r, "getDeleteFlag");
        map.put("deleteFlag", deleteFlag != null ? deleteFlag : 0);
        return map;
    }

    /**
     * Builds a push_event map with the same keys Dart reads for parsed events, so one stream
     * serves both; timestamp is phone time in seconds. Unlike emitPushEvent, it always builds and
     * posts, and the post drops the map if no one listens.
     */
    private void emitDisconnectEvent(String mac, boolean isLinkLoss) {
        Map<String, Object> map = new HashMap<>();
        // EventType=-100 表示“断开连接”事件
        map.put("eventType", -100);
        map.put("lockMac", mac != null ? mac : "");
        map.put("isLinkLoss", isLinkLoss);
        map.put("timestamp", System.currentTimeMillis() / 1000);
        // raw is never null
        map.put("raw", "");
        mainHandler.post(() -> {
            EventChannel.EventSink sink = pushEventSink;
            if (sink != null) {
                sink.success(map);
            }
        });
    }

    /**
     * Turns a raw push report into a map in two passes. parseCommon supplies eventType, and
     * supplies eventFlag and timestamp through whichever getter names exist. parseData, on the
     * type from getEventType, then fills only keys still missing, and sets power from the battery
     * field whenever it returns an event. A parse exception keeps the map as far as it got, so
     * Dart still receives raw and cmdVersion.
     */
    private void emitPushEvent(String response, int cmdVersion, String lockMac) {
        if (pushEventSink == null) return;

        Map<String, Object> map = new HashMap<>();
        // raw is never null
        map.put("raw", response != null ? response : "");
        map.put("cmdVersion", cmdVersion);
        if (lockMac != null) {
            map.put("lockMac", lockMac);
        }

        try {
            // 1) 先用 EventPostDataParser.parseCommon 提取通用字段（eventType/eventFlag/timestamp）
            EventResponse<String> ev = EventPostDataParser.parseCommon(response);
            if (ev != null) {
                map.put("eventType", ev.EventType());
                Integer eventFlag = getIntByReflection(ev, "getEventFlag");
                if (eventFlag == null) eventFlag = getIntByReflection(ev, "getEventflag");
                if (eventFlag != null) map.put("eventFlag", eventFlag);

                Integer ts = getIntByReflection(ev, "getTimestamp");
                if (ts == null) ts = getIntByReflection(ev, "getTimeStamp");
                if (ts == null) ts = getIntByReflection(ev, "getEventTime");
                if (ts != null) map.put("timestamp", ts);
            }

            // 2) 再用 EventPostDataParser.parseData 提取 BasePushEvent，补充缺失字段与电量
            if (response != null && response.length() > 2) {
                // The second pass runs only for strings longer than two characters.
                int eventType = EventPostDataParser.getEventType(response);
                BasePushEvent base = EventPostDataParser.parseData(response, eventType);
                if (base != null) {
                    if (!map.containsKey("eventType")) map.put("eventType", base.getEventType());
                    if (!map.containsKey("eventFlag")) map.put("eventFlag", base.getEventFlag());
                    if (!map.containsKey("timestamp")) {
                        long bt = base.getEventTimeStamp();
                        // A zero or negative event timestamp counts as absent, leaving no
                        // timestamp key.
                        if (bt > 0) {
                            map.put("timestamp", bt);
                        }
                    }
                    // power is set only in this pass, so a report that parseData cannot read
                    // arrives without power.
                    map.put("power", base.getBattery());
                }
            }
        } catch (Throwable ignored) {
            // ignore
        }

        mainHandler.post(() -> {
            EventChannel.EventSink sink = pushEventSink;
            if (sink != null) {
                sink.success(map);
            }
        });
    }

    /**
     * Tries getters in a fixed order. For version 2: getLog2Array, then getLog2List; otherwise
     * getLog1Array, then getLog1List. After that, getLockLogV2List and getLockLogV1List are tried
     * for either version. Returns null when none yields a List.
     */
    private static List<?> extractRecordList(LockRecordDataResult data, int version) {
        if (data == null) return null;
        // Prefer version-specific array, then generic list
        List<?> list = null;
        if (version == 2) {
            list = getListByReflection(data, "getLog2Array");
            if (list == null) list = getListByReflection(data, "getLog2List");
        } else {
            list = getListByReflection(data, "getLog1Array");
            if (list == null) list = getListByReflection(data, "getLog1List");
        }
        if (list == null) {
            list = getListByReflection(data, "getLockLogV2List");
        }
        if (list == null) {
            list = getListByReflection(data, "getLockLogV1List");
        }
        return list;
    }

    /**
     * Copies the common record fields that exist into a map tagged with the log version, then
     * stores a JSON string of those same fields under raw. Example: a record with only recordType
     * 3 and recordTime 100 gives logVersion, recordType, recordTime, and raw holding a JSON object
     * of those three.
     */
    private static Map<String, Object> recordToMap(Object rec, int version) {
        Map<String, Object> m = new HashMap<>();
        m.put("logVersion", version);
        if (rec == null) {
            m.put("raw", "");
            return m;
        }

        Integer recordType = getIntByReflection(rec, "getRecordType");
        if (recordType != null) m.put("recordType", recordType);
        Integer recordTime = getIntByReflection(rec, "getRecordTime");
        if (recordTime != null) m.put("recordTime", recordTime);
        Integer power = getIntByReflection(rec, "getPower");
        if (power != null) m.put("power", power);

        Integer eventFlag = getIntByReflection(rec, "getEventflag");
        if (eventFlag == null) eventFlag = getIntByReflection(rec, "getEventFlag");
        if (eventFlag != null) m.put("eventFlag", eventFlag);

        // raw holds the parsed fields as JSON; falls back to the record's toString()
        try {
            // The copy is taken before raw is added, so the JSON never contains a raw key.
            // toString is used only if building the JSON throws.
            JSONObject json = new JSONObject(new HashMap<>(m));
            m.put("raw", json.toString());
        } catch (Exception e) {
            m.put("raw", rec.toString());
        }
        return m;
    }

    /**
     * WiFi provisioning push channel
     */
    private EventChannel wifiProvisioningEventChannel;
    /**
     * Written by WifiProvisioningStreamHandler; read by the link callback and by
     * handleStartWifiProvisioning. While it is null, WiFi status pushes are dropped.
     */
    private EventChannel.EventSink wifiProvisioningEventSink;

    // --- Scan event channel stream handler ---
    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        // The sink is stored before the checks, so a later permission denial or scan failure still
        // reaches this listener. A numeric argument is the timeout in ms; 0 or a non-number means
        // scan until cancelled.
        scanEventSink = events;

        int timeoutMs = 0;
        if (arguments instanceof Number) {
            timeoutMs = ((Number) arguments).intValue();
        }
        if (activity == null) {
            events.error("no_activity", "Plugin is not attached to an Activity.", null);
            return;
        }

        if (!hasScanPermissions()) {
            // The timeout is parked until onRequestPermissionsResult, which starts the scan only
            // if every permission was granted and the listener is still there.
            pendingScanTimeoutMs = timeoutMs;
            requestScanPermissions();
            return;
        }
        startScanInternal(timeoutMs);
    }

    @Override
    public void onCancel(Object arguments) {
        // Clearing the sink first means results still being posted from the scanner are dropped.
        scanEventSink = null;
        stopScanInternal();
    }

    // WiFi provisioning status stream
    private final class WifiProvisioningStreamHandler implements EventChannel.StreamHandler {
        @Override
        public void onListen(Object arguments, EventChannel.EventSink events) {
            // Listening also registers the link callback. The callback stays set after cancel and
            // then simply finds this sink null.
            wifiProvisioningEventSink = events;

            try {
                if (client != null) {
                    client.setLinkCallBack(linkCallback);
                }
            } catch (Throwable ignored) {}
        }

        @Override
        public void onCancel(Object arguments) {
            wifiProvisioningEventSink = null;
        }
    }

    // --- Event channel stream handler for push_event channel (parsed push payloads) ---
    private final class PushEventStreamHandler implements EventChannel.StreamHandler {
        @Override
        public void onListen(Object arguments, EventChannel.EventSink events) {
            // Same registration as the WiFi handler, so listening to either stream is enough to
            // start receiving link events.
            pushEventSink = events;

            try {
                if (client != null) {
                    client.setLinkCallBack(linkCallback);
                }
            } catch (Throwable ignored) {}
        }
        @Override
        public void onCancel(Object arguments) {
            pushEventSink = null;
        }
    }

    // --- Scanning implementation ---
    private void startScanInternal(int timeoutMs) {
        // Without an engine context no scan starts, and the listener receives no error.
        if (applicationContext == null) return;
        // Cancel previous scan if any
        if (isScanning) {
            stopScanInternal();
        }
        isScanning = true;

        // Each start takes a new session number, and each stop also bumps it, so only the newest
        // scan's timeout can stop scanning.
        final int mySession = ++scanSessionId;
        cancelPendingStopScanRunnable();

        // With no timeout the scanner gets Integer.MAX_VALUE. The scan then ends through onCancel
        // or a BLE command, since withConnection stops scans before connecting.
        final int effectiveTimeout = (timeoutMs > 0) ? timeoutMs : Integer.MAX_VALUE;

        if (timeoutMs > 0) {
            pendingStopScanRunnable = () -> {
                // Example: scan A takes session 1 with a 5000 ms timeout. A restart stops it
                // (session 2) and starts B as session 3. If A's runnable still fires, 1 ≠ 3, and
                // it returns without touching B.
                if (scanSessionId != mySession) return;
                stopScanInternal();
                // notify dart end-of-stream
                mainHandler.post(() -> {
                    EventChannel.EventSink sink = scanEventSink;
                    if (sink != null) sink.endOfStream();
                });
            };

            mainHandler.postDelayed(pendingStopScanRunnable, timeoutMs);
        }

        HxjScanner.getInstance().startScan(effectiveTimeout, applicationContext, new HxjScanCallback() {
            @Override
            public void onHxjScanResults(List<HxjBluetoothDevice> results) {
                super.onHxjScanResults(results);
                // Results that arrive with no listener are neither cached nor sent.
                if (scanEventSink == null) return;
                List<Map<String, Object>> out = new ArrayList<>();
                for (HxjBluetoothDevice r : results) {
                    String macKey = r.getMac();
                    if (macKey != null) {
                        // Each reported device replaces any earlier entry for the same upper-cased
                        // MAC, so later commands attach the most recent scan object. Devices
                        // without a MAC are sent to Dart but not cached.
                        scannedDeviceCache.put(normalizeMac(macKey), r);
                    }
                    Map<String, Object> m = new HashMap<>();
                    m.put("mac", macKey);
                    m.put("name", getStringByReflection(r, "getName"));
                    m.put("rssi", r.getRssi());
                    m.put("isPaired", r.isPaired());
                    m.put("isDiscoverable", r.isDiscoverable());
                    m.put("chipType", r.getChipType());
                    // modernProtocol and lockType are added only when the device class has those
                    // getters, so Dart must treat them as optional.
                    Boolean isCmdV1 = getBoolByReflection(r, "isModernProtocol");
                    if (isCmdV1 == null) isCmdV1 = getBoolByReflection(r, "getModernProtocol");
                    if (isCmdV1 != null) m.put("modernProtocol", isCmdV1);

                    Integer lockType = getIntByReflection(r, "getLockType");
                    if (lockType != null) m.put("lockType", lockType);
                    out.add(m);
                }
                mainHandler.post(() -> {
                    EventChannel.EventSink sink = scanEventSink;
                    if (sink != null) sink.success(out);
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                mainHandler.post(() -> {
                    EventChannel.EventSink sink = scanEventSink;
                    if (sink != null) {
                        // The numeric error code travels as the message text, with no details.
                        sink.error("scan_failed", String.valueOf(errorCode), null);
                    }
                });
            }
        });
    }

    /**
     * Does nothing when no scan is running, so callers need not check first.
     */
    private void stopScanInternal() {
        if (isScanning) {
            isScanning = false;
            // Invalidate current session so pending timeouts won't kill a future scan.
            scanSessionId++;
            cancelPendingStopScanRunnable();
            try {
                // Exceptions from the scanner's stop are swallowed; the flag and session number
                // are already updated.
                HxjScanner.getInstance().stopScan();
            } catch (Exception ignore) {
            }
        }
    }

    private void cancelPendingStopScanRunnable() {
        if (pendingStopScanRunnable != null) {
            mainHandler.removeCallbacks(pendingStopScanRunnable);
            pendingStopScanRunnable = null;
        }
    }

    /**
     * From API level S onward, both BLUETOOTH_SCAN and BLUETOOTH_CONNECT must be granted; earlier
     * levels need fine location. Without an Activity it answers false.
     */
    private boolean hasScanPermissions() {
        if (activity == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Asks for exactly the set hasScanPermissions checks. The answer comes back in
     * onRequestPermissionsResult under REQUEST_CODE_BLE_PERMISSIONS.
     */
    private void requestScanPermissions() {
        if (activity == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                    REQUEST_CODE_BLE_PERMISSIONS
            );
        } else {
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_BLE_PERMISSIONS
            );
        }
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_BLE_PERMISSIONS) {
            return false;
        }
        boolean granted = true;
        // An empty grantResults array leaves granted true, so the scan then starts as if every
        // permission were granted.
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // The parked timeout is cleared on both outcomes, so a later result cannot start a scan
        // with a stale value.
        Integer pending = pendingScanTimeoutMs;
        pendingScanTimeoutMs = null;
        if (!granted) {
            EventChannel.EventSink sink = scanEventSink;
            if (sink != null) {
                sink.error("permission_denied", "Bluetooth scan permissions are not granted.", null);
            }
            return true;
        }
        int timeout = (pending != null) ? pending : 0;
        // If Dart cancelled while the prompt was open, no scan is started.
        if (scanEventSink == null) {
            return true;
        }
        startScanInternal(timeout);
        return true;
    }

    // --- Activity plugin lifecycle ---
    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        // Registers for permission results on every attach; onDetachedFromActivity removes the
        // registration.
        activityBinding = activityPluginBinding;
        activity = activityBinding.getActivity();
        activityPluginBinding.addRequestPermissionsResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // A config change is treated as a full detach and reattach, so activity is briefly null,
        // and a scan listen in that window fails with no_activity.
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {
        onAttachedToActivity(activityPluginBinding);
    }

    @Override
    public void onDetachedFromActivity() {
        if (activityBinding != null) {
            activityBinding.removeRequestPermissionsResultListener(this);
            activityBinding = null;
        }
        activity = null;
    }

    // Utilities
    /**
     * Builds the auth action from the call arguments; applies only to that call.
     * A cached scan result for the MAC is attached when present.
     */
    private BlinkyAuthAction buildAuthActionFromMap(Map<String, Object> args) {
        // Returns null only when mac is missing. authCode, aesKey and protocolVer are set only
        // when present, and keyGroupId always gets a value.
        String mac = (String) args.get("mac");
        if (mac == null) return null;

        BlinkyAuthAction.Builder b = new BlinkyAuthAction.Builder().mac(mac);
        HxjBluetoothDevice cached = scannedDeviceCache.get(normalizeMac(mac));
        if (cached != null) {
            b.hxjBluetoothDevice(cached);
        }

        String auth = (String) args.get("authCode");
        if (auth != null) b.authCode(auth);

        String aes = (String) args.get("aesKey");
        if (aes != null) b.dnaKey(aes);

        Integer protocol = asInt(args.get("protocolVer"));
        if (protocol != null) b.bleProtocolVer(protocol);

        // keyGroupId defaults to 900
        Integer keyGroupId = asInt(args.get("keyGroupId"));
        b.keyGroupId(keyGroupId != null ? keyGroupId : 900);

        return b.build();
    }

    /**
     * Trims and upper-cases only; colons are kept. " aa:bb:cc:dd:ee:ff" becomes
     * "AA:BB:CC:DD:EE:FF", but "AABBCCDDEEFF" stays a different key. Callers must pass a non-null
     * value.
     */
    private static String normalizeMac(String mac) {
        return mac.trim().toUpperCase();
    }

    /**
     * Called once a usable link exists. didAutoConnect is false when the link to this MAC was
     * already open and true when withConnection made it. The continuation must reply and call
     * finishBleOp itself.
     */
    private interface ConnectionContinuation {
        void run(boolean didAutoConnect);
    }

    /**
     * BLE operation serialization: runs queued operations one at a time.
     */
    private final ArrayDeque<Runnable> bleOpQueue = new ArrayDeque<>();
    /**
     * Guarded by the bleOpQueue monitor. It is true from the moment an operation is posted until
     * finishBleOp finds the queue empty.
     */
    private boolean bleOpRunning;

    /**
     * Example: A arrives with the queue idle, so the flag is set and A is posted. B arrives while
     * A runs and is queued. A's finishBleOp posts B. B's finishBleOp finds the queue empty and
     * clears the flag.
     */
    private void enqueueBleOp(Runnable op) {
        synchronized (bleOpQueue) {
            if (bleOpRunning) {
                bleOpQueue.addLast(op);
                return;
            }
            bleOpRunning = true;
        }
        // Posting happens outside the lock, so the operation always runs later on the main looper,
        // never inside the caller.
        mainHandler.post(op);
    }

    /**
     * Hands the queue straight to the next operation without clearing the flag in between, so an
     * enqueue arriving at that moment still waits its turn. Each operation must call this once per
     * run: never calling it stalls every later command, and calling it twice lets two run
     * together.
     */
    private void finishBleOp() {
        Runnable next;
        synchronized (bleOpQueue) {
            next = bleOpQueue.pollFirst();
            if (next == null) {
                bleOpRunning = false;
                return;
            }
        }
        mainHandler.post(next);
    }

    /**
     * Ensure SDK is connected to the target mac.
     * If connected to another device, disconnect first.
     * Otherwise connect once, with one retry for retriable status codes.
     */
    private void withConnection(BlinkyAuthAction action, MethodChannel.Result result, ConnectionContinuation continuation) {
        // The MAC is read defensively. A missing MAC replies and releases the queue here, so the
        // continuation never runs.
        String mac = null;
        try {
            mac = action.getMac();
        } catch (Exception ignored) {
        }
        if (mac == null || mac.length() == 0) {
            result.error("invalid_arguments", "mac is required", null);
            finishBleOp();
            return;
        }

        // Already linked to this MAC, so the command runs at once with no scan stop, disconnect or
        // delay.
        if (isConnectedToMac(mac)) {
            continuation.run(false);
            return;
        }

        // Read before stopScanInternal, which clears isScanning, so the delay can still tell that
        // a scan was just stopped.
        boolean scanningBefore = isScanning;
        try {
            stopScanInternal();
        } catch (Throwable ignored) {}

        long connectDelayMs;
        try {
            boolean connected = (client != null && client.isConnect());
            if (connected) {
                safeDisconnect();
                connectDelayMs = CONNECT_DELAY_AFTER_DISCONNECT_MS;
            } else {
                // Example: with no link and a scan running, the wait is 200 ms; with no link and
                // no scan, 100 ms; if another lock was linked, 500 ms after the disconnect
                // request.
                connectDelayMs = scanningBefore ? CONNECT_DELAY_AFTER_SCAN_STOP_MS : CONNECT_DELAY_DEFAULT_MS;
            }
        } catch (Throwable ignored) {
            connectDelayMs = scanningBefore ? CONNECT_DELAY_AFTER_SCAN_STOP_MS : CONNECT_DELAY_DEFAULT_MS;
        }

        final String targetMac = mac;
        // The first attempt allows one retry, and the MAC used later for cache removal is the one
        // from the action.
        mainHandler.postDelayed(() -> attemptConnect(action, targetMac, result, continuation, 1), connectDelayMs);
    }

    /**
     * Sends onlyConnectAuth. On success it waits 300 ms, then runs the continuation with true.
     * Example with retries 1: a first reply of 0x85 schedules a second attempt 1000 ms later with
     * retries 0. If that one also returns 0x85, the call ends with connect_failed.
     */
    private void attemptConnect(BlinkyAuthAction action,
                                String mac,
                                MethodChannel.Result result,
                                ConnectionContinuation continuation,
                                int retries) {
        if (client == null) {
            result.error("connect_error", "client not initialized", null);
            finishBleOp();
            return;
        }

        // done is created per attempt, so a retry gets a fresh guard while duplicate callbacks of
        // one attempt are dropped.
        final AtomicBoolean done = new AtomicBoolean(false);
        BlinkyAction connectAction = new BlinkyAction();
        connectAction.setBaseAuthAction(action);
        client.onlyConnectAuth(connectAction, new FunCallback() {
            @Override
            public void onResponse(Response response) {
                mainHandler.post(() -> {
                    if (!done.compareAndSet(false, true)) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // Short settle delay after auth success.
                        mainHandler.postDelayed(() -> continuation.run(true), POST_CONNECT_SETTLE_MS);
                        return;
                    }
                    int code = response.code();
                    if (retries > 0 && isRetriableConnectCode(code)) {
                        scheduleConnectRetry(action, mac, result, continuation, retries);
                        return;
                    }
                    // A non-retriable status, or any status once retries is 0, ends the command
                    // here with connect_failed.
                    result.error("connect_failed", "connect StatusCode: " + code, null);
                    finishBleOp();
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                mainHandler.post(() -> {
                    if (!done.compareAndSet(false, true)) {
                        return;
                    }
                    Integer code = getHxbleErrorCode(throwable);
                    // An exception retries only when a code can be read from the throwable and it
                    // is in the retriable set. Without a code it fails at once.
                    if (retries > 0 && code != null && isRetriableConnectCode(code)) {
                        scheduleConnectRetry(action, mac, result, continuation, retries);
                        return;
                    }
                    String msg = throwable.getMessage();
                    if (code != null) {
                        result.error("connect_error", msg + " [" + code + "]", code);
                    } else {
                        result.error("connect_error", msg, code);
                    }
                    finishBleOp();
                });
            }
        });
    }

    /**
     * Removing the cache entry affects only actions built later; the action retried here still
     * holds whatever device it was built with.
     */
    private void scheduleConnectRetry(BlinkyAuthAction action,
                                      String mac,
                                      MethodChannel.Result result,
                                      ConnectionContinuation continuation,
                                      int retries) {
        // Drop the cached device, disconnect, then retry after a cooldown.
        scannedDeviceCache.remove(normalizeMac(mac));
        try {
            safeDisconnect();
        } catch (Throwable ignored) {
        }

        mainHandler.postDelayed(() -> attemptConnect(action, mac, result, continuation, retries - 1),
                CONNECT_RETRY_COOLDOWN_MS);
    }

    /**
     * Any exception, including one from a null client, counts as not connected.
     */
    private boolean isConnectedToMac(String mac) {
        try {
            if (!client.isConnect()) return false;
            String connected = getStringByReflection(client, "getCurrentConnectLockMac");
            if (connected == null) return false;
            return normalizeMac(connected).equals(normalizeMac(mac));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the first numeric value found, or null when the throwable has none of these getters.
     * A code of 0 is returned as is, not treated as missing.
     */
    private static Integer getHxbleErrorCode(Throwable t) {
        if (t == null) return null;
        // Tries the known error-code getters in order.
        Integer code = getIntByReflection(t, "getmErrorCode");
        if (code != null) return code;
        code = getIntByReflection(t, "getErrorCode");
        if (code != null) return code;
        return getIntByReflection(t, "getCode");
    }

    /**
     * Does nothing when no link is up. Otherwise it issues disConnectBle and returns at once,
     * ignoring the outcome, so the link may still be up on return. withConnection waits 500 ms
     * after calling it before connecting.
     */
    private void safeDisconnect() {
        if (client == null || !client.isConnect()) return;
        client.disConnectBle(new FunCallback() {
            @Override
            public void onResponse(Response response) {
                // ignore
            }

            @Override
            public void onFailure(Throwable throwable) {
                // ignore
            }
        });
    }

    /**
     * Replies invalid_arguments itself and returns null for missing or non-map arguments. Queued
     * callers must still call finishBleOp on that null.
     */
    private Map<String, Object> requireMap(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.arguments() == null || !(call.arguments() instanceof Map)) {
            result.error("invalid_arguments", "Arguments must be a Map", null);
            return null;
        }
        //noinspection unchecked
        return (Map<String, Object>) call.arguments();
    }

    /**
     * Narrows any Number with intValue: 3.9 becomes 3, and a Long of 4294967297 becomes 1. A
     * string such as "5" gives null.
     */
    private static Integer asInt(Object o) {
        if (o instanceof Integer) return (Integer) o;
        if (o instanceof Number) return ((Number) o).intValue();
        return null;
    }

    /**
     * The four reflection helpers call a public no-argument method by name. They return null when
     * the object is null, the method is missing or throws, or the value has the wrong type, which
     * lets the mapping code try alternative getter names.
     */
    private static String getStringByReflection(Object obj, String method) {
        if (obj == null) return null;
        try {
            Method m = obj.getClass().getMethod(method);
            Object v = m.invoke(obj);
            return v instanceof String ? (String) v : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Any Number is narrowed with intValue, so a long getter still yields an Integer, wrapped once
     * past Integer.MAX_VALUE.
     */
    private static Integer getIntByReflection(Object obj, String method) {
        if (obj == null) return null;
        try {
            Method m = obj.getClass().getMethod(method);
            Object v = m.invoke(obj);
            if (v instanceof Integer) return (Integer) v;
            if (v instanceof Number) return ((Number) v).intValue();
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Only a Boolean result counts. A getter returning a number or string gives null, and callers
     * then try another getter or use false.
     */
    private static Boolean getBoolByReflection(Object obj, String method) {
        if (obj == null) return null;
        try {
            Method m = obj.getClass().getMethod(method);
            Object v = m.invoke(obj);
            return (v instanceof Boolean) ? (Boolean) v : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * A non-List result, such as an array, gives null, and extractRecordList moves on to its next
     * getter name.
     */
    private static List<?> getListByReflection(Object obj, String method) {
        if (obj == null) return null;
        try {
            Method m = obj.getClass().getMethod(method);
            Object v = m.invoke(obj);
            return (v instanceof List) ? (List<?>) v : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Forwards whichever of success, error or notImplemented comes first and ignores every later
     * call. The atomic flag keeps this so even if callbacks race across threads.
     */
    private static final class OneShotResult implements MethodChannel.Result {
        private final MethodChannel.Result delegate;
        private final AtomicBoolean done = new AtomicBoolean(false);

        OneShotResult(MethodChannel.Result delegate) {
            this.delegate = delegate;
        }

        @Override
        public void success(Object result) {
            if (!done.compareAndSet(false, true)) {
                return;
            }
            delegate.success(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (!done.compareAndSet(false, true)) {
                return;
            }
            delegate.error(errorCode, errorMessage, errorDetails);
        }

        @Override
        public void notImplemented() {
            if (!done.compareAndSet(false, true)) {
                return;
            }
            delegate.notImplemented();
        }
    }

    /**
     * Immutable validity settings for a key, shared by addPasswordKey and modifyKeyTime.
     * androidVaildMode is derived from authMode, not read from Dart.
     */
    private static final class KeyValidTime {
        final int authMode;
        final int validStartTime;
        final int validEndTime;
        final int weeks;
        final int dayStartTimes;
        final int dayEndTimes;
        final int validNumber;
        final int modifyTimestamp;
        final int androidVaildMode;

        private KeyValidTime(
                int authMode,
                int validStartTime,
                int validEndTime,
                int weeks,
                int dayStartTimes,
                int dayEndTimes,
                int validNumber,
                int modifyTimestamp,
                int androidVaildMode
        ) {
            this.authMode = authMode;
            this.validStartTime = validStartTime;
            this.validEndTime = validEndTime;
            this.weeks = weeks;
            this.dayStartTimes = dayStartTimes;
            this.dayEndTimes = dayEndTimes;
            this.validNumber = validNumber;
            this.modifyTimestamp = modifyTimestamp;
            this.androidVaildMode = androidVaildMode;
        }

        static KeyValidTime fromMap(Map<String, Object> validTime) {
            // Seconds since the epoch, narrowed to int and computed once, so the no-map default
            // and the fallback modifyTimestamp use the same value.
            int now = (int) (System.currentTimeMillis() / 1000);
            if (validTime == null) {
                // No map: authMode 1, start 0, end -1, weeks and day times 0, validNumber 255,
                // modifyTimestamp now, androidVaildMode 0.
                return new KeyValidTime(1, 0, -1, 0, 0, 0, 255, now, 0);
            }
            Integer authMode = HxjBleSdkPlugin.asInt(validTime.get("authMode"));
            Integer validStartTime = HxjBleSdkPlugin.asInt(validTime.get("validStartTime"));
            Integer validEndTime = HxjBleSdkPlugin.asInt(validTime.get("validEndTime"));
            Integer weeks = HxjBleSdkPlugin.asInt(validTime.get("weeks"));
            Integer dayStartTimes = HxjBleSdkPlugin.asInt(validTime.get("dayStartTimes"));
            Integer dayEndTimes = HxjBleSdkPlugin.asInt(validTime.get("dayEndTimes"));
            Integer validNumber = HxjBleSdkPlugin.asInt(validTime.get("validNumber"));
            Integer modifyTimestamp = HxjBleSdkPlugin.asInt(validTime.get("modifyTimestamp"));

            // A missing authMode, or one of 0 or less, becomes 1. Example: {authMode: 2, weeks:
            // 31} gives androidVaildMode 1 with start 0 and end -1, while {authMode: 0} gives
            // authMode 1 and androidVaildMode 0.
            int authModeVal = (authMode != null && authMode > 0) ? authMode : 1;
            int androidVaildMode = (authModeVal == 2) ? 1 : 0;
            // Only authMode and modifyTimestamp reject non-positive values. The other fields keep
            // any number given, including negatives, and fall back only when missing or
            // non-numeric.
            return new KeyValidTime(
                    authModeVal,
                    validStartTime != null ? validStartTime : 0,
                    validEndTime != null ? validEndTime : -1,
                    weeks != null ? weeks : 0,
                    dayStartTimes != null ? dayStartTimes : 0,
                    dayEndTimes != null ? dayEndTimes : 0,
                    validNumber != null ? validNumber : 255,
                    (modifyTimestamp != null && modifyTimestamp > 0) ? modifyTimestamp : now,
                    androidVaildMode
            );
        }
    }
}
