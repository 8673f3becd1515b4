/*
 * Helpers that place a single compound drawable on a TextView and tint views and drawables; the
 * tint defaults to ThemeCache.primary, and resources are resolved through AppProvider.context.
 */
package com.brarato.ext

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.brarato.base.cache.ThemeCache
import com.brarato.base.context.AppProvider

/**
 * Each setDrawable helper passes 0 for the other three sides, so it clears any drawable already
 * there; setDrawableNull removes all four.
 */
fun TextView.setDrawableStart(@DrawableRes id: Int) =
    setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0)

fun TextView.setDrawableTop(@DrawableRes id: Int) =
    setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0)


fun TextView.setDrawableEnd(@DrawableRes id: Int) =
    setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0)

fun TextView.setDrawableBottom(@DrawableRes id: Int) =
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, id)

fun TextView.setDrawableNull() =
    setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)


/**
 * 控件扩展
 */
fun ImageView.setTintColor() {
    imageTintList = ColorStateList.valueOf(ThemeCache.primary)
}

/**
 * id is a color value, not a resource id, because it goes straight into ColorStateList.valueOf.
 */
fun View.setTintColor(id: Int = ThemeCache.primary) {
    backgroundTintList = ColorStateList.valueOf(id)
}


fun Drawable.setTintDrawable(id: Int = ThemeCache.primary): Drawable {
    val tintDrawable = DrawableCompat.wrap(this)
    DrawableCompat.setTintList(tintDrawable, ColorStateList.valueOf(id))
    // The tint is set on the wrapped drawable, so callers should use this returned value.
    return tintDrawable
}


/**
 * The result is nullable, so callers must handle null.
 */
fun findDrawable(@DrawableRes id: Int) = ContextCompat.getDrawable(AppProvider.context, id)
