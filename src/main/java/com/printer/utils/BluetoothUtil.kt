package com.printer.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import java.util.UUID

object BluetoothUtil {

    // Serial Port Profile, which Bluetooth receipt printers speak
    private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * 连接打印机; null when the connection fails. Blocks: call it off the main thread.
     */
    @JvmStatic
    fun connectDevice(device: BluetoothDevice): BluetoothSocket? {
        var socket: BluetoothSocket? = null
        return try {
            BluetoothAdapter.getDefaultAdapter()?.cancelDiscovery()
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID)
            socket.connect()
            socket
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                socket?.close()
            } catch (ignored: Exception) {
            }
            null
        }
    }
}
