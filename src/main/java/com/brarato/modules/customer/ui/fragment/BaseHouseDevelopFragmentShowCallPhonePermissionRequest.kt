/*
 * Holds the fragment only weakly while the rationale dialog is open. proceed asks the system for
 * CALL_PHONE with the shared request code, and cancel shows the denied toast. Both do nothing once
 * the fragment has been collected.
 */
package com.brarato.modules.customer.ui.fragment

import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class BaseHouseDevelopFragmentShowCallPhonePermissionRequest(target: BaseHouseDevelopFragment) : PermissionRequest {
    private val weakTarget = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDeniedForCallPhone()
    }
}
