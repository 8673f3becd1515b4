/*
 * Hooks the text context menu so that, once the regular paste or paste-as-plain-text has run, the
 * one registered onPaste callback is invoked; other menu items pass straight through.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText that reports pastes: the onPaste callback runs after pasted text was inserted.
 */
class XEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {
    private var pasteListener: (() -> Unit)? = null

    fun onPaste(listener: () -> Unit) {
        pasteListener = listener
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // super runs first, so the pasted text is already in the field when the listener reads it.
        val handled = super.onTextContextMenuItem(id)
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            pasteListener?.invoke()
        }
        return handled
    }
}
