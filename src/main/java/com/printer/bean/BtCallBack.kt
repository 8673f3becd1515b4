package com.printer.bean

import android.content.Intent

/**
 * 蓝牙广播回调, one method per action of BtBroadcastReceiver
 */
interface BtCallBack {
    fun discoveryStarted(intent: Intent)
    fun discoveryFinished(intent: Intent)
    fun stateChanged(intent: Intent)
    fun boundStateChanged(intent: Intent)
    fun found(intent: Intent)
    fun pairingRequest(intent: Intent)
}
