/*
 * Runs two Bluetooth remote-control workflows through an IHxjBleClient and reports each result
 * once, through a callback the caller supplies. Adding a key builds an AddLockKeyAction from the
 * remote's DNA key and validity window, then sends it in a single client call. Scan-and-bind is a
 * chain: scan for the strongest matching remote, fetch its DnaInfo, then bind the lock to it. Each
 * step starts only when the step before it succeeds. Both flows share the isStart flag, so when
 * either one finishes or stop() is called, pending responses from both are ignored.
 */
package com.example.hxjblinklibrary.blinkble.profile.other;

import android.content.Context;

import com.example.hxjblinklibrary.R;
import com.example.hxjblinklibrary.blinkble.entity.Response;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.AddLockKeyAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BLEKeyValidTimeParam;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleDeviceBindLockAction;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BleRemoteControlBindLockParam;
import com.example.hxjblinklibrary.blinkble.entity.requestaction.BlinkyAuthAction;
import com.example.hxjblinklibrary.blinkble.entity.reslut.AddLockKeyResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.BleDeviceBindLockResult;
import com.example.hxjblinklibrary.blinkble.entity.reslut.DnaInfo;
import com.example.hxjblinklibrary.blinkble.profile.IHxjBleClient;
import com.example.hxjblinklibrary.blinkble.profile.client.FunCallback;
import com.example.hxjblinklibrary.blinkble.profile.data.common.HxbleError;
import com.example.hxjblinklibrary.blinkble.profile.data.common.StatusCode;
import com.example.hxjblinklibrary.blinkble.scanner.HxjBluetoothDevice;
import com.example.hxjblinklibrary.blinkble.scanner.HxjScanCallback;
import com.example.hxjblinklibrary.blinkble.scanner.HxjScanner;

import java.util.List;

import om.example.hxjblinklibrary.IIIl;
import om.example.hxjblinklibrary.IIlI;
import om.example.hxjblinklibrary.lll1;

/**
 * The type parameter accepts any IHxjBleClient implementation. Every lock operation and every
 * removeFunCallback call goes through this one client.
 */
public class AddBleRemoteControlKeyHelper<T extends IHxjBleClient> {

    /** 搜索蓝牙遥控默认超时时间 */
    public static final long DEFAULT_SCAN_TIMEOUT_MS = 30000;

    /** 设备 RSSI 默认阈值，低于此值的设备被忽略 */
    public static final int DEFAULT_RSSI_THRESHOLD = -70;

    public static final String TAG = "";

    private final Context mContext;
    private final T bleClient;

    /**
     * These two fields are set by the matching start method and cleared by the terminal handlers
     * or by stop(). While a field is null, no caller is told the outcome of that flow.
     */
    private ScanAndBindCallback scanCallback;
    private AddKeyCallback addKeyCallback;

    /**
     * This flag is true from the start of a flow until its success, its error or stop(). Every
     * client and scan callback checks it first and drops late results once it is false.
     */
    private boolean isStart;

    public AddBleRemoteControlKeyHelper(Context context, T bleClient) {
        this.mContext = context;
        this.bleClient = bleClient;
    }

    /** 扫描并绑定门锁结果回调 */
    public interface ScanAndBindCallback {
        /** 蓝牙遥控绑定门锁成功 */
        void onSuccess(String bleRemoteMac, DnaInfo dnaInfo);

        /** 扫描到蓝牙遥控设备 */
        void onRemoteFound(String bleRemoteMac);

        void onError(String desc, int code);
    }

    /** 添加蓝牙遥控秘钥回调 */
    public interface AddKeyCallback {
        void onSuccess(AddLockKeyResult result);
        void onError(String desc, int code);
    }

