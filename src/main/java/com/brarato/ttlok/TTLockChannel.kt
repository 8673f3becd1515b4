/*
 * Bridges a Flutter app to the TTLock Bluetooth SDK through one method channel for lock commands
 * and one event channel that streams scan results. register attaches both channels, and
 * bindActivity must set activityRef before any scan or command reads it. A scan fills scanMap
 * keyed by MAC address, and initLock later takes the chosen device from that map, so initLock only
 * succeeds for a lock an earlier scan reported. The shared sdkInit flag makes init and most
 * commands start the SDK's Bluetooth service only when needed, while deInit stops it and clears
 * the flag. Each SDK callback is turned into a Result success value or an error code and message
 * for Dart.
 */
package com.brarato.ttlok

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
import com.brarato.App
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference

/**
 * A single shared instance is the method-call handler, so the channels, sdkInit and scanMap live
 * for the whole process and are shared by every call and every scan.
 */
object TTLockChannel : MethodChannel.MethodCallHandler {
    private var channel: MethodChannel? = null
    private var scanChannel: EventChannel? = null

    /**
     * Held weakly so this object does not keep a finished Activity alive; as a lateinit property,
     * reading it before bindActivity has run throws UninitializedPropertyAccessException.
     */
    lateinit var activityRef: WeakReference<Activity>
    /**
     * Set after prepareBTService is called on the SDK client, so commands that check it skip
     * preparing again; stopService sets it back to false.
     */
    private var sdkInit = false


    fun register(messenger: BinaryMessenger) {
        // Both channel names must match the names the Dart side opens, or calls and scan events
        // never reach this handler.
        channel = MethodChannel(messenger, "flutter_reborn/ttlock")
        channel?.setMethodCallHandler(this)
        scanChannel = EventChannel(messenger, "flutter_reborn/ttlock_scan_event")
        scanChannel?.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                // With no live Activity the listener returns without starting a scan or emitting
                // an event.
                val activity = activityRef.get() ?: return
                val client = TTLockClient.getDefault()
                if (!sdkInit) {
                    client.prepareBTService(activity)
                    sdkInit = true
                }
                // requestBleEnable only asks the user, so the second check decides: if Bluetooth
                // is still off, the stream gets an error with code "0" and no scan starts.
                if (!client.isBLEEnabled(activity)) {
                    client.requestBleEnable(activity)
                }
                if (!client.isBLEEnabled(activity)) {
                    events?.error("0", "手机蓝牙未打开", null)
                    return
                }
                // Any running scan is stopped and old results cleared, so scanMap holds only
                // devices seen since this listen began.
                TTLockClient.getDefault().stopScanLock()
                scanMap.clear()
                TTLockClient.getDefault().startScanLock(object : ScanLockCallback {
                    override fun onScanLockSuccess(device: ExtendedBluetoothDevice) {
                        // Keyed by MAC address, so a device reported again replaces its earlier
                        // entry instead of adding a duplicate.
                        scanMap[device.address] = device

                        // Each hit is sent as a map; isInited is the inverse of isSettingMode, so
                        // a lock in setting mode is reported with isInited false.
                        events?.success(
                            mapOf(
                                "lockName" to device.name,
                                "lockMac" to device.address,
                                "isInited" to !device.isSettingMode,
                                "electricQuantity" to device.batteryCapacity,
                                "lockVersion" to device.lockVersionJson,
                                "lockSwitchState" to device.remoteUnlockSwitch,
                                "rssi" to device.rssi
                            )
                        )
                    }

                    override fun onFail(error: LockError?) {
                        // Only the code and message are sent; the SDK error object is not encodable.
                        events?.error(error?.errorCode, error?.errorMsg, null)
                    }
                })
            }

