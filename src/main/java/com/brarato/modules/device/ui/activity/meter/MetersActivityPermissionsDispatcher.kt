/*
 * Acts as the permission gate for MetersActivity.switchFlashlight. If CAMERA is already held, the
 * method runs at once. Otherwise CAMERA is requested with code 9, and the activity's result
 * callback finishes the call here.
 */
@file:JvmName("MetersActivityPermissionsDispatcher")

package com.brarato.modules.device.ui.activity.meter

import android.Manifest
import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private val REQUEST_SWITCHFLASHLIGHT = 9

private val PERMISSION_SWITCHFLASHLIGHT = arrayOf(Manifest.permission.CAMERA)

fun MetersActivity.switchFlashlightWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SWITCHFLASHLIGHT)) {
        switchFlashlight()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SWITCHFLASHLIGHT, REQUEST_SWITCHFLASHLIGHT)
    }
}

fun MetersActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // Other request codes are ignored. A denied grant leaves the flashlight unchanged.
        REQUEST_SWITCHFLASHLIGHT -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                switchFlashlight()
            }
        }
    }
}