    /**
     * 功能描述：用蓝牙遥控的 DNA 信息生成蓝牙遥控秘钥，并加到门锁
     *
     * @param bleRemoteDNAKey     蓝牙遥控的DNA秘钥，不能为空
     * @param sendAction          发送参数对象 {@link BlinkyAuthAction} 对象，不能为空
     * @param groupId             门锁的分组ID
     * @param bleRemoteValidTime  蓝牙遥控秘钥的有效时间参数，不能为空
     * @param callback            功能回调，不能为空
     */
    public void addRemoteControlKeyToLock(
            String bleRemoteDNAKey, BlinkyAuthAction sendAction, int groupId,
            BLEKeyValidTimeParam bleRemoteValidTime, AddKeyCallback callback) {
        // All object arguments are required. groupId is a plain int and is passed on without any
        // check.
        if (bleRemoteDNAKey == null || sendAction == null ||
                bleRemoteValidTime == null || callback == null) {
            throw new IllegalArgumentException(lll1.lII1l1I(IIlI.lII1l1I(""),
                    IIlI.lII1l1I("")));
        }

        // Starting a new add replaces any earlier addKeyCallback, so only the most recent caller
        // hears the result.
        addKeyCallback = callback;
        isStart = true;

        AddLockKeyAction sendAddAction = new AddLockKeyAction();
        sendAddAction.setBaseAuthAction(sendAction);
        // Add mode 1 and key type 8 are the same for every remote-control key. Only the key, the
        // group and the validity fields change from call to call.
        sendAddAction.setAddMode(1);
        sendAddAction.setKeyType(8);
        sendAddAction.setKey(bleRemoteDNAKey);
        sendAddAction.setKeyGroupId(groupId);

        // The eight validity fields are copied one-to-one from bleRemoteValidTime, so the lock
        // receives exactly the caller's time window and usage count.
        sendAddAction.setModifyTimestamp(bleRemoteValidTime.getModifyTimestamp());
        sendAddAction.setValidTimeMode(bleRemoteValidTime.getValidTimeMode());
        sendAddAction.setValidStartTime(bleRemoteValidTime.getValidStartTime());
        sendAddAction.setValidEndTime(bleRemoteValidTime.getValidEndTime());
        sendAddAction.setWeeks(bleRemoteValidTime.getWeeks());
        sendAddAction.setDayStartTime(bleRemoteValidTime.getDayStartTime());
        sendAddAction.setDayEndTime(bleRemoteValidTime.getDayEndTime());
        sendAddAction.setUsageCount(bleRemoteValidTime.getUsageCount());

        lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
        sendAction.getMac();
        lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));

        bleClient.addLockKey(sendAddAction, new FunCallback<AddLockKeyResult>() {
            @Override
            public void onResponse(Response<AddLockKeyResult> res) {
                // The response is dropped if stop() or a terminal handler from either flow has
                // already cleared isStart.
                if (!isStart) {
                    return;
                }
                if (res.isSuccessful()) {
                    onAddKeySuccess(res.body());
                } else {
                    // A non-success code is turned into a localized description by
                    // StatusCode.parse, using the stored context.
                    onAddKeyError(res.code(), StatusCode.parse(res.code(), mContext));
                }
            }

            @Override
            public void onFailure(Throwable err) {
                if (!isStart) {
                    return;
                }
                // Errors that are not HxbleError, including a null throwable, are reported with
                // code -1. A null throwable also gives a null description, which fallbackReason
                // then replaces.
                int code = err instanceof HxbleError ? ((HxbleError) err).getmErrorCode() : -1;
                onAddKeyError(code, err == null ? null : err.getMessage());
            }
        });
    }

    /**
     * 功能描述：扫描附近的蓝牙遥控设备，找到信号最强的做正式的绑定
     *
     * @param param          添加蓝牙遥控参数对象 {@link BleRemoteControlBindLockParam}，不能为空
     * @param scanTimeoutMs  蓝牙扫描超时时间，单位：ms/毫秒，必须大于 0
     * @param rssiGateDBM    设备 RSSI 门槛值，单位：dBm，小于门槛值的设备被忽略
     * @param callback       功能回调，不能为空
     */
    public void scanAndBindLockToRemoteControl(
            BleRemoteControlBindLockParam param, long scanTimeoutMs,
            int rssiGateDBM, ScanAndBindCallback callback) {
        if (param == null || callback == null) {
            throw new IllegalArgumentException(lll1.lII1l1I(IIlI.lII1l1I(""),
                    IIlI.lII1l1I("")));
        }
        // A timeout of zero or less is rejected before any scan starts.
        if (scanTimeoutMs <= 0) {
            throw new IllegalArgumentException(lll1.lII1l1I(IIlI.lII1l1I(""),
                    IIlI.lII1l1I("")));
        }

        scanCallback = callback;
        isStart = true;

        lll1.lII1l1I(IIIl.lII1l1I("",
                IIlI.lII1l1I(""),
                ""), IIlI.lII1l1I(""));

        // This uses the shared HxjScanner instance, so stopScan here or in stop() ends whatever
        // scan that instance is running.
        HxjScanner.getInstance().startScan(scanTimeoutMs, mContext, new HxjScanCallback() {
            // This is a per-scan latch. Once a remote is chosen, later result batches and scan
            // failures from this scan are ignored, so the DNA fetch starts at most once.
            private boolean dispatched;

            @Override
            public void onHxjScanResults(List<HxjBluetoothDevice> scanResults) {
                if (!isStart || dispatched) {
                    return;
                }
                // 只保留类型为 14、可被发现且 RSSI 不低于门槛的设备，取 RSSI 最高者
                HxjBluetoothDevice bestRemote = null;
                // Example with a gate of -70: for type-14 devices at -80, -65 and -60 dBm, -80
                // fails the gate, -65 is taken, then -60 replaces it. Because the comparison is
                // strictly greater-than, the first device seen is kept when RSSI values tie.
                for (HxjBluetoothDevice device : scanResults) {
                    if (device.getLockType() != 14) {
                        continue;
                    }
                    if (!device.isDiscoverable()) {
                        continue;
                    }
                    if (device.getRssi() < rssiGateDBM) {
                        continue;
                    }
                    if (!(bestRemote == null || device.getRssi() > bestRemote.getRssi())) {
                        continue;
                    }
                    bestRemote = device;
                }

                // If a batch is empty or every device is filtered out, bestRemote stays null.
                // Nothing is dispatched and the scan keeps running.
                if (bestRemote != null) {
                    dispatched = true;
                    lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
                    bestRemote.getMac();
                    lll1.lII1l1I(IIlI.lII1l1I(""), IIlI.lII1l1I(""));
                    bestRemote.getRssi();
                    // Scanning stops before the remote is contacted. The caller hears
                    // onRemoteFound before the DNA fetch begins.
                    HxjScanner.getInstance().stopScan();
                    if (scanCallback != null) {
                        scanCallback.onRemoteFound(bestRemote.getMac());
                    }
                    fetchRemoteDnaThenBind(bestRemote.getMac(), param);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                if (!isStart || dispatched) {
                    return;
                }
                // Scan error 7 reaches the caller as 65284, with the description for 65284. All
                // other codes pass through unchanged.
                if (errorCode == 7) {
                    onScanAndBindError(65284,
                            StatusCode.parse(65284, mContext));
                } else {
                    onScanAndBindError(errorCode, StatusCode.parse(errorCode, mContext));
                }
            }
        });
    }

    /**
     * scanAndBind 内部步骤 ①：获取蓝牙遥控的 DnaInfo，然后进入步骤 ②。
     */
    private void fetchRemoteDnaThenBind(String bleRemoteMac, BleRemoteControlBindLockParam param) {
        // This is step one of the chain. A successful response with a null body is treated as an
        // error and reported with the response code.
        bleClient.getRemoteControlDna(bleRemoteMac, new FunCallback<DnaInfo>() {
            @Override
            public void onResponse(Response<DnaInfo> res) {
                if (!isStart) {
                    return;
                }
                if (res.isSuccessful() && res.body() != null) {
                    DnaInfo dnaInfo = res.body();
                    lll1.lII1l1I(IIlI.lII1l1I(""),
                            IIlI.lII1l1I(""));
                    dnaInfo.getDeviceDnaInfoStr();
                    bindLockInfoToRemote(bleRemoteMac, dnaInfo, param);
                } else {
                    onScanAndBindError(res.code(), StatusCode.parse(res.code(), mContext));
                }
            }

            @Override
            public void onFailure(Throwable err) {
                if (!isStart) {
                    return;
                }
                int code = err instanceof HxbleError ? ((HxbleError) err).getmErrorCode() : -1;
                onScanAndBindError(code, err == null ? null : err.getMessage());
            }
        });
    }

    /** scanAndBind 内部步骤 ②：发起正式绑定，成功后回调 onSuccess。 */
    private void bindLockInfoToRemote(
            final String bleRemoteMac, final DnaInfo dnaInfo, BleRemoteControlBindLockParam param) {
        // The lock details come from param and the device MAC comes from the scan. Device type 1
        // is used for every bind made here.
        BleDeviceBindLockAction sendAction = new BleDeviceBindLockAction();
        sendAction.setBindLockMac(param.getBindLockMac());
        sendAction.setBindLockDNAKey(param.getBindLockDNAKey());
        sendAction.setBindLockAuthCode(param.getBindLockAuthCode());
        sendAction.setInitFlag(param.getInitFlag());
        sendAction.setBleDeviceMac(bleRemoteMac);
        sendAction.setBleDeviceType(1);

        bleClient.bindLockToBleDevice(sendAction, new FunCallback<BleDeviceBindLockResult>() {
            @Override
            public void onResponse(Response<BleDeviceBindLockResult> res) {
                if (!isStart) {
                    return;
                }
                if (res.isSuccessful()) {
                    // onSuccess is called only after the bind succeeds. It carries the DnaInfo
                    // fetched in step one.
                    onScanAndBindSuccess(bleRemoteMac, dnaInfo);
                } else {
                    onScanAndBindError(res.code(), StatusCode.parse(res.code(), mContext));
                }
            }

            @Override
            public void onFailure(Throwable err) {
                if (!isStart) {
                    return;
                }
                int code = err instanceof HxbleError ? ((HxbleError) err).getmErrorCode() : -1;
                onScanAndBindError(code, err == null ? null : err.getMessage());
            }
        });
    }

    // ---- 内部：结束流程并分发回调 ----

    private void onScanAndBindSuccess(String mac, DnaInfo dnaInfo) {
        // Each terminal handler clears isStart and its callback field before invoking the
        // callback. That way, a new flow started from inside the callback keeps its own callback
        // and flag.
        isStart = false;
        // There is no stopScan here because the scan was already stopped when the remote was
        // chosen.
        bleClient.removeFunCallback();
        ScanAndBindCallback cb = scanCallback;
        scanCallback = null;
        if (cb != null) {
            cb.onSuccess(mac, dnaInfo);
        }
    }

    private void onScanAndBindError(int code, String desc) {
        isStart = false;
        // Errors can arrive while the scan is still running, so the scan is stopped in addition to
        // removing the client callbacks.
        HxjScanner.getInstance().stopScan();
        bleClient.removeFunCallback();
        String finalDesc = fallbackReason(code, desc);
        ScanAndBindCallback cb = scanCallback;
        scanCallback = null;
        if (cb != null) {
            cb.onError(finalDesc, code);
        }
    }

    private void onAddKeySuccess(AddLockKeyResult result) {
        isStart = false;
        bleClient.removeFunCallback();
        AddKeyCallback cb = addKeyCallback;
        addKeyCallback = null;
        if (cb != null) {
            cb.onSuccess(result);
        }
    }

    /**
     * This mirrors onScanAndBindError, except that no scan is involved in adding a key.
     */
    private void onAddKeyError(int code, String desc) {
        isStart = false;
        bleClient.removeFunCallback();
        String finalDesc = fallbackReason(code, desc);
        AddKeyCallback cb = addKeyCallback;
        addKeyCallback = null;
        if (cb != null) {
            cb.onError(finalDesc, code);
        }
    }

    /**
     * A non-empty desc is returned as is. Otherwise, code 65285 gives the phone-disconnect string
     * resource and every other code gives an empty string. For example, (65285, null) returns the
     * resource text.
     */
    private String fallbackReason(int code, String desc) {
        if (desc != null && !desc.isEmpty()) return desc;
        if (code == 65285) {
            return mContext.getString(R.string.phone_ble_disconnect);
        }
        return "";
    }

    /**
     * This cancels without notifying either callback. Any scan or client results that arrive later
     * are dropped by the isStart checks.
     */
    public void stop() {
        isStart = false;
        scanCallback = null;
        addKeyCallback = null;
        HxjScanner.getInstance().stopScan();
        bleClient.removeFunCallback();
    }
}