            override fun onCancel(arguments: Any?) {
                // Cancelling the Dart subscription stops the SDK scan but leaves scanMap filled,
                // so initLock can still find the devices it found.
                TTLockClient.getDefault().stopScanLock()
            }

        })
    }


    fun bindActivity(activity: Activity) {
        // Replaces any earlier reference, so scans and commands use the Activity bound most
        // recently.
        activityRef = WeakReference<Activity>(activity)
    }

    /**
     * Each route hands result to a helper that answers later from an SDK callback; any method name
     * not listed gets notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        when (call.method) {
            "init" -> {
                prepareBTService(result)
            }

            "deInit" -> {
                stopService(result)
            }

            // 初始化锁
            "initLock" -> {
                initLock(call, result)
            }

            // 设置锁时间
            "lockTime" -> {
                setLockTime(call, result)
            }


            "unlock" -> {
                unlock(call, result)
            }

            "operationLog" -> {
                getOperationLog(call, result)
            }

            // 创建自定义密码
            "createCustomPassword" -> {
                createCustomPasscode(call, result)
            }

            // 修改密码
            "modifyPassword" -> {
                modifyPasscode(call, result)
            }

            // 删除密码
            "deletePassword" -> {
                deletePasscode(call, result)
            }

            // 重置密码（清空）
            "clearAllPassword" -> {
                resetPasscode(call, result)
            }
            else -> result.notImplemented()
        }
    }

    private fun setLockTime(call: MethodCall, result: MethodChannel.Result) {
        val activity = activityRef.get() ?: return
        val client = TTLockClient.getDefault()
        if (!sdkInit) {
            client.prepareBTService(activity)
            sdkInit = true
        }

        // The !! throws if the argument is missing; reading it as Number and calling toLong
        // accepts both Integer and Long, since the Flutter codec sends small Dart ints as Integer.
        val currentTimeStamp = call.argument<Number>("currentTimeStamp")!!.toLong()
        val lockData = call.argument<String>("lockData")
        val lockMac = call.argument<String>("lockMac")
        client.setLockTime(currentTimeStamp, lockData, lockMac, object : SetLockTimeCallback {
            override fun onSetTimeSuccess() {
                result.success(mapOf("status" to "success"))
            }

            override fun onFail(error: LockError) {
                result.error(error.errorCode, error.errorMsg, null)
            }
        })
    }

    private fun getOperationLog(call: MethodCall, result: MethodChannel.Result) {
        val activity = activityRef.get() ?: return
        val client = TTLockClient.getDefault()
        if (!sdkInit) {
            client.prepareBTService(activity)
            sdkInit = true
        }

        client.getOperationLog(0, call.argument<String>("lockData"), call.argument<String>("lockMac"), object : GetOperationLogCallback {
            override fun onGetLogSuccess(log: String) {
                // The log string from the SDK is passed back unchanged under records, beside a
                // success status.
                result.success(mapOf("status" to "success", "records" to log))
            }

            override fun onFail(error: LockError) {
                result.error(error.errorCode, error.errorMsg, null)
            }
        })
    }

    private fun unlock(call: MethodCall, result: MethodChannel.Result) {
        val activity = activityRef.get() ?: return
        val client = TTLockClient.getDefault()
        if (!sdkInit) {
            client.prepareBTService(activity)
            sdkInit = true
        }

        if (!client.isBLEEnabled(activity)) {
            client.requestBleEnable(activity)
        }
        if (!client.isBLEEnabled(activity)) {
            result.error("0", "手机蓝牙未打开", null)
            return
        }

        // Any scan started by the event channel is stopped here before the lock command is sent.
        client.stopScanLock()

        client.controlLock(3, call.argument<String>("lockData"), call.argument<String>("lockMac"), object : ControlLockCallback {
            override fun onFail(error: LockError?) {
                if (error == null) {
                    result.error("-1", "未知错误", null)
                } else {
                    // Here the error code is intErrorCode turned into a string and the message is
                    // description, while setLockTime and getOperationLog send errorCode and
                    // errorMsg.
                    result.error(error.intErrorCode.toString(), error.description, null)
                }
            }

            override fun onControlLockSuccess(lockResult: ControlLockResult?) {
                if (lockResult == null) {
                    result.error("-1", "未知错误", null)
                } else {
                    // Success returns four fields of the SDK result; a null result is reported as
                    // an error with code "-1".
                    result.success(mapOf("controlAction" to lockResult.controlAction, "uniqueID" to lockResult.uniqueid, "battery" to lockResult.battery, "lockTime" to lockResult.lockTime))
                }
            }
        })
    }

    private fun initLock(call: MethodCall, result: MethodChannel.Result) {
        val activity = activityRef.get() ?: return
        val client = TTLockClient.getDefault()
        if (!sdkInit) {
            client.prepareBTService(activity)
            sdkInit = true
        }

        if (!client.isBLEEnabled(activity)) {
            client.requestBleEnable(activity)
        }
        if (!client.isBLEEnabled(activity)) {
            result.error("0", "手机蓝牙未打开", null)
            return
        }

        // The lock to initialize comes from scanMap, not from the call arguments, so both checks
        // fail with code "0": first when nothing was scanned, then when the given MAC is not among
        // the scanned devices.
        if (scanMap.isEmpty()) {
            result.error("0", "没有扫描到的设备", null)
            return
        }

        val lockMac = call.argument<String>("lockMac")

        if (scanMap[lockMac] == null) {
            result.error("0", "没有找到所选设备", null)
            return
        }

        client.initLock(scanMap[lockMac], object : InitLockCallback {
            override fun onInitLockSuccess(lockData: String) {
                // Returns the bare lockData string rather than a map; the other lock commands here
                // all take a lockData argument together with lockMac.
                result.success(lockData)
            }

            override fun onFail(error: LockError) {
                result.error(error.intErrorCode.toString(), error.description, null)
            }
        })
    }


    private fun createCustomPasscode(call: MethodCall, result: MethodChannel.Result) {
        val activity = activityRef.get() ?: return
        val client = TTLockClient.getDefault()
        if (!sdkInit) {
            client.prepareBTService(activity)
            sdkInit = true
        }

        if (!client.isBLEEnabled(activity)) {
            client.requestBleEnable(activity)
        }
        if (!client.isBLEEnabled(activity)) {
            result.error("0", "手机蓝牙未打开", null)
            return
        }

        // password, lockData and lockMac are passed through as given, while start and end are
        // required numbers converted to longs, with !! throwing if either is absent.
        client.createCustomPasscode(
            call.argument<String>("password"),
            call.argument<Number>("start")!!.toLong(),
            call.argument<Number>("end")!!.toLong(),
            call.argument<String>("lockData"),
            call.argument<String>("lockMac"), object : CreateCustomPasscodeCallback {
                override fun onFail(error: LockError?) {
                    if (error == null) {
                        result.error("-1", "未知错误", null)
                    } else {
                        result.error(error.errorCode, error.description, null)
                    }
                }

                // The passcode string from the SDK is not forwarded; Dart receives only true.
                override fun onCreateCustomPasscodeSuccess(passcode: String) {
                    result.success(true)
                }
            })
    }

    private fun modifyPasscode(call: MethodCall, result: MethodChannel.Result) {
        // A cleared Activity reference is answered with a no_activity error, so the Dart call
        // still completes.
        val activity = activityRef.get() ?: run { result.error("no_activity", "Activity not attached", null); return }
        val client = TTLockClient.getDefault()
        if (!sdkInit) {
            client.prepareBTService(activity)
            sdkInit = true
        }

        // No enable request is made here; with Bluetooth off the call fails at once with code "0".
        if (!client.isBLEEnabled(activity)) {
            result.error("0", "手机蓝牙未打开", null)
            return
        }

        client.modifyPasscode(
            call.argument<String>("password"),
            call.argument<String>("newPassword"),
            call.argument<Number>("start")!!.toLong(),
            call.argument<Number>("end")!!.toLong(),
            call.argument<String>("lockData"),
            call.argument<String>("lockMac"), object : ModifyPasscodeCallback {
                override fun onFail(error: LockError?) {
                    if (error == null) {
                        result.error("-1", "未知错误", null)
                    } else {
                        result.error(error.errorCode, error.description, null)
                    }
                }

                override fun onModifyPasscodeSuccess() {
                    result.success(true)
                }
            })
    }

    /**
     * Neither checks sdkInit nor prepares the Bluetooth service; it goes straight to the Bluetooth
     * check and the SDK call.
     */
    private fun deletePasscode(call: MethodCall, result: MethodChannel.Result) {
        val activity = activityRef.get() ?: run { result.error("no_activity", "Activity not attached", null); return }
        val client = TTLockClient.getDefault()

        if (!client.isBLEEnabled(activity)) {
            result.error("0", "手机蓝牙未打开", null)
            return
        }

        client.deletePasscode(call.argument<String>("password"), call.argument<String>("lockData"), call.argument<String>("lockMac"), object : DeletePasscodeCallback {
            override fun onFail(error: LockError?) {
                if (error == null) {
                    result.error("-1", "未知错误", null)
                } else {
                    result.error(error.errorCode, error.description, null)
                }
            }

            override fun onDeletePasscodeSuccess() {
                result.success(true)
            }
        })
    }

    /**
     * Serves the clearAllPassword route; the passcode handed to onResetPasscodeSuccess is not
     * forwarded, and Dart receives only true.
     */
    private fun resetPasscode(call: MethodCall, result: MethodChannel.Result) {
        val activity = activityRef.get() ?: run { result.error("no_activity", "Activity not attached", null); return }
        val client = TTLockClient.getDefault()

        if (!client.isBLEEnabled(activity)) {
            result.error("0", "手机蓝牙未打开", null)
            return
        }

        client.resetPasscode(call.argument<String>("lockData"), call.argument<String>("lockMac"), object : ResetPasscodeCallback {
            override fun onFail(error: LockError?) {
                if (error == null) {
                    result.error("-1", "未知错误", null)
                } else {
                    result.error(error.errorCode, error.description, null)
                }
            }

            override fun onResetPasscodeSuccess(passcode: String?) {
                result.success(true)
            }
        })
    }

    /**
     * Prepares with the application context instead of activityRef, so it never reads the
     * Activity, and sets sdkInit so later commands skip their own prepare step.
     */
    private fun prepareBTService(result: MethodChannel.Result) {
        TTLockClient.getDefault().prepareBTService(App.instance.applicationContext)
        sdkInit = true
        result.success(true)
    }

    /**
     * With sdkInit cleared, the next scan or command that checks the flag calls prepareBTService
     * again before using the client.
     */
    private fun stopService(result: MethodChannel.Result) {
        TTLockClient.getDefault().stopBTService()
        sdkInit = false
        result.success(true)
    }

    /**
     * Written only by the scan listener, which clears it at each new listen, and read by initLock
     * to look up the device for a MAC.
     */
    val scanMap: HashMap<String, ExtendedBluetoothDevice> = hashMapOf()
}
