/*
 * Gates showCallPhone on the CALL_PHONE permission. It calls showCallPhone at once if the
 * permission is held. Otherwise it shows a rationale with a resumable request, or asks directly
 * under request code 3. It then routes the result to the grant, denial or never-ask callbacks.
 */
@file:JvmName("BillInformationActivityPermissionsDispatcher")

package com.brarato.modules.billcenter.ui.activity

import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

internal val PERMISSION_SHOWCALLPHONE = arrayOf("android.permission.CALL_PHONE")
internal val REQUEST_SHOWCALLPHONE = 3

fun BillInformationActivity.showCallPhoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWCALLPHONE)) {
        showCallPhone()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCALLPHONE)) {
            showRationaleForCallPhone(BillInformationActivityShowCallPhonePermissionRequest(this))
        } else {
            // The same code is used by the rationale request's proceed, so both paths end up in
            // the REQUEST_SHOWCALLPHONE branch below.
            ActivityCompat.requestPermissions(this, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)
        }
    }
}

fun BillInformationActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Any other request code is ignored.
    when (requestCode) {
        REQUEST_SHOWCALLPHONE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showCallPhone()
            } else {
                // If the request was denied and no rationale should be shown, the user chose not
                // to be asked again, so the never-ask callback runs instead of the plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCALLPHONE)) {
                    showNeverAskForCallPhone()
                } else {
                    showDeniedForCallPhone()
                }
            }
        }
    }
}
