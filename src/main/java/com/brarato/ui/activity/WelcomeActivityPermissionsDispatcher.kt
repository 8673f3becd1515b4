/*
 * Decides how deleteDir runs: at once if both storage permissions are held, otherwise through the
 * rationale dialog or a direct system request. Request code 10 links that request to its result.
 */
@file:JvmName("WelcomeActivityPermissionsDispatcher")

package com.brarato.ui.activity

import android.Manifest.permission
import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

internal val PERMISSION_DELETEDIR = arrayOf(
        permission.READ_EXTERNAL_STORAGE,
        permission.WRITE_EXTERNAL_STORAGE)

internal val REQUEST_DELETEDIR = 10

/**
 * Rationale comes first only when the system says one should be shown.
 */
fun WelcomeActivity.deleteDirWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_DELETEDIR)) {
        deleteDir()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_DELETEDIR)) {
            showRationable(WelcomeActivityDeleteDirPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_DELETEDIR, REQUEST_DELETEDIR)
        }
    }
}

fun WelcomeActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_DELETEDIR -> when {
            PermissionUtils.verifyPermissions(*grantResults) -> deleteDir()
            else -> when {
                // After a denial with no rationale due, the system will not ask again, so
                // neverAskAgain runs instead of permissionDenied.
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_DELETEDIR) -> neverAskAgain()
                else -> permissionDenied()
            }
        }
    }
}
