/*
 * Letters come from setLetters. Measuring gives every letter a fixed-height row, so the view's
 * height grows with the letter count. onDraw centres each letter in its row. onTouchEvent maps the
 * finger's y to a row and calls the listener only when the row changes. setSelected lets code move
 * the highlight without calling the listener.
 */
package com.brarato.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.brarato.base.cache.ThemeCache

/**
 * Column of index letters beside a list: touching or sliding over it reports the letter under the
 * finger (with its position); the selected letter is drawn in the theme colour.
 */
class IndexSideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var items: Array<String> = emptyArray()
    /**
     * -1 means no letter is highlighted.
     */
    private var selected = -1
    private var listener: ((Int, String) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        // scaledDensity makes the 11sp text follow the user's font scale.
        textSize = 11 * resources.displayMetrics.scaledDensity
    }
    /**
     * Row height in pixels. At density 2, 26 letters measure 832px plus vertical padding.
     */
    private val itemHeight = 16 * resources.displayMetrics.density

    val letters: Array<String>
        get() = items

    fun setLetters(letters: Array<String>) {
        items = letters
        // The selection is cleared because the old index may not fit the new letters.
        // requestLayout is needed because the height depends on the count.
        selected = -1
        requestLayout()
        invalidate()
    }

    fun setSelected(index: Int) {
        selected = index
        invalidate()
    }

    fun onIndexChange(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is a fixed 20dp plus horizontal padding. resolveSize still lets an exact
        // parent size win.
        val width = (20 * resources.displayMetrics.density).toInt() + paddingLeft + paddingRight
        val height = (items.size * itemHeight).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        items.forEachIndexed { index, letter ->
            paint.color = if (index == selected) ThemeCache.primary else Color.parseColor("#666666")
            // Centres the glyph in its row: the row's middle minus half of ascent plus descent.
            val y = paddingTop + itemHeight * index + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(letter, x, y, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no letters, touches are refused and pass on to other views.
        if (items.isEmpty()) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Take a row height of 32, a top padding of 0 and a finger at y 70: the index is
                // 2. A finger above or below the view is clamped to the first or last letter.
                val index = ((event.y - paddingTop) / itemHeight).toInt().coerceIn(0, items.size - 1)
                if (index != selected) {
                    selected = index
                    invalidate()
                    listener?.invoke(index, items[index])
                }
            }
        }
        // Returning true keeps the MOVE events coming. Lifting the finger leaves the last letter
        // selected.
        return true
    }
}
