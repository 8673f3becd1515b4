/*
 * Routes a dial request to one of three paths: call at once if CALL_PHONE is held, show the
 * rationale dialog, or ask the system. It then maps the system's answer to dialing, a denied toast
 * or a never-ask toast.
 */
@file:JvmName("BaseManagerFragmentPermissionsDispatcher")

package com.brarato.modules.device.ui.fragment

import android.Manifest

import permissions.dispatcher.PermissionUtils

internal val PERMISSION_SHOWCALLPHONE = arrayOf(Manifest.permission.CALL_PHONE)

/**
 * The same code is sent with the request and matched in the result handler; results with other
 * codes are ignored.
 */
internal const val REQUEST_SHOWCALLPHONE = 2

fun BaseManagerFragment.showCallPhoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_SHOWCALLPHONE)) {
        showCallPhone()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, *PERMISSION_SHOWCALLPHONE)) {
        showRationaleForCallPhone(BaseManagerFragmentShowCallPhonePermissionRequest(this))
    } else {
        // The answer comes back through the fragment's onRequestPermissionsResult and then the
        // function below.
        requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)
    }
}

fun BaseManagerFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWCALLPHONE -> {
            // Passes only when every entry in grantResults is granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showCallPhone()
            } else {
                // After a refusal, a false rationale flag means the system will no longer prompt
                // ("don't ask again"), so the never-ask message is shown.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, *PERMISSION_SHOWCALLPHONE)) {
                    showNeverAskForCallPhone()
                } else {
                    showDeniedForCallPhone()
                }
            }
        }
    }
}
