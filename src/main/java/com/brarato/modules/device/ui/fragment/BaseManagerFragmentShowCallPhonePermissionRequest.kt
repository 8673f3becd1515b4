/*
 * Carries a pending CALL_PHONE request from the rationale dialog back to the fragment. It holds
 * the fragment only weakly, so a collected fragment turns proceed and cancel into no-ops.
 */
package com.brarato.modules.device.ui.fragment

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class BaseManagerFragmentShowCallPhonePermissionRequest(target: BaseManagerFragment) : PermissionRequest {
    private val weakTarget: WeakReference<BaseManagerFragment> = WeakReference<BaseManagerFragment>(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return

        target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDeniedForCallPhone()
    }
}
