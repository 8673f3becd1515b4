/*
 * Lets the user pick a Bluetooth device from a list built in code. onCreate registers a
 * BtBroadcastReceiver, which reports Bluetooth broadcasts back through the BtCallBack methods
 * here, and then starts the permission check that leads to openBluetooth. Paired devices and each
 * device found by discovery pass through addDevice, which keeps the devices list and the adapter
 * rows in the same order. A tap returns the device at that row and finishes; onDestroy unregisters
 * the receiver and stops discovery.
 */
package com.printer

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import com.printer.bean.BtCallBack

/**
 * 选择蓝牙打印机: lists the paired printers and those found nearby; the one tapped goes back to
 * the caller as a one-item list under "BluetoothDevice".
 */
open class SearchBtActivity : Activity(), BtCallBack {

    /**
     * Runs parallel to the adapter rows: row n shows devices[n], so the tapped position indexes
     * this list.
     */
    private val devices = ArrayList<BluetoothDevice>()
    private lateinit var adapter: ArrayAdapter<String>
    private val receiver = BtBroadcastReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "选择打印机"
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1)
        val listView = ListView(this)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra("BluetoothDevice", arrayListOf(devices[position])))
            finish()
        }
        setContentView(listView)
        registerReceiver(receiver, IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
            addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
        })
        checkPermission()
    }

    /**
     * Open so that a subclass can run its own permission check before Bluetooth is used.
     */
    protected open fun checkPermission() = openBluetoothWithPermissionCheck()

    fun openBluetooth() {
        val bluetooth = BluetoothAdapter.getDefaultAdapter()
        if (bluetooth == null) {
            Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_SHORT).show()
            return
        }
        // enable() does not wait for Bluetooth to come on. If it was off, the lines below may find
        // nothing, and stateChanged repeats them once STATE_ON arrives.
        if (!bluetooth.isEnabled) {
            bluetooth.enable()
        }
        bluetooth.bondedDevices?.forEach { addDevice(it) }
        bluetooth.startDiscovery()
    }

    private fun addDevice(device: BluetoothDevice) {
        // A paired device that discovery also finds is listed once, matched by address.
        if (devices.any { it.address == device.address }) return
        devices.add(device)
        adapter.add("${device.name ?: ""}\n${device.address}")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        BluetoothAdapter.getDefaultAdapter()?.cancelDiscovery()
        super.onDestroy()
    }

    override fun discoveryStarted(intent: Intent) {}

    override fun discoveryFinished(intent: Intent) {}

    override fun stateChanged(intent: Intent) {
        // A missing extra reads as -1, which never equals STATE_ON.
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
            BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.forEach { addDevice(it) }
            BluetoothAdapter.getDefaultAdapter()?.startDiscovery()
        }
    }

    override fun boundStateChanged(intent: Intent) {}

    override fun found(intent: Intent) {
        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?.let { addDevice(it) }
    }

    override fun pairingRequest(intent: Intent) {}
}
