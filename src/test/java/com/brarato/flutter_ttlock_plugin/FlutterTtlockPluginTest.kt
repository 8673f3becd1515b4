/*
 * Drives FlutterTtlockPlugin as Flutter would. A FlutterEngine carries the plugin with an activity
 * attached, and DartSide invokes methods on the plugin's method channel and listens on its scan
 * event channel. Locks are put in range with TTLockClient.getDefault().deviceInRange before init,
 * and initLock only accepts a lock that a scan has reported. The lockData string returned by
 * initLock goes into every later call. The tests cover the full sequence of operations with its
 * record log, refusals returned as error codes, calls with no activity attached, and the bit
 * layout of the HXJ function word.
 */
package com.brarato.flutter_ttlock_plugin

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.example.hxjblinklibrary.blinkble.profile.data.common.HXLockNetSystemFunctionModel
import com.ttlock.bl.sdk.api.ExtendedBluetoothDevice
import com.ttlock.bl.sdk.api.TTLockClient
import faraday.DartSide
import io.flutter.embedding.engine.FlutterEngine
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Flutter works a TTLock lock through the plugin: scan, add, unlock,
 * passcodes, time and records, against the stand-in lock.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = Application::class)
class FlutterTtlockPluginTest {
    /**
     * Method channel name that every invoke in these tests uses.
     */
    private val channel = "com.brarato.flutter_ttlock_plugin/channel"
    private lateinit var dart: DartSide
    private lateinit var app: Application
    private lateinit var engine: FlutterEngine

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        engine = FlutterEngine(app)
        engine.plugins.add(FlutterTtlockPlugin())
        // Attaches a Robolectric activity because the passcode calls answer no_activity without
        // one; the last plugin test detaches it again.
        engine.activityControlSurface.attachToActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        dart = DartSide(engine)
    }

    private fun bluetooth(on: Boolean) {
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // Switches the Robolectric Bluetooth adapter so tests can reach the plugin's Bluetooth-off
        // refusal.
        if (on) adapter.enable() else adapter.disable()
    }

    @Test
    fun scanAddUnlockAndKeepRecords() {
        bluetooth(true)
        val mac = "AA:BB:CC:00:00:01"
        // The lock must be in range before the scan starts; its 87 comes back as electricQuantity
        // in the scan and as battery on unlock.
        TTLockClient.getDefault().deviceInRange(ExtendedBluetoothDevice("S202_0001", mac, -60, 87))
        assertEquals(true, dart.invoke(channel, "init").value)

        val found = dart.listen("com.brarato.flutter_ttlock_plugin/scan_event")
        // Scan events are read only after dart.idle has let queued work run.
        dart.idle()
        val lock = found.map { it as Map<*, *> }.single { it["lockMac"] == mac }
        assertEquals(mac, lock["lockMac"])
        // A freshly scanned lock is reported as not yet initialised.
        assertEquals(false, lock["isInited"])
        assertEquals(87, lock["electricQuantity"])

        // initLock answers with the lockData string; together with the MAC it forms the args of
        // each later call.
        val lockData = dart.invoke(channel, "initLock", mapOf("lockMac" to mac)).value as String
        val args = mapOf("lockData" to lockData, "lockMac" to mac)

        val unlocked = dart.invoke(channel, "unlock", args).value as Map<*, *>
        // Unlock answers with controlAction 3 and the battery level seen in the scan.
        assertEquals(3, unlocked["controlAction"])
        assertEquals(87, unlocked["battery"])

        // Validity window sent with passcode creation and modification.
        val period = mapOf("start" to 1_700_000_000_000L, "end" to 1_800_000_000_000L)
        assertEquals(true, dart.invoke(channel, "createCustomPassword", args + period + ("password" to "123456")).value)
        assertEquals(true, dart.invoke(channel, "modifyPassword", args + period + ("password" to "123456") + ("newPassword" to "654321")).value)
        assertEquals(true, dart.invoke(channel, "deletePassword", args + ("password" to "654321")).value)
        // lockTime answers with a map holding a status rather than a bare boolean.
        assertEquals("success", (dart.invoke(channel, "lockTime", args + ("currentTimeStamp" to 1_700_000_000_000L)).value as Map<*, *>)["status"])

        val log = dart.invoke(channel, "operationLogAll", args).value as Map<*, *>
        val records = JSONArray(log["records"] as String)
        // The log keeps one record per operation in call order; unlock appears as controlLock.
        assertEquals(listOf("initLock", "controlLock", "createCustomPasscode", "modifyPasscode", "deletePasscode", "setLockTime"),
            (0 until records.length()).map { records.getJSONObject(it).getString("recordType") })
    }

    @Test
    fun refusalsComeBackAsErrors() {
        bluetooth(true)
        val mac = "AA:BB:CC:00:00:02"
        TTLockClient.getDefault().deviceInRange(ExtendedBluetoothDevice("S202_0002", mac, -70, 50))
        dart.invoke(channel, "init")

        // not seen by a scan since the stream started
        val unseen = dart.invoke(channel, "initLock", mapOf("lockMac" to "AA:BB:CC:00:00:99"))
        // A MAC that no scan has reported is refused with error code 0.
        assertEquals("0", unseen.errorCode)

        dart.listen("com.brarato.flutter_ttlock_plugin/scan_event")
        val lockData = dart.invoke(channel, "initLock", mapOf("lockMac" to mac)).value as String
        val args = mapOf("lockData" to lockData, "lockMac" to mac)
        val period = mapOf("start" to 1_700_000_000_000L, "end" to 1_800_000_000_000L)

        dart.invoke(channel, "createCustomPassword", args + period + ("password" to "2468"))
        // A second creation of the same passcode is refused, as is deleting a passcode that was
        // never created and unlocking with empty lockData.
        assertNotNull(dart.invoke(channel, "createCustomPassword", args + period + ("password" to "2468")).errorCode)
        assertNotNull(dart.invoke(channel, "deletePassword", args + ("password" to "1357")).errorCode)
        assertNotNull(dart.invoke(channel, "unlock", mapOf("lockData" to "{}", "lockMac" to mac)).errorCode)

        bluetooth(false)
        val off = dart.invoke(channel, "unlock", args)
        // With Bluetooth off, unlock fails with code 0 and a message that mentions Bluetooth (蓝牙).
        assertEquals("0", off.errorCode)
        assertTrue(off.errorMessage!!.contains("蓝牙"))
    }

    @Test
    fun passcodeCallsWithoutAnActivityStillAnswer() {
        // With no activity attached, each passcode call still answers, with the no_activity error
        // code.
        engine.activityControlSurface.detachFromActivity()
        val args = mapOf("lockData" to "{}", "lockMac" to "AA:BB:CC:00:00:03", "password" to "123456")
        val period = mapOf("start" to 1_700_000_000_000L, "end" to 1_800_000_000_000L)

        assertEquals("no_activity", dart.invoke(channel, "modifyPassword", args + period + ("newPassword" to "654321")).errorCode)
        assertEquals("no_activity", dart.invoke(channel, "deletePassword", args).errorCode)
        assertEquals("no_activity", dart.invoke(channel, "clearAllPassword", args).errorCode)
    }

    @Test
    fun hxjLockReportsFingerprintSupportFromBits37To40() {
        // the lock library's function word: fingerprint support 3 in bits 37-40, ID card in bit 36
        val functions = HXLockNetSystemFunctionModel((3L shl 37) or (1L shl 36))
        // 3 shifted up to bit 37 reads back as fingerprint support 3, and bit 36 reads back as ID
        // card support 1.
        assertEquals(3, functions.sendFingerprint)
        assertEquals(1, functions.supportIDCard)
    }
}
