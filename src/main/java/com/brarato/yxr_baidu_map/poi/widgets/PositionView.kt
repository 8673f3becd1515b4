package com.brarato.yxr_baidu_map.poi.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The user's position dot: a filled circle in the colour set by setBgColor, with a white rim.
 */
class PositionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3072F6") }
    private val rim = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    /**
     * @param color "#RRGGBB" or "#AARRGGBB"
     */
    fun setBgColor(color: String) {
        fill.color = Color.parseColor(color)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, rim)
        canvas.drawCircle(width / 2f, height / 2f, radius * 0.7f, fill)
    }
}
