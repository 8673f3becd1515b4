/*
 * Loads one Typeface, from the font resource on API 26 (O) and later where getFont exists,
 * otherwise from the bundled asset file.
 */
package com.brarato.ext

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import com.brarato.R

fun Context.getNumTypeface(): Typeface =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        resources.getFont(R.font.din_pro_medium)
    } else {
        Typeface.createFromAsset(assets, "fonts/din_pro_medium.ttf")
    }
