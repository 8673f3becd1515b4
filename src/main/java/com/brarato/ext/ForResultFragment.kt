package com.brarato.ext

import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Headless fragment that starts activities and asks for permissions on behalf of its activity and
 * hands each result to the callback given with the request (see FragmentActivity.route).
 */
class ForResultFragment : Fragment() {

    private val resultCallbacks = HashMap<Int, (resultCode: Int, data: Intent?) -> Unit>()
    private val permissionCallbacks = HashMap<Int, (Boolean) -> Unit>()
    private var nextCode = 1

    init {
        retainInstance = true
    }

    fun startForResult(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
        val requestCode = nextCode++
        resultCallbacks[requestCode] = callback
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultCallbacks.remove(requestCode)?.invoke(resultCode, data)
    }

    /**
     * Asks for the permissions not granted yet; [onRequested] runs when the system is asked.
     */
    fun getPermissions(
        vararg permissions: String,
        purpose: String,
        onRequested: () -> Unit = {},
        callback: (Boolean) -> Unit
    ) {
        val context = requireContext()
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            callback(true)
            return
        }
        val requestCode = nextCode++
        permissionCallbacks[requestCode] = callback
        onRequested()
        requestPermissions(arrayOf(*permissions), requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionCallbacks.remove(requestCode)?.invoke(
            grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        )
    }
}
