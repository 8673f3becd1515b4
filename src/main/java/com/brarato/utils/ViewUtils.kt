package com.brarato.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

/** Helpers for the texts that views show. */
object ViewUtils {
    /** The hint text at the given size (sp), so a long hint fits a small input. */
    @JvmStatic
    fun smallHint(textSizeSp: Int, hint: String): CharSequence {
        return SpannableString(hint).apply {
            setSpan(AbsoluteSizeSpan(textSizeSp, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
