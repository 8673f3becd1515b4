/*
 * Runs SearchBtActivity.openBluetooth only once the Bluetooth and coarse-location permissions are
 * held. The check call either runs it directly or asks the system, and the activity must forward
 * its result callback here so that a grant under code 0 runs it then.
 */
@file:JvmName("SearchBtActivityPermissionsDispatcher")

package com.printer

import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private val REQUEST_OPENBLUETOOTH = 0

private val PERMISSION_OPENBLUETOOTH = arrayOf("android.permission.BLUETOOTH",
        "android.permission.BLUETOOTH_ADMIN",
        "android.permission.ACCESS_COARSE_LOCATION")

/**
 * Generated helpers for class SearchBtActivity.
 */

fun SearchBtActivity.openBluetoothWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_OPENBLUETOOTH)) {
        this.openBluetooth()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_OPENBLUETOOTH, REQUEST_OPENBLUETOOTH)
    }
}



/**
 * If any permission is denied, or the request code is different, nothing happens.
 */
fun SearchBtActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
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
