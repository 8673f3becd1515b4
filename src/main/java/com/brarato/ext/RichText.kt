/*
 * Builds styled text. Each styling helper wraps the whole text in one span on a new
 * SpannableString, and RichText or the .. operator joins the pieces through
 * SpannableStringBuilder, which keeps every piece's spans. Styles stack when chained:
 * "x".bold.alert is bold text in the alert colour. The @JvmName annotations give Java callers
 * distinct static names where a property and a function would otherwise clash.
 */
package com.brarato.ext

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.ColorInt
import com.brarato.R
import com.brarato.base.cache.ThemeCache

/**
 * 富文本: joins the parts, keeping the spans each part carries.
 */
fun RichText(vararg parts: CharSequence): CharSequence {
    val builder = SpannableStringBuilder()
    parts.forEach { builder.append(it) }
    return builder
}

/**
 * This text followed by [parts].
 */
fun CharSequence.RichText(vararg parts: CharSequence): CharSequence = com.brarato.ext.RichText(this, *parts)

/**
 * This text followed by [other].
 */
operator fun CharSequence.rangeTo(other: CharSequence): CharSequence = com.brarato.ext.RichText(this, other)

/**
 * A new SpannableString keeps the spans the text already has. SPAN_EXCLUSIVE_EXCLUSIVE stops the
 * new span from spreading over text later inserted at either edge.
 */
private fun CharSequence.span(span: Any): CharSequence =
    SpannableString(this).apply { setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }

fun CharSequence.colour(@ColorInt color: Int): CharSequence = span(ForegroundColorSpan(color))

@JvmName("colourOf")
fun colour(text: CharSequence, @ColorInt color: Int): CharSequence = text.colour(color)

/**
 * In the theme colour.
 */
val CharSequence.primary: CharSequence
    /**
     * Reads ThemeCache.primary when called, so text built before a theme change keeps the old
     * colour.
     */
    @JvmName("primaryText") get() = colour(ThemeCache.primary)

val CharSequence.alert: CharSequence
    @JvmName("alertText") get() = colour(findColor(R.color.alert))

fun getAlert(text: CharSequence): CharSequence = text.alert

@JvmName("alertOf")
fun CharSequence.getAlert(): CharSequence = alert

val CharSequence.dark: CharSequence
    @JvmName("darkText") get() = colour(findColor(R.color.dark))

fun getDark(text: CharSequence): CharSequence = text.dark

@JvmName("darkOf")
fun CharSequence.getDark(): CharSequence = dark

val CharSequence.light: CharSequence
    @JvmName("lightText") get() = colour(findColor(R.color.fontLight))

fun getLight(text: CharSequence): CharSequence = text.light

val CharSequence.bold: CharSequence
    @JvmName("boldText") get() = span(StyleSpan(Typeface.BOLD))

/**
 * Text size in px.
 */
fun CharSequence.size(px: Int): CharSequence = span(AbsoluteSizeSpan(px))

/**
 * A link in [color]: the TextView needs LinkMovementMethod for taps to reach [onClick].
 */
fun CharSequence.click(@ColorInt color: Int, underline: Boolean = true, onClick: () -> Unit): CharSequence =
    span(object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick()
        }

        // Replaces the link colour and underline the TextView would otherwise draw with the given
        // colour and flag.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
            ds.isUnderlineText = underline
        }
    })

@JvmName("clickText")
fun click(text: CharSequence, @ColorInt color: Int, underline: Boolean = true, onClick: () -> Unit): CharSequence =
    text.click(color, underline, onClick)
