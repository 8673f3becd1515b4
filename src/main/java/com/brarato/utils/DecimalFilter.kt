package com.brarato.utils

import android.text.InputFilter
import android.text.Spanned
import com.brarato.base.utils.toast

class DecimalFilter(private val integerMax: Int, private val decimalMax: Int) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // A leading "." becomes "0.".
        if (source == "." && dest.isEmpty()) {
            return "0."
        }
        val indexOf = dest.indexOf(".")
        // With decimalMax 2 and "12.34", inserting a digit after the point gives 3 decimals, so it is rejected; a second "." is rejected too.
        if (breaksDecimals(source.subSequence(start, end), dest, dstart, dend, decimalMax)) {
            toast("输入读数有误，请重新输入")
            return ""
        }
        // Without a point, only "." may be typed at or past integerMax.
        if (indexOf < 0 && dstart >= integerMax && source != ".") {
            toast("输入读数有误，请重新输入")
            return ""
        }
        if (dest.length >= integerMax + decimalMax + 1) {
            return ""
        }
        // null keeps the source unchanged.
        return null
    }
}

/**
 * True when typing [source] over dest[dstart, dend) adds a second point or leaves more than
 * [decimals] digits after the point. Digits typed before the point are not limited.
 */
fun breaksDecimals(source: CharSequence, dest: CharSequence, dstart: Int, dend: Int, decimals: Int): Boolean {
    val index = dest.indexOf(".")
    return index >= 0 && ((source.contains(".") && (index < dstart || index >= dend)) ||
            (dstart > index && dest.length - (dend - dstart) + source.length - index - 1 > decimals))
}
