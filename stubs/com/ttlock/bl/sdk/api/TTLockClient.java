// Stand-in for the TTLock SDK (not served): the client the app drives a TTLock lock with. There is
// no radio: a lock is "found" once it has been put in range (deviceInRange), and each operation is
// answered by that lock's own state (key, passcodes, clock, log) on the main thread, the way the
// SDK calls back. Operations on a lock that is not in range fail with LOCK_CONNECT_FAIL.
package com.ttlock.bl.sdk.api;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ttlock.bl.sdk.callback.ControlLockCallback;
import com.ttlock.bl.sdk.callback.CreateCustomPasscodeCallback;
import com.ttlock.bl.sdk.callback.DeletePasscodeCallback;
import com.ttlock.bl.sdk.callback.GetOperationLogCallback;
import com.ttlock.bl.sdk.callback.InitLockCallback;
import com.ttlock.bl.sdk.callback.LockCallback;
import com.ttlock.bl.sdk.callback.ModifyPasscodeCallback;
import com.ttlock.bl.sdk.callback.ResetPasscodeCallback;
import com.ttlock.bl.sdk.callback.ScanLockCallback;
import com.ttlock.bl.sdk.callback.SetLockTimeCallback;
import com.ttlock.bl.sdk.entity.ControlLockResult;
import com.ttlock.bl.sdk.entity.LockError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class TTLockClient {
    private static final TTLockClient DEFAULT = new TTLockClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, ExtendedBluetoothDevice> inRange = new LinkedHashMap<>();
    private Context context;
    private ScanLockCallback scanCallback;

    public static TTLockClient getDefault() {
        return DEFAULT;
    }

    /** Puts a lock in range: a running scan reports it, and operations can reach it. */
    public void deviceInRange(ExtendedBluetoothDevice device) {
        inRange.put(device.getAddress(), device);
        if (scanCallback != null) {
            ScanLockCallback callback = scanCallback;
            handler.post(() -> callback.onScanLockSuccess(device));
        }
    }

    public void prepareBTService(Context context) {
        this.context = context.getApplicationContext();
    }

    public void stopBTService() {
        stopScanLock();
        context = null;
    }

    public boolean isBLEEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void requestBleEnable(Activity activity) {
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    public void startScanLock(ScanLockCallback callback) {
        if (context == null) {
            fail(callback, LockError.BLE_SERVER_NOT_INIT);
            return;
        }
        scanCallback = callback;
        for (ExtendedBluetoothDevice device : inRange.values()) {
            handler.post(() -> {
                if (scanCallback == callback) callback.onScanLockSuccess(device);
            });
        }
    }

    public void stopScanLock() {
        scanCallback = null;
    }

    public void initLock(ExtendedBluetoothDevice device, InitLockCallback callback) {
        ExtendedBluetoothDevice lock = reach(device == null ? null : device.getAddress(), callback);
        if (lock == null) return;
        if (!lock.isSettingMode()) {
            fail(callback, LockError.LOCK_NOT_IN_SETTING_MODE);
            return;
        }
        lock.lockKey = UUID.randomUUID().toString();
        record(lock, "initLock", null);
        String lockData;
        try {
            // The lock data returned is plain JSON with only the address and a random key, and
            // open() checks only that key. The SDK's lock data is an opaque string, so code that
            // parses or builds lock data against this stub may not work with the SDK.
            lockData = new JSONObject().put("lockMac", lock.getAddress()).put("lockKey", lock.lockKey).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> callback.onInitLockSuccess(lockData));
    }

    public void controlLock(int controlAction, String lockData, String lockMac, ControlLockCallback callback) {
        ExtendedBluetoothDevice lock = open(lockData, lockMac, callback);
        if (lock == null) return;
        // Any controlAction is accepted and only logged, and no locked or unlocked state is kept,
        // whereas the SDK's call operates the physical lock.
        int uniqueId = record(lock, "controlLock", String.valueOf(controlAction));
        ControlLockResult result = new ControlLockResult(controlAction, uniqueId, lock.getBatteryCapacity(), now(lock));
        handler.post(() -> callback.onControlLockSuccess(result));
    }

    public void setLockTime(long timestamp, String lockData, String lockMac, SetLockTimeCallback callback) {
        ExtendedBluetoothDevice lock = open(lockData, lockMac, callback);
        if (lock == null) return;
        lock.clockOffset = timestamp - System.currentTimeMillis();
        record(lock, "setLockTime", String.valueOf(timestamp));
        handler.post(callback::onSetTimeSuccess);
    }

    /** logType 0: the records not read before; 1: all records. */
    public void getOperationLog(int logType, String lockData, String lockMac, GetOperationLogCallback callback) {
        ExtendedBluetoothDevice lock = open(lockData, lockMac, callback);
        if (lock == null) return;
        JSONArray records = new JSONArray();
        for (int i = logType == 0 ? lock.logRead : 0; i < lock.log.size(); i++) {
            records.put(lock.log.get(i));
        }
        lock.logRead = lock.log.size();
        String log = records.toString();
        handler.post(() -> callback.onGetLogSuccess(log));
    }

    public void createCustomPasscode(String passcode, long startDate, long endDate, String lockData, String lockMac, CreateCustomPasscodeCallback callback) {
        ExtendedBluetoothDevice lock = open(lockData, lockMac, callback);
        if (lock == null || !validPasscode(passcode, startDate, endDate, callback)) return;
        if (lock.passcodes.containsKey(passcode)) {
            fail(callback, LockError.PASSCODE_EXIST);
            return;
        }
        lock.passcodes.put(passcode, new long[]{startDate, endDate});
        record(lock, "createCustomPasscode", passcode);
        handler.post(() -> callback.onCreateCustomPasscodeSuccess(passcode));
    }

    /** A null new passcode keeps the old one and changes only its period. */
    public void modifyPasscode(String originalCode, String newCode, long startDate, long endDate, String lockData, String lockMac, ModifyPasscodeCallback callback) {
        ExtendedBluetoothDevice lock = open(lockData, lockMac, callback);
        if (lock == null) return;
        String code = newCode == null ? originalCode : newCode;
        if (!validPasscode(code, startDate, endDate, callback)) return;
        if (!lock.passcodes.containsKey(originalCode)) {
            fail(callback, LockError.PASSCODE_NOT_EXIST);
            return;
        }
        if (!code.equals(originalCode) && lock.passcodes.containsKey(code)) {
            fail(callback, LockError.PASSCODE_EXIST);
            return;
        }
        lock.passcodes.remove(originalCode);
        lock.passcodes.put(code, new long[]{startDate, endDate});
        record(lock, "modifyPasscode", code);
        handler.post(callback::onModifyPasscodeSuccess);
    }

    public void deletePasscode(String passcode, String lockData, String lockMac, DeletePasscodeCallback callback) {
        ExtendedBluetoothDevice lock = open(lockData, lockMac, callback);
        if (lock == null) return;
        if (lock.passcodes.remove(passcode) == null) {
            fail(callback, LockError.PASSCODE_NOT_EXIST);
            return;
        }
        record(lock, "deletePasscode", passcode);
        handler.post(callback::onDeletePasscodeSuccess);
    }

    /** Clears every passcode; the lock answers with its new passcode seed. */
    public void resetPasscode(String lockData, String lockMac, ResetPasscodeCallback callback) {
        ExtendedBluetoothDevice lock = open(lockData, lockMac, callback);
        if (lock == null) return;
        lock.passcodes.clear();
        record(lock, "resetPasscode", null);
        String seed = String.valueOf(100000 + new Random().nextInt(900000));
        handler.post(() -> callback.onResetPasscodeSuccess(seed));
    }

    private ExtendedBluetoothDevice reach(String lockMac, LockCallback callback) {
        if (context == null) {
            fail(callback, LockError.BLE_SERVER_NOT_INIT);
            return null;
        }
        ExtendedBluetoothDevice lock = lockMac == null ? null : inRange.get(lockMac);
        if (lock == null) fail(callback, LockError.LOCK_CONNECT_FAIL);
        return lock;
    }

    /** The lock in range whose key the lock data carries. */
    private ExtendedBluetoothDevice open(String lockData, String lockMac, LockCallback callback) {
        ExtendedBluetoothDevice lock = reach(lockMac, callback);
        if (lock == null) return null;
        String key = null;
        try {
            key = lockData == null ? null : new JSONObject(lockData).optString("lockKey", null);
        } catch (JSONException ignored) {
        }
        if (lock.lockKey == null || !lock.lockKey.equals(key)) {
            fail(callback, LockError.LOCK_DATA_INVALID);
            return null;
        }
        return lock;
    }

    private boolean validPasscode(String passcode, long startDate, long endDate, LockCallback callback) {
        if (passcode == null || !passcode.matches("\\d{4,9}")) {
            fail(callback, LockError.PASSCODE_INVALID);
            return false;
        }
        if (startDate >= endDate) {
            fail(callback, LockError.PASSCODE_PERIOD_INVALID);
            return false;
        }
        return true;
    }

    private int record(ExtendedBluetoothDevice lock, String type, String value) {
        int id = lock.log.size() + 1;
        try {
            JSONObject record = new JSONObject().put("recordId", id).put("recordType", type).put("operateDate", now(lock));
            if (value != null) record.put("value", value);
            lock.log.add(record);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return id;
    }

    private static long now(ExtendedBluetoothDevice lock) {
        return System.currentTimeMillis() + lock.clockOffset;
    }

    private void fail(LockCallback callback, LockError error) {
        handler.post(() -> callback.onFail(error));
    }
}
