/*
 * Unrelated helpers for strings, views, activities and contexts; most resolve resources through
 * AppProvider.context or the receiver's own context.
 */
package com.brarato.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.text.TextUtils
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.github.promeg.pinyinhelper.Pinyin
import com.brarato.R
import com.brarato.base.context.AppProvider
import com.brarato.base.utils.ext.showError

/**
 * A null receiver and unparsable text both give null, e.g. "1.5" gives 1.5f and "abc" gives null.
 */
fun String?.toFloat(): Float? = this?.toFloatOrNull()


fun findColor(@ColorRes color: Int) = ContextCompat.getColor(AppProvider.context, color)


fun String?.nullOrEmpty(): Boolean = this == null || this.isEmpty()


fun TextView.isNotEmpty(): Boolean = !TextUtils.isEmpty(text)


@Suppress("DEPRECATION")
fun Context.getFlavorName(): CharSequence {
    val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(packageName, 0)
    return applicationInfo.loadLabel(packageManager)
}


/**
 * Null or empty input gives '#', the same fallback used for any non-letter initial.
 */
fun String?.firstLetter(): Char {
    if (this == null || this.isEmpty()) return '#'
    // Takes the pinyin of the first character and uppercases its first letter; a leading digit
    // yields no letter in A..Z and falls back to '#'.
    val pinyin = Pinyin.toPinyin(first()).first().uppercaseChar()
    return if (pinyin in 'A'..'Z') pinyin else '#'
}

fun Activity.setWindowAlpha(alpha: Float) {
    val lp = window.attributes
    lp.alpha = alpha
    // The attributes object is reassigned so the window applies the changed alpha.
    window.attributes = lp
}


fun Context.dial(phoneNumber: String?) {
    // A null or empty number shows an error message instead of opening the dialer.
    if (phoneNumber.isNullOrEmpty()) {
        this.getString(R.string.mobile_phone_is_null).showError()
    } else {
        try {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
        } catch (e: Exception) {
            // Failing to start the dialer is only printed; the user sees nothing.
            e.printStackTrace()
        }
    }
}
