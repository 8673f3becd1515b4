/*
 * Rejects a single typed space, tab, newline or carriage return. Longer input, such as a paste,
 * has its leading and trailing whitespace trimmed; spaces inside it are kept.
 */
package com.brarato.utils

import android.text.InputFilter
import android.text.Spanned

class BlankFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        return when {
            source == null -> ""
            source == " " -> ""
            source == "\t" -> ""
            source == "\n" -> ""
            source == "\r" -> ""
            else -> source.trim()
        }

    }
}
