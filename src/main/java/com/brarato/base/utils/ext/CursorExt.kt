/*
 * Gives an EditText a cursor in ThemeCache.primary. From Android Q the cursor drawable is replaced
 * through the public textCursorDrawable property. Older versions go through setCursorColor, which
 * uses reflection to write a tinted copy of the default cursor drawable into TextView's internal
 * editor.
 */
package com.brarato.base.utils.ext

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil

fun EditText.setCursorThemeColor() {
    // The textCursorDrawable setter only exists from API 29 (Q), so earlier versions need the
    // reflective path below.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
        textCursorDrawable = ResourceUtil.createShapeDrawable(
            width = 1.5f,
            radius = 10f,
            height = 16f,
            solidColor = ThemeCache.primary
        )
    } else {
        setCursorColor(ThemeCache.primary)
    }
}


/**
 * Tints the cursor through TextView's private fields on versions without setTextCursorDrawable.
 */
@Suppress("SameParameterValue")
private fun EditText.setCursorColor(@ColorInt color: Int) {
    try {
        // Reads the resource id of the cursor drawable the view was inflated with, so the tinted
        // copy is built from that same resource.
        var field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        field.isAccessible = true
        val drawableResId = field.getInt(this)
        // The cursor drawable is held by the Editor object inside TextView, not by TextView
        // itself, so the next field is looked up on the runtime class of that object.
        field = TextView::class.java.getDeclaredField("mEditor")
        field.isAccessible = true
        val editor = field.get(this)
        field = editor.javaClass.getDeclaredField("mCursorDrawable")
        field.isAccessible = true

        val drawable = ResourcesCompat.getDrawable(context.resources, drawableResId, null)
        drawable?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
            } else {
                setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }

        // The same tinted instance fills both slots of the two-element array.
        field.set(editor, arrayOf(drawable, drawable))
    } catch (e: Exception) {
        // Any failure, such as a field that does not exist on this platform version, is only
        // logged, and the cursor keeps its default color.
        e.printStackTrace()
    }
}
