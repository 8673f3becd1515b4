/*
 * Bridges a Flutter app to the TTLock Android SDK. Calls on one method channel are sent by name to
 * SDK lock operations, and a separate event channel streams scan results. Each operation reads
 * lockData and lockMac arguments, makes one TTLockClient call, and answers the pending Result from
 * the SDK callback with either a success value or an error code and message. The SDK Bluetooth
 * service is started lazily from the current Activity and tracked with a shared flag. Scanned
 * devices are cached by address, so initLock can only target a lock found since the last scan
 * restart.
 */
package com.brarato.flutter_ttlock_plugin

import android.app.Activity

import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice
import com.ttlock.bl.sdk.api.TTLockClient
import com.ttlock.bl.sdk.callback.ControlLockCallback
import com.ttlock.bl.sdk.callback.CreateCustomPasscodeCallback
import com.ttlock.bl.sdk.callback.DeletePasscodeCallback
import com.ttlock.bl.sdk.callback.GetOperationLogCallback
import com.ttlock.bl.sdk.callback.InitLockCallback
import com.ttlock.bl.sdk.callback.ModifyPasscodeCallback
import com.ttlock.bl.sdk.callback.ResetPasscodeCallback
import com.ttlock.bl.sdk.callback.ScanLockCallback
import com.ttlock.bl.sdk.callback.SetLockTimeCallback
import com.ttlock.bl.sdk.entity.ControlLockResult
import com.ttlock.bl.sdk.entity.LockError

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.lang.ref.WeakReference

class FlutterTtlockPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    private lateinit var scanChannel: EventChannel

    /**
     * True from a prepareBTService issued here until deInit. ensureInit checks it so the service
     * is prepared at most once until stopService clears it.
     */
    private var sdkInit = false
    /**
     * Held weakly and reset to an empty reference whenever the Activity detaches, so every path
     * that needs an Activity must handle get() returning null.
     */
    private var activityRef: WeakReference<Activity?> = WeakReference(null)

    /**
     * Filled by the scan callback, keyed on device address, and cleared when a new scan starts.
     * initLock looks up its lockMac argument here, and a later result for the same address
     * replaces the earlier entry.
     */
    private val scanMap = HashMap<String, ExtendedBluetoothDevice>()

    companion object {
        private const val CHANNEL = "com.brarato.flutter_ttlock_plugin/channel"
        private const val SCAN_EVENT_CHANNEL = "com.brarato.flutter_ttlock_plugin/scan_event"
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // MethodChannel
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL)
        // Once this instance is registered, onMethodCall receives every call on CHANNEL until
        // onDetachedFromEngine clears the handler.
        channel.setMethodCallHandler(this)

        // EventChannel
        scanChannel = EventChannel(flutterPluginBinding.binaryMessenger, SCAN_EVENT_CHANNEL)
        // scanStreamHandler is a property set during construction, so it already exists when the
        // engine attaches.
        scanChannel.setStreamHandler(scanStreamHandler)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    // ----- ActivityAware -----
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityRef = WeakReference(binding.activity)
    }
    /**
     * Config changes also drop the reference. Calls arriving before
     * onReattachedToActivityForConfigChanges restores it fail with no_activity or skip SDK
     * preparation.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activityRef = WeakReference(null)
    }
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityRef = WeakReference(binding.activity)
    }
    override fun onDetachedFromActivity() {
        activityRef = WeakReference(null)
    }

    // ----- MethodChannel -----
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Unknown names fall through to notImplemented. Each handled branch replies to result
        // either synchronously or from an SDK callback.
        when (call.method) {
            "init" -> prepareBTService(result)
            "deInit" -> stopService(result)
            "unlock" -> unlock(call, result)
            "lockTime" -> setLockTime(call, result)
            "operationLog" -> getOperationLog(call, result)
            "operationLogAll" -> getOperationLogAll(call, result)
            "initLock" -> initLock(call, result)
            "createCustomPassword" -> createCustomPasscode(call, result)
            "modifyPassword" -> modifyPasscode(call, result)
            "deletePassword" -> deletePasscode(call, result)
            "clearAllPassword" -> resetPasscode(call, result)
            else -> result.notImplemented()
        }
    }

    // ====== SDK 初始化 / 停止 ======
    private fun prepareBTService(result: MethodChannel.Result) {
        // Replies with no_activity instead of preparing the service, because the SDK call needs an
        // Activity.
        val activity = activityRef.get() ?: run {
            result.error("no_activity", "Activity not attached", null)
            return
        }
        TTLockClient.getDefault().prepareBTService(activity)
        // Setting the flag here keeps ensureInit from preparing the service a second time.
        sdkInit = true
        result.success(true)
    }

    private fun stopService(result: MethodChannel.Result) {
        // Clearing the flag lets the next ensureInit or init call prepare the service again.
        TTLockClient.getDefault().stopBTService()
        sdkInit = false
        result.success(true)
    }

    // ====== 通用蓝牙就绪检查 ======
    private fun ensureInit() {
        // Does nothing without an Activity. setLockTime and the log queries call only this and
        // then reach the SDK regardless.
        activityRef.get()?.let { activity ->
            if (!sdkInit) {
                TTLockClient.getDefault().prepareBTService(activity)
                sdkInit = true
            }
        }
    }

    /**
     * Returns false only after it has already replied to result, so callers simply return. When it
     * returns true, result is still unanswered and the caller must reply.
     */
    private fun isBleReady(result: MethodChannel.Result): Boolean {
        val activity = activityRef.get() ?: run {
            result.error("no_activity", "Activity not attached", null)
            return false
        }
        ensureInit()
        val client = TTLockClient.getDefault()
        // Asks once for Bluetooth to be enabled, then checks again. If Bluetooth is still off, the
        // call fails with code "0".
        if (!client.isBLEEnabled(activity)) client.requestBleEnable(activity)
        if (!client.isBLEEnabled(activity)) {
            result.error("0", "手机蓝牙未打开", null); return false
        }
        return true
    }

    // ====== 业务逻辑 ======
    private fun unlock(call: MethodCall, result: MethodChannel.Result) {
        if (!isBleReady(result)) return
        // Any running scan is stopped before the control command is sent.
        TTLockClient.getDefault().stopScanLock()
        // lockData and lockMac are passed as read and may be null. The success map copies the SDK
        // result fields under fixed keys.
        TTLockClient.getDefault().controlLock(3, call.argument("lockData"), call.argument("lockMac"), object : ControlLockCallback {
            override fun onControlLockSuccess(r: ControlLockResult?) {
                if (r == null) { result.error("-1", "未知错误", null); return }
                result.success(mapOf("controlAction" to r.controlAction,"uniqueID" to r.uniqueid,"battery" to r.battery,"lockTime" to r.lockTime))
            }
            override fun onFail(e: LockError?) {
                // The error code is the integer code as text, or "-1" when the error is null.
                result.error( e?.intErrorCode?.toString() ?: "-1", e?.description ?: "未知错误", null)
            }
        })
    }

    private fun setLockTime(call: MethodCall, result: MethodChannel.Result) {
        ensureInit()
        // currentTimeStamp may arrive as any Number and is widened to Long. A missing value throws
        // NullPointerException from !! before the SDK is called. No Bluetooth check runs here,
        // unlike unlock.
        TTLockClient.getDefault().setLockTime(call.argument<Number>("currentTimeStamp")!!.toLong(), call.argument("lockData"), call.argument("lockMac"), object : SetLockTimeCallback {
            override fun onSetTimeSuccess() { result.success(mapOf("status" to "success")) }
            // Reports errorCode and errorMsg, whereas unlock and initLock report intErrorCode and
            // description.
            override fun onFail(e: LockError) { result.error(e.errorCode, e.errorMsg, null) }
        })
    }

    private fun getOperationLog(call: MethodCall, result: MethodChannel.Result) {
        ensureInit()
        // Differs from getOperationLogAll only in the first argument passed to getOperationLog.
        // The records string is returned unparsed.
        TTLockClient.getDefault().getOperationLog(0, call.argument("lockData"), call.argument("lockMac"), object : GetOperationLogCallback {
            override fun onGetLogSuccess(log: String) { result.success(mapOf("status" to "success","records" to log)) }
            override fun onFail(e: LockError) { result.error(e.errorCode, e.errorMsg, null) }
        })
    }

    private fun getOperationLogAll(call: MethodCall, result: MethodChannel.Result) {
        ensureInit()
        // Same as getOperationLog apart from the first argument, and the same success map shape.
        TTLockClient.getDefault().getOperationLog(1, call.argument("lockData"), call.argument("lockMac"), object : GetOperationLogCallback {
            override fun onGetLogSuccess(log: String) { result.success(mapOf("status" to "success","records" to log)) }
            override fun onFail(e: LockError) { result.error(e.errorCode, e.errorMsg, null) }
        })
    }

    private fun initLock(call: MethodCall, result: MethodChannel.Result) {
        if (!isBleReady(result)) return
        // A null or unscanned lockMac finds no entry. initLock therefore needs a scan that
        // reported this address since the cache was last cleared.
        val device = scanMap[call.argument<String>("lockMac")] ?: run {
            result.error("0", "没有找到所选设备，请重新扫描", null); return
        }
        TTLockClient.getDefault().initLock(device, object : InitLockCallback {
            // The new lockData string is returned as the whole success value, not wrapped in a
            // map.
            override fun onInitLockSuccess(lockData: String) { result.success(lockData) }
            override fun onFail(e: LockError) { result.error(e.intErrorCode.toString(), e.description, null) }
        })
    }

    private fun createCustomPasscode(call: MethodCall, result: MethodChannel.Result) {
        if (!isBleReady(result)) return
        // start and end are required Numbers widened to Long, and a missing one throws before the
        // SDK call. Success returns true and drops the passcode string from the callback.
        TTLockClient.getDefault().createCustomPasscode(call.argument("password"), call.argument<Number>("start")!!.toLong(), call.argument<Number>("end")!!.toLong(), call.argument("lockData"), call.argument("lockMac"), object : CreateCustomPasscodeCallback {
            override fun onCreateCustomPasscodeSuccess(passcode: String) { result.success(true) }
            override fun onFail(e: LockError?) { result.error(e?.errorCode ?: "-1", e?.description ?: "未知错误", null) }
        })
    }

    private fun modifyPasscode(call: MethodCall, result: MethodChannel.Result) {
        ensureInit()
        // Unlike isBleReady, these passcode methods only check the Bluetooth state and never
        // request enabling it.
        val activity = activityRef.get() ?: run { result.error("no_activity", "Activity not attached", null); return }
        if (!TTLockClient.getDefault().isBLEEnabled(activity)) { result.error("0", "手机蓝牙未打开", null); return }
        TTLockClient.getDefault().modifyPasscode(call.argument("password"), call.argument("newPassword"), call.argument<Number>("start")!!.toLong(), call.argument<Number>("end")!!.toLong(), call.argument("lockData"), call.argument("lockMac"), object : ModifyPasscodeCallback {
            override fun onModifyPasscodeSuccess() { result.success(true) }
            override fun onFail(e: LockError?) { result.error(e?.errorCode ?: "-1", e?.description ?: "未知错误", null) }
        })
    }

    private fun deletePasscode(call: MethodCall, result: MethodChannel.Result) {
        // Same Activity and Bluetooth guard as modifyPasscode. Only the password to remove is
        // passed with the lock identifiers.
        ensureInit()
        val activity = activityRef.get() ?: run { result.error("no_activity", "Activity not attached", null); return }
        if (!TTLockClient.getDefault().isBLEEnabled(activity)) { result.error("0", "手机蓝牙未打开", null); return }
        TTLockClient.getDefault().deletePasscode(call.argument("password"), call.argument("lockData"), call.argument("lockMac"), object : DeletePasscodeCallback {
            override fun onDeletePasscodeSuccess() { result.success(true) }
            override fun onFail(e: LockError?) { result.error(e?.errorCode ?: "-1", e?.description ?: "未知错误", null) }
        })
    }

    private fun resetPasscode(call: MethodCall, result: MethodChannel.Result) {
        // Same guard as modifyPasscode. No passcode arguments are read, only lockData and lockMac.
        ensureInit()
        val activity = activityRef.get() ?: run { result.error("no_activity", "Activity not attached", null); return }
        if (!TTLockClient.getDefault().isBLEEnabled(activity)) { result.error("0", "手机蓝牙未打开", null); return }
        TTLockClient.getDefault().resetPasscode(call.argument("lockData"), call.argument("lockMac"), object : ResetPasscodeCallback {
            // The passcode value from the callback is discarded, and Flutter only receives true.
            override fun onResetPasscodeSuccess(passcode: String?) { result.success(true) }
            override fun onFail(e: LockError?) { result.error(e?.errorCode ?: "-1", e?.description ?: "未知错误", null) }
        })
    }

    // ====== 扫描事件流 ======
    private val scanStreamHandler = object : EventChannel.StreamHandler {
        override fun onListen(args: Any?, sink: EventChannel.EventSink?) {
            // Without an Activity the listener returns with no event or error, leaving the stream
            // open and silent.
            val activity = activityRef.get() ?: return
            ensureInit()
            val client = TTLockClient.getDefault()
            if (!client.isBLEEnabled(activity)) client.requestBleEnable(activity)
            if (!client.isBLEEnabled(activity)) { sink?.error("0","手机蓝牙未打开",null); return }

            // Stopping any previous scan and clearing the cache before restarting means scanMap
            // holds only devices reported by this scan.
            client.stopScanLock()
            scanMap.clear()

            client.startScanLock(object : ScanLockCallback {
                override fun onScanLockSuccess(device: ExtendedBluetoothDevice) {
                    scanMap[device.address] = device
                    // isInited is the inverse of isSettingMode. Each event describes a single
                    // device.
                    sink?.success(mapOf(
                        "lockName" to device.name,
                        "lockMac" to device.address,
                        "isInited" to !device.isSettingMode,
                        "electricQuantity" to device.batteryCapacity,
                        "lockVersion" to device.lockVersionJson,
                        "rssi" to device.rssi
                    ))
                }
                override fun onFail(e: LockError?) {
                    // Scan failures reach the sink as error events, with "-1" used when the error
                    // is null. The scan is not restarted here.
                    sink?.error(e?.errorCode ?: "-1", e?.errorMsg ?: "扫描失败", null)
                }
            })
        }

        override fun onCancel(args: Any?) {
            // Stops scanning but keeps scanMap, so initLock can still use devices found before the
            // stream was cancelled.
            TTLockClient.getDefault().stopScanLock()
        }
    }
}
