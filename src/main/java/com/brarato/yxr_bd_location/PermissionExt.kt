package com.brarato.yxr_bd_location

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Asks for the permissions the location plugin needs and calls back whether all were granted.
 * When they already are, the callback runs at once without asking.
 */
fun requestPermission(activity: Activity, permissions: Array<String>, callback: (Boolean) -> Unit) {
    if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
        callback(true)
        return
    }
    val fragment = PermissionFragment().also { it.callback = callback; it.permissions = permissions }
    @Suppress("DEPRECATION")
    activity.fragmentManager.beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss()
}

/**
 * A headless fragment that carries one permission request for an activity that is not a
 * FragmentActivity, and removes itself once answered.
 */
@Suppress("DEPRECATION")
class PermissionFragment : Fragment() {
    companion object {
        const val TAG = "yxr_bd_location_permission"
        private const val REQUEST_CODE = 0x6c6f
    }

    internal var callback: ((Boolean) -> Unit)? = null
    internal var permissions: Array<String> = emptyArray()

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        if (callback == null) {
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            return
        }
        requestPermissions(permissions, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        callback?.invoke(granted)
        callback = null
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }
}
