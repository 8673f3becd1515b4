package com.brarato.utils

import android.text.InputFilter
import android.text.Spanned

/** Drops emoji from typed or pasted text (RemarkActivity's remark field). */
class EmojiFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (source == null) return null
        val text = source.subSequence(start, end).toString()
        val kept = StringBuilder()
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            if (!isEmoji(cp)) kept.appendCodePoint(cp)
            i += Character.charCount(cp)
        }
        // null keeps the input as typed
        return if (kept.length == text.length) null else kept
    }

    private fun isEmoji(cp: Int): Boolean =
        cp in 0x1F000..0x1FAFF || cp in 0x2600..0x27BF || cp in 0xFE00..0xFE0F || cp == 0x200D || cp in 0x2B00..0x2BFF
}
