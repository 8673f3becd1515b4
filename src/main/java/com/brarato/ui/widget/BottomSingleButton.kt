/*
 * Shows one full-width, rounded button in the theme's primary color, with its label read from the
 * mainText XML attribute. init builds the button only when that label is non-empty. Otherwise main
 * stays null: getMainButton returns null, and setOnMainClick and setMainVisible do nothing.
 * Listener and visibility changes made through this class apply only to that one button.
 */
package com.brarato.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.setSolid
import com.brarato.base.utils.shape
import com.brarato.base.utils.ext.getDp

@SuppressLint("Recycle", "SetTextI18n")
class BottomSingleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var main: TextView? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.BottomButton)
        val mainText: String? = array.getString(R.styleable.BottomButton_mainText)
        array.recycle()

        this@BottomSingleButton.apply {
            setBackgroundResource(R.drawable.line_top_solid_white)
            // In the default horizontal orientation, width 0 with weight 1 makes the button fill
            // the row's free width, inset by 16dp at the sides and 12dp above and below.
            val params = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                weight = 1F
                setMargins(getDp(16), getDp(12), getDp(16), getDp(12))
            }
            if (!TextUtils.isEmpty(mainText)) {
                main = getMainBtn(context, params).apply {
                    text = mainText
                    addView(this)
                }
            }
        }
    }

    private fun getMainBtn(context: Context, params: LayoutParams): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            // Height is fixed at 40dp; the row's own height plus the 12dp top and bottom margins
            // decide how much space surrounds it.
            height = getDp(40)
            setTextColor(Color.WHITE)
            background = shape {
                cornerRadius = getDp(5F).toFloat()
                setSolid(ThemeCache.primary)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
            layoutParams = params
        }
    }

    fun getMainButton(): TextView? {
        return main
    }

    fun setOnMainClick(listener: () -> Unit) {
        main?.setOnClickListener {
            listener()
        }
    }

    fun setMainVisible(visible: Boolean) {
        main?.visibility = if (visible) {
            View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden button gives up its space in the layout.
            View.GONE
        }
    }

}
