/*
 * Runs a receipt print end to end. A shadow of BluetoothDevice records each RFCOMM socket the app
 * opens, and the test bonds one fake printer. It starts the Flutter engine with the common handler
 * and a main-tab container, then calls the print method on the common channel as Dart would. That
 * call starts the printer picker for a result; the test builds the picker, grants its permission
 * request, clicks the listed printer and hands the result back to the container. The receipt bytes
 * are then drained from the recorded socket's sink and checked as GBK text.
 */
package com.brarato.modules.billcenter

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.baidu.mapapi.SDKInitializer
import com.brarato.base.context.AppProvider
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.modules.login.LoginFlow.allowAsked
import com.brarato.modules.login.LoginFlow.waitUntil
import com.printer.SearchBtActivity
import faraday.DartSide
import faraday.FlutterNavigator
import faraday.activity.FlutterContainerActivity
import faraday.bridge.CommonHandler
import faraday.bridge.FlutterRoute
import faraday.newContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothDevice
import java.io.ByteArrayOutputStream
import java.util.UUID

/**
 * Flutter asks to print a receipt; the printer picker opens, the paired printer is chosen
 * and the receipt goes to it over Bluetooth.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class, shadows = [PrintReceiptTest.PrinterDevice::class])
class PrintReceiptTest {

    /** Keeps the sockets the app opens, so the test can read what reached the printer. */
    @Implements(BluetoothDevice::class)
    class PrinterDevice : ShadowBluetoothDevice() {
        /**
         * Delegates to the stock shadow, so the socket keeps its normal behaviour and is only
         * recorded.
         */
        @Implementation
        public override fun createRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket =
            super.createRfcommSocketToServiceRecord(uuid).also { sockets += it }

        companion object {
            /**
             * Kept in the companion because Robolectric creates the shadow instances itself; the
             * test can reach the sockets only through this shared list.
             */
            val sockets = mutableListOf<BluetoothSocket>()
        }
    }

    /**
     * Depth-first search for the first ListView in the view tree, returning null when there is
     * none; the picker's list is found this way rather than by id.
     */
    private fun listIn(view: View): ListView? = view as? ListView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }

    @Test
    fun flutterPrintsAReceiptOnThePairedPrinter() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val printer = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(printer).setName("Printer")
        // The picker lists bonded devices, so this one printer becomes the only row, showing its
        // name and its address on separate lines.
        shadowOf(adapter).setBondedDevices(setOf(printer))

        // As App.initFaraday / initLater: the engine with the common handler, then the map SDK's consent.
        Faraday.startFlutterEngine(app, navigator = FlutterNavigator(), commonHandler = CommonHandler())
        SDKInitializer.setAgreePrivacy(app, true)
        val dart = DartSide(Faraday.engine)
        val home = Robolectric.buildActivity(FlutterContainerActivity::class.java,
            app.newContainer(FlutterRoute.MainTabPage.routeName, null)).setup().get()

        val reply = dart.invoke(Faraday.COMMON_CHANNEL, "Print#printTransation", mapOf(
            "source" to """{"userName":"张三","addressFull":"幸福里·1栋101","amount":1500,
                "payDateStr":"2026-12-01","receTypeStr":"现金","commitUser":"李四"}""",
            "billList" to """[{"amount":1500,"feeTypeName":"房租","rentStart":"2026-12-01","rentEnd":"2026-12-31"}]"""
        ))
        // The handler answers true at once; the printing itself only happens after the picker
        // returns.
        assertEquals(true, reply.value)

        // The printer picker opens, asks for Bluetooth, and once allowed lists the paired printer.
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(SearchBtActivity::class.java.name, started.intent.component?.className)
        val picker = Robolectric.buildActivity(SearchBtActivity::class.java, started.intent).setup().get()
        allowAsked(picker)
        val list = listIn(picker.window.decorView)!!
        assertEquals("Printer\n00:11:22:33:44:55", list.adapter.getItem(0))
        shadowOf(list).performItemClick(0)
        assertTrue(picker.isFinishing)
        // Robolectric does not pass results between activities on its own, so the picker's result
        // code and intent are handed to the container here, and that is what starts the print.
        shadowOf(home).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        // The receipt is written to the printer in GBK.
        val out = ByteArrayOutputStream()
        // Each poll moves whatever bytes have arrived into out and decodes the whole buffer, so a
        // receipt written in several chunks is still seen; the signature label marks the receipt
        // as written far enough to check.
        waitUntil("the receipt") {
            val sink = PrinterDevice.sockets.firstOrNull()?.let { shadowOf(it).outputStreamSink }
            if (sink != null) while (sink.available() > 0) out.write(sink.read())
            out.toString("GBK").contains("签字：")
        }
        val text = out.toString("GBK")
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertTrue(text, text.contains("收据单"))
        assertTrue(text, text.contains("客户：张三"))
        // The source address has a separator dot that the printout drops.
        assertTrue(text, text.contains("地址：幸福里1栋101"))
        assertTrue(text, text.contains("房租"))
        assertTrue(text, text.contains("2026-12-01 至 2026-12-31"))
        // The amount of 1500 is printed with a thousands separator and two decimals.
        assertTrue(text, text.contains("本次支付：1,500.00"))
        assertTrue(text, text.contains("支付方式：现金"))
        assertTrue(text, text.contains("经办人：李四"))
    }
}
