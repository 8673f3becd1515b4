/*
 * Draws the switch's on face from the current bounds on every draw. The track is a pill whose
 * radius is half the height, filled with ThemeCache.primary read at draw time. The knob is a
 * circle of 80% of that radius, centred one radius in from the right edge.
 */
package com.brarato.form.drawable

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.brarato.base.cache.ThemeCache

/**
 * The "on" face of a switch: a rounded track in the theme colour with a white knob on the right.
 * Sized like the "off" face (ic_switch_off).
 */
class SwitchThemeDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    /**
     * 24dp from the system display metrics, used as both intrinsic width and intrinsic height.
     */
    private val size = (24 * Resources.getSystem().displayMetrics.density).toInt()
    private var paintAlpha = 255

    override fun draw(canvas: Canvas) {
        val b = bounds
        rect.set(b)
        val radius = rect.height() / 2
        paint.color = ThemeCache.primary
        // Scales the theme colour's own alpha by the drawable's alpha, since setting paint.color
        // alone resets it. An opaque theme colour with setAlpha(128), for example, draws at 255 *
        // 128 / 255 = 128.
        paint.alpha = Color.alpha(paint.color) * paintAlpha / 255
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.color = Color.WHITE
        paint.alpha = paintAlpha
        canvas.drawCircle(rect.right - radius, rect.centerY(), radius * 0.8f, paint)
    }

    override fun getIntrinsicWidth(): Int = size

    override fun getIntrinsicHeight(): Int = size

    override fun setAlpha(alpha: Int) {
        paintAlpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
