/*
 * Wraps onOpenPhone in a CALL_PHONE runtime check: it runs at once if already granted, otherwise
 * it requests the permission with code 11 and runs only when the result for that code grants every
 * permission.
 */
package com.brarato.modules.customer.ui.activity

import android.Manifest
import permissions.dispatcher.PermissionUtils
import android.support.v4.app.ActivityCompat

private const val REQUEST_ONOPENPHONE = 11
private val PERMISSION_ONOPENPHONE = arrayOf(Manifest.permission.CALL_PHONE)

fun WithLookDetailActivity.onOpenPhoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ONOPENPHONE)) {
        onOpenPhone()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_ONOPENPHONE, REQUEST_ONOPENPHONE)
    }
}

fun WithLookDetailActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_ONOPENPHONE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onOpenPhone()
            }
        }
    }
}
