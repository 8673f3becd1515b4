package com.brarato.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps letters and digits only: symbols, spaces and emoji typed or pasted are dropped.
 */
class SymbolFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        source ?: return null
        val kept = source.subSequence(start, end).filter { it.isLetterOrDigit() }
        // null keeps the input as it is
        return if (kept.length == end - start) null else kept
    }
}
