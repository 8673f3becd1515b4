/*
 * Draws count dots in a row from left to right, with a fixed gap between them. The selected dot is
 * wider and opaque. Changing count relayouts the view, while select only redraws it.
 */
package com.brarato.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Row of dots under the guide pages; the dot of the selected page is drawn wide and opaque.
 */
class PageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** Number of dots: the guide has three pages. */
    var count = 3
        set(value) {
            field = value
            // Relayout is needed because the measured width depends on count.
            requestLayout()
        }
    private var selected = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density
    private val dot = 6 * density
    private val selectedWidth = 16 * density
    private val gap = 6 * density

    /**
     * No range check is made. A position outside 0 to count-1 leaves every dot small and
     * translucent.
     */
    fun select(position: Int) {
        selected = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is one wide dot plus the rest at dot and gap each. At density 2 with 3 dots:
        // 32 + 2×24 = 80px. There is no trailing gap.
        val width = (selectedWidth + (count - 1) * (dot + gap)).toInt() + paddingLeft + paddingRight
        val height = dot.toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var x = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        for (i in 0 until count) {
            val w = if (i == selected) selectedWidth else dot
            // Unselected dots are white at about half alpha.
            paint.color = if (i == selected) Color.WHITE else Color.argb(0x80, 0xFF, 0xFF, 0xFF)
            // A corner radius of half the dot height gives round dots and a pill-shaped selected
            // dot.
            canvas.drawRoundRect(x, top, x + w, top + dot, dot / 2, dot / 2, paint)
            x += w + gap
        }
    }
}
