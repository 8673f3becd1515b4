/*
 * Wraps showCallPhone in a CALL_PHONE permission check. If the permission is held, it calls at
 * once. Otherwise it shows the rationale dialog or asks the system with request code 1. The answer
 * comes back through onRequestPermissionsResult, which calls on a grant. On a refusal, it picks
 * the never-ask-again or the denied message.
 */
@file:JvmName("BaseHouseDevelopFragmentPermissionsDispatcher")

package com.brarato.modules.customer.ui.fragment

import permissions.dispatcher.PermissionUtils

// region SHOWCALLPHONE

internal const val REQUEST_SHOWCALLPHONE = 1

internal val PERMISSION_SHOWCALLPHONE = arrayOf("android.permission.CALL_PHONE")

fun BaseHouseDevelopFragment.showCallPhoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_SHOWCALLPHONE)) {
        showCallPhone()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, *PERMISSION_SHOWCALLPHONE)) {
            showRationaleForCallPhone(BaseHouseDevelopFragmentShowCallPhonePermissionRequest(this))
        } else {
            requestPermissions( PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)
        }
    }
}

fun BaseHouseDevelopFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWCALLPHONE -> {
            // verifyPermissions checks the grant results, and showCallPhone runs only when they
            // report the permission as granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showCallPhone()
            } else {
                // After a refusal, if no rationale would be shown, the user chose not to be asked
                // again, so later requests show no system dialog.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                                activity, *PERMISSION_SHOWCALLPHONE)) {
                    showNeverAskForCallPhone()
                } else {
                    showDeniedForCallPhone()
                }
            }
        }
    }
}

// endregion
