/*
 * Permission gates that look up each code through UserManager.hasPermission, then either run
 * onPermit or toast the tip; requireAll needs every code, requireOneOf any one, and the @StringRes
 * overload reads its message from AppProvider.context.
 */
package com.brarato.ext

import androidx.annotation.StringRes
import com.brarato.base.context.AppProvider
import com.brarato.base.utils.toast
import com.brarato.common.UserManager

fun requireAll(permission: Array<String>, tip: String = "您暂无权限，如有需要请联系管理员！", onPermit: () -> Unit) {
    val pass = permission.map { hasPermission(it) }
    // An empty array has no false entry, so it passes here, while requireOneOf rejects the same
    // empty array.
    if (!pass.contains(false)) {
        onPermit()
    } else {
        tip.toast()
    }
}

fun requireOneOf(permission: Array<String>, tip: String = "您暂无权限，如有需要请联系管理员！", onPermit: () -> Unit) {
    val pass = permission.map { hasPermission(it) }
    if (pass.contains(true)) {
        onPermit()
    } else {
        tip.toast()
    }

}


fun hasPermission(string: String): Boolean =
    UserManager.hasPermission(string)


fun hasPermission(permission: String, @StringRes error: Int, onPermit: () -> Unit) {
    requireAll(arrayOf(permission), AppProvider.context.getString(error), onPermit)
}
