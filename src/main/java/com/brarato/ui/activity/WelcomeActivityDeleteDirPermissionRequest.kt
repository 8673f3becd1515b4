/*
 * Lets the rationale dialog resume or drop the storage request; it holds the activity weakly, so
 * both methods do nothing once it is collected.
 */
package com.brarato.ui.activity

import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class WelcomeActivityDeleteDirPermissionRequest(target: WelcomeActivity) : PermissionRequest {
    private val weakTarget: WeakReference<WelcomeActivity> = WeakReference(target)

    override fun proceed() {
        weakTarget.get()?.let {
            ActivityCompat.requestPermissions(
                    it,
                    PERMISSION_DELETEDIR,
                    REQUEST_DELETEDIR)
        }
    }

    override fun cancel() {
        weakTarget.get()?.permissionDenied()
    }
}
