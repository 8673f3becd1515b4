/*
 * Short and long toast helpers for Java callers. Each passes the text or string resource to the
 * toast function in com.brarato.base.utils with the matching Toast length.
 */
package com.brarato.utils

import android.content.Context
import android.widget.Toast
import com.brarato.base.utils.toast

object ToastUtils {
    @JvmStatic
    fun showShort(context: Context?, message: CharSequence?) = toast(message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showShort(context: Context?, message: Int) = toast(message, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(context: Context?, message: CharSequence?) = toast(message, Toast.LENGTH_LONG)

    @JvmStatic
    fun showLong(context: Context?, message: Int) = toast(message, Toast.LENGTH_LONG)
}
