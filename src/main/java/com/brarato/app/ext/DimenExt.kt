package com.brarato.app.ext

import android.content.Context
import android.util.TypedValue

/**
 * dp to whole pixels on this context's screen.
 */
fun Context.getPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
