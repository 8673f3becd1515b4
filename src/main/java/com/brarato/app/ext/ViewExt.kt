/*
 * Extension helpers for Android views: chainable click setters, showing and hiding views, a
 * clear-text button for EditText, icon and title-bar colouring, and an input filter that limits
 * decimal places. The clear button needs two calls. setCleanDrawable shows the clear icon on the
 * right only while there is text. setOnIconClickEmpty sends touches to setEditTextEmpty, which
 * clears the text when a touch lifts over that icon. The helpers keep no shared state.
 */
package com.brarato.app.ext

import android.content.Context
import android.support.annotation.ColorRes
import android.support.annotation.Dimension
import android.support.v4.content.ContextCompat
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.typeface.IIcon
import com.brarato.R
import com.brarato.ext.loadUrl
import com.brarato.ui.widget.DefaultTextWatcher
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.breaksDecimals

/**
 * Returns the receiver so further calls can be chained.
 */
fun View.onClick(listener: View.OnClickListener): View {
    setOnClickListener(listener)
    return this
}

fun View.onClick(method: () -> Unit): View {
    setOnClickListener { method() }
    return this
}

/**
 * A hidden view uses GONE, so it takes no layout space; this helper never makes a view INVISIBLE.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun EditText.setOnIconClickEmpty() {
    // The listener returns setEditTextEmpty's result, which is always false, so the touch is not
    // consumed and normal cursor and focus handling still runs.
    setOnTouchListener { _, event ->
        setEditTextEmpty(event)
    }
}

// Clears the text when the right compound drawable is tapped
fun EditText.setEditTextEmpty(motionEvent: MotionEvent): Boolean {
    // Index 2 is the right drawable (the order is left, top, right, bottom); with no right
    // drawable, touches are ignored.
    val drawable = compoundDrawables[2] ?: return false
    if (motionEvent.action != MotionEvent.ACTION_UP) {
        return false
    }
    // The hit area is the drawable's intrinsic width measured in from the right padding: with
    // width 500, paddingRight 20 and a 48 px icon, any x above 432 clears the text.
    if (motionEvent.x > width - paddingRight - drawable.intrinsicWidth) {
        setText("")
    }
    return false
}

/**
 * Shows the icon that setEditTextEmpty looks for, so this pairs with setOnIconClickEmpty.
 */
fun EditText.setCleanDrawable() {
    addTextChangedListener(object : DefaultTextWatcher() {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Passing null for the left, top and bottom slots removes any drawables already there.
            this@setCleanDrawable.
                setCompoundDrawables(null,
                    null,
                    if (s.isEmpty()) {
                        null
                    } else {
                        val clean = ContextCompat.getDrawable(context, R.drawable.icon_clear)
                        // setCompoundDrawables uses the drawable's own bounds, so without setting
                        // them here the icon would not be drawn.
                        clean?.setBounds(0, 0, clean.minimumWidth, clean.minimumHeight)
                        clean

                    },
                    null)
        }
    })
}

fun TextView.setTextColorResId(context: Context, @ColorRes color: Int) {
    setTextColor(ContextCompat.getColor(context, color))
}

fun IIcon.init(context: Context, @Dimension(unit = Dimension.DP) sizeDp: Int, @ColorRes color: Int): IconicsDrawable {
    return IconicsDrawable(context)
        .icon(this)
        .color(ContextCompat.getColor(context, color))
        .sizeDp(sizeDp)
        .respectFontBounds(true)
}

/**
 * Select and unselect differ only in colour; both use a 24 dp size.
 */
fun IIcon.initMainSelect(context: Context): IconicsDrawable {
    return this.init(context, 24, R.color.homeButtonSelectColor)
}

fun IIcon.initMainUnSelect(context: Context): IconicsDrawable {
    return this.init(context, 24, R.color.homeButtonUnSelectColor)
}

fun TitleBar.setNormalColor(context: Context) {
    setTitleColor(ContextCompat.getColor(context, R.color.titleColor))
        .setLeftTextColor(ContextCompat.getColor(context, R.color.white))
        .setActionTextColor(ContextCompat.getColor(context, R.color.white)).setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
}

/**
 * A receiver that is not an ImageView is silently ignored.
 */
fun View.loadUrl(url: String) {
    (this as? ImageView)?.loadUrl(url)
}

//设置小数位后有几位
fun EditText.keepDecimal(decimalNumber: Int) {
    // Assigning filters replaces every filter already on the field, such as a length limit.
    filters = arrayOf(object : InputFilter {
        // Returning null keeps the typed text, returning an empty string drops it, and any other
        // string replaces it.
        override fun filter(sequence: CharSequence, start: Int, end: Int, spanned: Spanned, dstart: Int, dend: Int): String? {
            val sourceText = sequence.toString()
            val destText = spanned.toString()
            // An empty source is a deletion, and returning the empty source lets it go ahead.
            if (TextUtils.isEmpty(sourceText)) {
                return ""
            }
            // Into an empty field, both "." and "0" become "0.", so typing 0 then 5 gives "0.5"
            // and the field never starts with a bare point.
            if (sourceText == "." && destText.isEmpty()) {
                return "0."
            }
            if (sourceText == "0" && destText.isEmpty()) {
                return "0."
            }
            // Counts the decimals the input would leave, and rejects a second point. For
            // decimalNumber 2 and "3.14", a digit typed after the point gives 3 decimals, so the
            // input is rejected. Digits typed before the point are not limited.
            if (breaksDecimals(sourceText, destText, dstart, dend, decimalNumber)) {
                return ""
            }
            return null
        }
    })
}
