/*
 * Lets the rationale UI resume or cancel the call-phone permission request, holding the activity
 * only weakly so a pending rationale does not keep it alive.
 */
package com.brarato.modules.billcenter.ui.activity

import android.support.v4.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class BillInformationActivityShowCallPhonePermissionRequest(target: BillInformationActivity) : PermissionRequest {
    private val weakTarget: WeakReference<BillInformationActivity> = WeakReference(target)

    override fun proceed() {
        // If the activity has already been collected, proceed and cancel do nothing.
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDeniedForCallPhone()
    }
}
