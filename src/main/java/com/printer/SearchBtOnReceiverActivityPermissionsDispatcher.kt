/*
 * Applies the same permission gate to SearchBtOnReceiverActivity.openBluetooth. It runs at once if
 * all three permissions are already held; otherwise a system request goes out, and the activity's
 * result callback must pass the answer here.
 */
@file:JvmName("SearchBtOnReceiverActivityPermissionsDispatcher")

package com.printer

import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Request code 1 routes the answer to the handler below, which ignores results that carry any
 * other code.
 */
private val REQUEST_OPENBLUETOOTH = 1

private val PERMISSION_OPENBLUETOOTH = arrayOf("android.permission.BLUETOOTH", 
        "android.permission.BLUETOOTH_ADMIN", 
        "android.permission.ACCESS_COARSE_LOCATION")

/**
 * Generated helpers for class SearchBtOnReceiverActivity.
 */



fun SearchBtOnReceiverActivity.openBluetoothWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_OPENBLUETOOTH)) {
        this.openBluetooth()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_OPENBLUETOOTH, REQUEST_OPENBLUETOOTH)
    }
}

fun SearchBtOnReceiverActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_OPENBLUETOOTH -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                this.openBluetooth()
            }
        }
        else -> {
        }
    }
}
