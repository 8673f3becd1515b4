/*
 * Builds a horizontal bar of up to five equal-width text buttons from layout attributes, skipping
 * any button whose text is empty. The main button is added first, and every other button and
 * divider is inserted at index 0, so each later one lands farther left. Click, visibility and
 * getter methods act on whichever buttons were created; for a missing button the click and
 * visibility calls do nothing and the getter returns null.
 */
package com.brarato.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ext.getDp

class BottomButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var main: TextView? = null

    private var btn1: TextView? = null

    private var divider1: View? = null

    private var btn2: TextView? = null

    private var divider2: View? = null

    private var btn3: TextView? = null

    private var divider3: View? = null

    private var btn4: TextView? = null

    init {
        // Attributes are read by position 0 to 4, so the order of attributes in the BottomButton
        // styleable must match main, btn1, btn2, btn3, btn4.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomButton)

        val mainText = typedArray.getString(0)
        val btn1Text = typedArray.getString(1)
        val btn2Text = typedArray.getString(2)
        val btn3Text = typedArray.getString(3)
        val btn4Text = typedArray.getString(4)

        typedArray.recycle()

        setBackgroundResource(R.drawable.line_top_solid_white)

        // A width of 0 with weight 1 splits the bar evenly among the buttons; dividers take no
        // weight and keep their fixed size.
        val layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        layoutParams.weight = 1f

        // Extra buttons are inserted at the front, left of the main button
        if (!TextUtils.isEmpty(mainText)) {
            main = getMainBtn(context, layoutParams)
            main!!.text = mainText
            addView(main)
        }
        if (!TextUtils.isEmpty(btn1Text)) {
            btn1 = getSubBtn(context, layoutParams)
            btn1!!.text = btn1Text
            addView(btn1, 0)
        }
        if (!TextUtils.isEmpty(btn2Text)) {
            divider1 = getDivider(context)
            addView(divider1, 0)

            btn2 = getLesserBtn(context, layoutParams)
            btn2!!.text = btn2Text
            addView(btn2, 0)
        }
        if (!TextUtils.isEmpty(btn3Text)) {
            divider2 = getDivider(context)
            addView(divider2, 0)

            btn3 = getLesserBtn(context, layoutParams)
            btn3!!.text = btn3Text
            addView(btn3, 0)
        }
        if (!TextUtils.isEmpty(btn4Text)) {
            divider3 = getDivider(context)
            addView(divider3, 0)

            btn4 = getLesserBtn(context, layoutParams)
            btn4!!.text = btn4Text
            addView(btn4, 0)
        }
    }

    /**
     * The only button with a filled background: white text on the theme's primary colour.
     */
    private fun getMainBtn(context: Context, layoutParams: LinearLayout.LayoutParams): TextView  {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(ThemeCache.primary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            this.layoutParams = layoutParams
        }
    }

    /**
     * Primary-coloured text with no background of its own.
     */
    private fun getSubBtn(context: Context, layoutParams: LinearLayout.LayoutParams): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(ThemeCache.primary)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            this.layoutParams = layoutParams
        }
    }

    private fun getLesserBtn(context: Context, layoutParams: LinearLayout.LayoutParams): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(ContextCompat.getColor(context, R.color.fontDark))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            this.layoutParams = layoutParams
        }
    }

    private fun getDivider(context: Context): View {
        return View(context).apply {
            // Width comes from getDp(0.5f) truncated to Int and height from 20.getDp(), centred
            // vertically in the bar.
            layoutParams = LinearLayout.LayoutParams(getDp(0.5f).toInt(), 20.getDp()).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setBackgroundColor(ContextCompat.getColor(context, R.color.strokeLine))
        }
    }

    /**
     * Has effect only if main was created, and replaces any earlier listener; the other click
     * setters behave the same way for their buttons.
     */
    fun setOnMainClick(listener: () -> Unit) {
        main?.setOnClickListener {
            listener()
        }
    }

    fun setOnSubClick(listener: () -> Unit) {
        btn1?.setOnClickListener {
            listener()
        }
    }

    fun setOnLessClick(listener: () -> Unit) {
        btn2?.setOnClickListener {
            listener()
        }
    }

    fun setOnLesserClick(listener: () -> Unit) {
        btn3?.setOnClickListener {
            listener()
        }
    }

    fun setOnLastClick(listener: () -> Unit) {
        btn4?.setOnClickListener {
            listener()
        }
    }

    fun setMainVisible(visible: Boolean) {
        main?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * divider1 exists only when btn2 has text, yet it is toggled here together with btn1, since it
     * sits between btn2 and btn1.
     */
    fun setSubVisible(visible: Boolean) {
        divider1?.visibility = if (visible) View.VISIBLE else View.GONE
        btn1?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setLessVisible(visible: Boolean) {
        divider2?.visibility = if (visible) View.VISIBLE else View.GONE
        btn2?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setLesserVisible(visible: Boolean) {
        divider3?.visibility = if (visible) View.VISIBLE else View.GONE
        btn3?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * No divider is toggled with btn4; divider3 stays as it is.
     */
    fun setLastVisible(visible: Boolean) {
        btn4?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Each getter returns null when the matching text attribute was empty.
     */
    fun getMainButton() = main

    fun getSubButton() = btn1

    fun getLessButton() = btn2

    fun getLesserButton() = btn3

    fun getLastButton() = btn4

    // Property form of getMainButton()/getLessButton(), as the filter panels call them.
    @get:JvmName("mainButton")
    val mainButton: TextView? get() = main

    @get:JvmName("lessButton")
    val lessButton: TextView? get() = btn2

}
