/*
 * Shows toasts through one shared Toast, so each new message cancels the previous one.
 */
@file:JvmName("ToastUtilsKt")

package com.brarato.base.utils

import android.widget.Toast
import com.brarato.base.context.AppProvider

private var toast: Toast? = null
fun toast(message: CharSequence?,duration: Int = Toast.LENGTH_SHORT) {
    // Null or empty text shows nothing and leaves the current toast up.
    if (message.isNullOrEmpty()) {
        return
    }
    toast?.cancel()
    toast = Toast.makeText(AppProvider.context, message, duration)
    toast?.show()
}

fun toast(message: Int, duration: Int = Toast.LENGTH_SHORT) {
    toast?.cancel()
    toast = Toast.makeText(AppProvider.context, message, duration)
    toast?.show()
}

/**
 * The JVM name avoids a signature clash with toast(CharSequence?, Int) in this file.
 */
@JvmName("toastText")
fun CharSequence?.toast(duration: Int = Toast.LENGTH_SHORT) = toast(this, duration)
