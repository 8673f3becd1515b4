/*
 * Receives Android Bluetooth adapter and device broadcasts and hands each recognised action to the
 * matching BtCallBack method with the original intent, so the callback reads the extras itself. A
 * null intent, a null or empty action, or any other action is dropped without calling back.
 */
package com.printer

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.printer.bean.BtCallBack

class BtBroadcastReceiver(private val btCallBack: BtCallBack) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // The safe call yields null for a null intent, and the check below then returns before the
        // action is used.
        var action=intent?.action
        if(intent==null){
            return
        }
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(action)) {
            return
        }
        // There is no else branch, so a registered action not listed here is silently ignored.
        when (action) {
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                btCallBack.discoveryFinished(intent)
            }
            BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
                btCallBack.discoveryStarted(intent)
            }
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                btCallBack.stateChanged(intent)
            }
            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                btCallBack.boundStateChanged(intent)
            }
            BluetoothDevice.ACTION_FOUND -> {
                btCallBack.found(intent)
            }
            BluetoothDevice.ACTION_PAIRING_REQUEST -> {
                btCallBack.pairingRequest(intent)
            }
        }
    }
}
