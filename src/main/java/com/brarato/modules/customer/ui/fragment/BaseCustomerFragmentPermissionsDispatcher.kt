/*
 * Runs the CALL_PHONE permission flow for BaseCustomerFragment as extension functions. The check
 * function either calls at once, shows the rationale, or asks the system. The result handler then
 * calls, or reports a denial or a never-ask refusal. JvmName fixes the name of the generated file
 * class for Java callers.
 */
@file:JvmName("BaseCustomerFragmentPermissionsDispatcher")

package com.brarato.modules.customer.ui.fragment

import android.Manifest

import permissions.dispatcher.PermissionUtils

// REQUEST_SHOWCALLPHONE and PERMISSION_SHOWCALLPHONE: the package's one pair, in
// BaseHouseDevelopFragmentPermissionsDispatcher.

fun BaseCustomerFragment.showCallPhoneWithPermissionCheck() {
    // Already granted, so the call starts without any prompt.
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION_SHOWCALLPHONE)) {
        showCallPhone()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, *PERMISSION_SHOWCALLPHONE)) {
            // The request object lets the rationale dialog continue or cancel the flow later.
            showRationaleForCallPhone(BaseCustomerFragmentShowCallPhonePermissionRequest(this))
        } else {
            requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)
        }
    }
}

fun BaseCustomerFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results for any other request code are ignored.
    when (requestCode) {
        REQUEST_SHOWCALLPHONE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                showCallPhone()
            } else {
                // After a denial, no rationale being offered is taken as never ask again, so the
                // user gets that message instead of the plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, *PERMISSION_SHOWCALLPHONE)) {
                    showNeverAskForCallPhone()
                } else {
                    showDeniedForCallPhone()
                }
            }
        }
    }
}
