/*
 * Prints a payment receipt on each given Bluetooth printer, with one independent RxJava chain per
 * device. Each chain opens an RFCOMM socket through connectDevice on the io scheduler. It then
 * passes the connected socket to printInfo on that same thread via doOnNext, and finally closes
 * the socket or reports an error on the main thread. An exception thrown by printInfo ends the
 * chain in the error callback.
 */
package com.brarato.utils

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import com.printer.utils.PrintUtil
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ext.showError
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.UUID

class PrintHelper {

    fun print(devices: List<BluetoothDevice>?, info: PaymentInfoResponse?) {
        if (devices == null) return
        for (device in devices) {
            connect(device) { socket ->
                printInfo(socket, info)
            }
        }
    }

    private fun connect(
        device: BluetoothDevice,
        onConnected: (BluetoothSocket?) -> Unit
    ) {
        var disposable: Disposable? = null

        // In RxJava 2, map rejects a null result with a NullPointerException that has no cause, so
        // a failed connect skips doOnNext and reaches the error callback's generic failure
        // message.
        disposable = Observable.just(device)
            .map { connectDevice(it) }
            .doOnNext { socket -> if (socket == null || socket.isConnected) onConnected(socket) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { socket ->
                    if (socket != null && !socket.isConnected) {
                        showError("打印机连接失败")
                        return@subscribe
                    }
                    // Printing runs on the io scheduler before this callback, so every write is
                    // issued before the socket is closed below.
                    socket?.close()
                    disposable?.dispose()
                },
                { t ->
                    if (t.cause.toString() == "null") {
                        showError("打印机连接失败")
                        return@subscribe
                    }
                    showError(t.toString())
                    disposable?.dispose()
                }
            )
    }

    /**
     * connect blocks, which is why this runs on the io scheduler. Any IOException while creating
     * or connecting closes the partial socket, ignores close errors and yields null.
     */
    private fun connectDevice(device: BluetoothDevice): BluetoothSocket? {
        var socket: BluetoothSocket? = null
        return try {
            socket =
                device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
            socket?.connect()
            socket
        } catch (connectException: IOException) {
            try {
                socket?.close()
            } catch (closeException: IOException) {
            }
            null
        }
    }

    private fun printInfo(
        socket: BluetoothSocket?,
        info: PaymentInfoResponse?
    ) {
        // Nothing is printed, and the socket is left for the subscriber to close.
        if (socket == null || info == null) return

        try {
            val os = socket.outputStream

            val printUtil = PrintUtil(os, "GBK")
            printUtil.printAlignment(1)
            printUtil.printLargeText("收租单")
            printUtil.printLine()
            printUtil.printAlignment(0)
            printUtil.printLine()
            printUtil.printText("客户：${info.firstName}")
            printUtil.printLine()
            printUtil.printText("地址：${info.address}")
            printUtil.printLine(2)
            printUtil.printTwoColumn("费用项", "金额")
            printUtil.printLine()
            printUtil.printDashLine() //打印虚线

            //打印列表信息
            val recordList = info.recordList
            recordList?.forEachIndexed { index, bean ->
                val i = index + 1

                val status = bean.hasPay
                val feeName = bean.typeName
                // Records whose hasPay is 2 get a leading minus, e.g. formatted text X becomes -X;
                // any other status prints the formatted amount unchanged.
                val amount = if (status == 2) "-" + NumberUtils.formatNum(bean.amount) else NumberUtils.formatNum(bean.amount)

                printUtil.printTwoColumn("$i $feeName", amount)
                printUtil.printLine()
                val start = bean.rentStart
                val end = bean.rentEnd
                // The placeholder is used only when both ends are null or empty; if just one is
                // missing, it prints as "null" or blank inside the range text.
                val date =
                    if (start.isNullOrEmpty() && end.isNullOrEmpty()) "无关联周期" else "$start 至 $end"
                printUtil.printTwoColumn(date, "")

                // Two blank lines separate records but are skipped after the last one, e.g. with
                // three records they follow records 1 and 2 only.
                if (i != info.recordList?.size)
                    printUtil.printLine(2)
            }

            printUtil.printDashLine()
            printUtil.printLine(2)

            // hasPay equal to 1 selects the receivable wording (应收/已收) for all three totals; any
            // other value selects the payable wording.
            val paymentStatus = info.hasPay
            printUtil.printText((if (paymentStatus == 1) "应收总额" else "应付总额") + "：" + NumberUtils.formatNum(info.payment))
            printUtil.printLine()
            printUtil.printText((if (paymentStatus == 1) "已收总额" else "已付总额") + "：" + NumberUtils.formatNum(info.recePayment))
            printUtil.printLine()
            printUtil.printText((if (paymentStatus == 1) "应收款日" else "应付款日") + "：" + info.deadLine)

            printUtil.printLine(5)

        } catch (e: Exception) {
            // Write errors are logged, the socket is closed, and the error is passed on to the caller.
            e.printStackTrace()
            try {
                socket.close()
            } catch (closeException: IOException) {
            }
            throw e
        }

    }
}
