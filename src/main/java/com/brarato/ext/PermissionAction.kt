/*
 * Gates actions on user permission codes and opens the phone dialer. The permission overloads all
 * funnel into one: a permission code becomes a Boolean through UserManager, and a string resource
 * id becomes text through AppProvider.context. The Boolean-and-String overload then either runs
 * the action or shows the error.
 */
package com.brarato.ext

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.brarato.R
import com.brarato.base.context.AppProvider
import com.brarato.base.utils.ext.showError
import com.brarato.common.UserManager

fun Any.hasPermission(string: String): Boolean {
    return UserManager.getInstance().hasPermission(string)
}

/**
 * Whether the user holds this permission code.
 */
@JvmName("hasPermissionCode")
fun String.hasPermission(): Boolean = UserManager.hasPermission(this)

fun Any.hasPermission(permission: String, error: Int, method: () -> Unit) {
    hasPermission(permission, AppProvider.context.getString(error), method)
}

fun Any.hasPermission(permission: String, error: String, method: () -> Unit) {
    hasPermission(hasPermission(permission), error, method)
}

fun Any.hasPermission(isExist: Boolean, error: Int, method: () -> Unit) {
    hasPermission(isExist, AppProvider.context.getString(error), method)
}

fun Any.hasPermission(isExist: Boolean, error: String, method: () -> Unit) {
    if (isExist) method() else showError(error)
}

/**
 * dial 打电话
 * @param phoneNumber 电话号码
 */
fun Context.makeCallByDial(phoneNumber: String?) {
    if (phoneNumber.isNullOrEmpty()) {
        showError(getString(R.string.mobile_phone_is_null))
        return
    }
    try {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed; if starting it
        // fails, the exception is only printed.
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * dial 打电话
 * @param phoneNumber 电话号码
 */
fun Fragment.makeCallByDial(phoneNumber: String?) {
    // If the fragment is detached, activity is null and nothing happens, not even an error
    // message.
    activity?.makeCallByDial(phoneNumber)
}
