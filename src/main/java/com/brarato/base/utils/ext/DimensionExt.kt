/*
 * Density conversions and screen sizes taken from the application context's display metrics, which
 * are read anew on every call.
 */
package com.brarato.base.utils.ext

import android.util.TypedValue
import android.view.ViewGroup
import com.brarato.base.context.AppProvider

private val metrics get() = AppProvider.context.resources.displayMetrics

/**
 * Truncates, so 1dp at density 1.5 gives 1px, not 2.
 */
fun getDp(value: Int): Int = getDp(value.toFloat()).toInt()

fun getDp(value: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics)

@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)

val Int.dp: Int
    @JvmName("intDp") get() = getDp(this)

val Float.dp: Float
    @JvmName("floatDp") get() = getDp(this)

/**
 * Scales by the user's font size setting as well as by density.
 */
fun getSp(value: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, metrics)

fun screenWidth(): Int = metrics.widthPixels

fun screenHeight(): Int = metrics.heightPixels

fun matchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT

fun wrapContent(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
