/*
 * Prints a payment receipt to each Bluetooth printer the user picks. printTransaction stores the
 * receipt JSON in shared fields, registers for EventBus and opens the picker. onPrintEvent then
 * launches one IO coroutine per chosen device and unregisters. Each coroutine connects, prints and
 * closes its socket, and a shared counter clears the stored JSON once all are done.
 */
package com.brarato.ff.utils

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Intent
import com.printer.SearchBtActivity
import com.printer.utils.BluetoothUtil
import com.printer.utils.PrintUtil
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ext.showError
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject

object PrintDetailUtils {
    private const val REQUEST_CODE = 100
    private var source: String? = null
    private var billList: String? = null
    /**
     * Counts the open picker plus each device coroutine not yet finished; the shared JSON fields
     * are cleared only when it reaches zero.
     */
    private val pendingPrints = AtomicInteger(0)

    fun printTransaction(activity: Activity, source: String?, billList: String?) {
        this.source = source
        this.billList = billList
        // The open picker holds the job until its result arrives.
        pendingPrints.incrementAndGet()
        EventBus.getDefault().apply {
            // The guard avoids a second registration, which EventBus rejects with an exception, if
            // the picker is reopened before a result arrives.
            if (!isRegistered(this@PrintDetailUtils)) register(this@PrintDetailUtils)
        }
        val intent = Intent(activity, SearchBtActivity::class.java)
        activity.startActivityForResult(intent, REQUEST_CODE)
    }

    @Subscribe
    fun onPrintEvent(event: FaradayResultEvent) {
        when (event.requestCode) {
            // Results with other request codes are ignored and leave this subscriber registered.
            REQUEST_CODE -> {
                event.data?.extras?.apply {
                    getParcelableArrayList<BluetoothDevice>("BluetoothDevice")?.let { list ->
                        pendingPrints.addAndGet(list.size)
                        list.forEach {
                            startPrint(it)
                        }
                    }
                }
                // Releases the picker's hold; with no data or no devices this takes the counter
                // from 1 to 0 and clears the JSON at once.
                if (pendingPrints.decrementAndGet() == 0) {
                    source = null; billList = null
                }
                EventBus.getDefault().unregister(this)
            }
        }
    }

    private fun startPrint(device: BluetoothDevice) {
        // The handler reports any uncaught exception, from connecting or printing, with the same
        // message as a failed connection.
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ ->
            showError("打印机连接失败")
        }) {
            val socket = BluetoothUtil.connectDevice(device)
            if (socket?.isConnected == true) {
                try {
                    // The shared fields are read when the coroutine runs, not at launch; if either
                    // is null nothing prints, but the socket still closes.
                    source?.let { source ->
                        PrintDetailUtils.billList?.let { billList ->
                            printTransactionInfo(socket, source, billList)
                        }
                    }
                } finally {
                    withContext(Dispatchers.IO) {
                        socket.close()
                    }
                }
            } else {
                showError("打印机连接失败")
            }
        }.invokeOnCompletion {
            // Clears the pending job when the last device's coroutine or open picker ends, whether
            // it printed, failed or was cancelled.
            if (pendingPrints.decrementAndGet() == 0) {
                source = null; billList = null
            }
        }
    }


    /**
     * 打印交易单据
     */
    internal fun printTransactionInfo(bluetoothSocket: BluetoothSocket, source: String, billList: String) {
        // Both strings must be valid JSON; a parse failure throws, and startPrint's handler
        // reports it as a connection error.
        val json = JSONObject(source)
        val userName = json.optString("userName") ?: ""
        val addressFull = json.optString("addressFull").replace("·", "")
        val amount = json.optDouble("amount", 0.0)
        val payDate = json.optString("payDateStr") ?: ""
        val type = json.optString("receTypeStr") ?: ""
        val commitUser = json.optString("commitUser") ?: ""
        val outputStream = bluetoothSocket.outputStream
        // GBK encoding is used for the Chinese text.
        val printer = PrintUtil(outputStream, "GBK")
        printer.printAlignment(1)
        printer.printLargeText("收据单")
        printer.printLine()
        printer.printAlignment(0)
        printer.printLine()
        printer.printText("客户：$userName")
        printer.printLine()
        printer.printText("地址：$addressFull")
        printer.printLine(2)
        printer.printTwoColumn("费用项", "金额")
        printer.printLine()
        printer.printDashLine()
        JSONArray(billList).let {
            for (index in 0 until it.length()) {
                val obj = it.getJSONObject(index)
                val money = obj.optDouble("amount", 0.0)
                val feeTypeName = obj.optString("feeTypeName")
                val rentStart = obj.optString("rentStart")
                val rentEnd = obj.optString("rentEnd")
                // Rows are numbered from 1, so index 0 with fee name Rent prints as "1 Rent".
                printer.printTwoColumn("${index.plus(1)} $feeTypeName", NumberUtils.formatNum(money))
                printer.printLine()
                // The fallback label replaces the period only when both rent dates are empty.
                printer.printTwoColumn(if (rentStart.isNullOrEmpty() && rentEnd.isNullOrEmpty()) "无关联周期" else "$rentStart 至 $rentEnd", "")
                if (index + 1 != it.length()) printer.printLine(2)
            }
        }
        printer.printDashLine()
        printer.printLine(2)
        printer.printText("本次支付：${NumberUtils.formatNum(amount)}")
        printer.printLine()
        printer.printText("支付时间：$payDate")
        printer.printLine()
        printer.printText("支付方式：$type")
        printer.printLine()
        printer.printText("  经办人：$commitUser")
        printer.printLine(2)
        printer.printText("签字：")
        printer.printLine(5)
    }
}
