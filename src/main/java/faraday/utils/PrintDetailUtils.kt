/*
 * Prints receipts on a Bluetooth printer. A public entry point passes a writer lambda to print,
 * which opens a device-picker screen from the current activity and hands the chosen device to
 * startPrint. startPrint launches a coroutine whose connectDevice opens a socket on the IO
 * dispatcher, runs the lambda against it and then closes it. printTransactionInfo lays out a
 * receipt from a payment object and a bill list, and printSource renders a list of typed rows. All
 * text is written through PrintUtil using GBK encoding.
 */
package faraday.utils

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.os.Build
import com.printer.SearchBtActivity
import com.printer.utils.BluetoothUtil
import com.printer.utils.PrintUtil
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ext.showError
import com.brarato.flutter.g_faraday.Faraday
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object PrintDetailUtils {

    /**
     * Both arguments are JSON strings. If either is null, the picker still opens and a socket
     * still connects, but nothing is written before the socket closes.
     */
    fun printTransaction(source: String?, billList: String?) {
        print {
            if (source != null && billList != null) printTransactionInfo(it, source, billList)
        }
    }

    private fun print(work: (BluetoothSocket) -> Unit) {
        // If no activity is current, nothing happens and no error is shown. Any result code other
        // than RESULT_OK also ends silently.
        Faraday.currentActivity?.let {
            it.pushForResult(Intent(it, SearchBtActivity::class.java)) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    // From API 33 the typed getParcelableArrayList overload is used, and older
                    // versions use the untyped one. Both read the same "BluetoothDevice" extra.
                    val devices = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data?.extras?.getParcelableArrayList(
                            "BluetoothDevice",
                            BluetoothDevice::class.java
                        )
                    } else {
                        data?.extras?.getParcelableArrayList<BluetoothDevice>("BluetoothDevice")
                    }
                    // Only the first selected device is used. If the list is missing or empty,
                    // nothing prints.
                    devices?.firstOrNull()?.let { device ->
                        startPrint(device, work)
                    }
                }
            }
        }
    }

    private fun startPrint(
        device: BluetoothDevice,
        work: (BluetoothSocket) -> Unit
    ) {
        // Any exception thrown in the coroutine, including JSON errors raised inside the work
        // lambda, ends here. It is shown with the same connection-failure text as a failed
        // connect.
        val handler = CoroutineExceptionHandler { _, _ ->
            showError("打印机连接失败")
        }
        // Each print reads only the data captured by its own call.
        CoroutineScope(Dispatchers.Main + handler).launch {
            connectDevice(device, work)
        }
    }

    private suspend fun connectDevice(device: BluetoothDevice, work: (BluetoothSocket) -> Unit) {
        return withContext(Dispatchers.IO) {
            val socket = BluetoothUtil.connectDevice(device)
            if (socket != null && socket.isConnected) {
                // `work` runs on the IO dispatcher, not the main thread.
                try {
                    work(socket)
                } finally {
                    socket.close()
                }
            } else {
                // A null or unconnected socket is reported by switching back to Main before
                // calling showError.
                withContext(Dispatchers.Main) { showError("打印机连接失败") }
            }
        }
    }

    private fun printTransactionInfo(
        bluetoothSocket: BluetoothSocket,
        source: String,
        billList: String
    ) {
        // Parsing happens on the IO dispatcher after connecting, so malformed source throws there.
        // Missing keys fall back to the opt defaults, such as 0.0 for amount.
        val jsonObject = JSONObject(source)
        val userName = jsonObject.optString("userName") ?: ""
        val address = jsonObject.optString("addressFull").replace("·", "")
        val payAmount = jsonObject.optDouble("amount", 0.0)
        val date = jsonObject.optString("payDateStr") ?: ""
        val payType = jsonObject.optString("receTypeStr") ?: ""
        val operator = jsonObject.optString("commitUser") ?: ""
        val outputStream = bluetoothSocket.outputStream
        PrintUtil(outputStream, "GBK").apply {
            printAlignment(1)
            printLargeText("收据单")
            printLine()

            printAlignment(0)
            printLine()

            printText("客户：$userName")
            printLine()

            printText("地址：$address")
            printLine(2)

            printTwoColumn("费用项", "金额")
            printLine()

            printDashLine()

            val billArray = JSONArray(billList)

            // Each bill prints a numbered fee row and then a period row. For example, index 0 with
            // feeTypeName "Rent" prints "1 Rent". When both rent dates are empty, a fixed
            // placeholder replaces the period.
            for (index in 0 until billArray.length()) {
                val billInfo = billArray.getJSONObject(index)

                val amount = billInfo.optDouble("amount", 0.0)

                val typeName = billInfo.optString("feeTypeName")

                val rentStart = billInfo.optString("rentStart")

                val rentEnd = billInfo.optString("rentEnd")

                printTwoColumn("${index + 1} $typeName", NumberUtils.formatNum(amount))

                printLine()

                val date = if (rentStart.isNullOrEmpty() && rentEnd.isNullOrEmpty())
                    "无关联周期"
                else
                    "$rentStart 至 $rentEnd"

                printTwoColumn(date, "")

                // Two feeds separate bills but are skipped after the last one. With three bills,
                // they follow only indices 0 and 1.
                if ((index + 1) != billArray.length()) printLine(2)
            }

            printDashLine()

            printLine(2)

            printText("本次支付：${NumberUtils.formatNum(payAmount)}")

            printLine()

            // This date is payDateStr from the outer scope. The loop's date exists only inside the
            // loop.
            printText("支付时间：$date")

            printLine()

            printText("支付方式：$payType")

            printLine()

            printText("  经办人：$operator")

            printLine(2)

            printText("签字：")
            printLine(5)
        }
    }

    /**
     * 按每项的 type（title/text/kv/blank/dividing）打印 JSON 数组
     */
    fun printSource(source: String) {
        // The array is parsed before the picker opens, so malformed JSON throws in the caller
        // rather than in the coroutine handler.
        val array = JSONArray(source)

        print { bluetoothSocket ->
            val outputStream = bluetoothSocket.outputStream

            val printUtil = PrintUtil(outputStream, "GBK")

            val length = array.length()

            for (i in 0 until length) {

                val jsonObject = array.getJSONObject(i)

                // getString throws if a row lacks key, value or type, even for rows that use only
                // key. The remaining rows are then abandoned, while earlier output has already
                // been sent.
                val key = jsonObject.getString("key")
                val value = jsonObject.getString("value")
                val type = jsonObject.getString("type")

                // Rows with any other type produce no output.
                when (type) {

                    "title" -> {
                        printUtil.printAlignment(1)
                        printUtil.printLargeText(key)
                        printUtil.printLine()
                        printUtil.printAlignment(0)
                    }

                    "text" -> {
                        printUtil.printText(key)
                        printUtil.printLine()
                    }

                    "kv" -> {
                        printUtil.printTwoColumn(key, value)
                        printUtil.printLine()
                    }

                    "blank" -> {
                        printUtil.printLine()
                    }

                    "dividing" -> {
                        printUtil.printDashLine()
                        printUtil.printLine()
                    }
                }

            }
        }


    }
}
