/*
 * Runs onOpenPhone only while CALL_PHONE is held; otherwise it asks for the permission with
 * request code 6 and retries from the permission result.
 */
package com.brarato.modules.customer.ui.activity

import android.Manifest
import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private val REQUEST_ONOPENPHONE = 6

fun HouseDevelopDetailActivity.onOpenPhoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ONOPENPHONE)) {
        onOpenPhone()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_ONOPENPHONE, REQUEST_ONOPENPHONE)
    }
}

private val PERMISSION_ONOPENPHONE = arrayOf(Manifest.permission.CALL_PHONE)


fun HouseDevelopDetailActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_ONOPENPHONE -> {
            // Calls onOpenPhone only when every result is granted; a denial does nothing.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onOpenPhone()
            }
        }
    }
}
