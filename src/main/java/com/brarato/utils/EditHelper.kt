package com.brarato.utils

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.EditText

/**
 * 输入框辅助：手机号按 3-4-4 加空格显示；输入框有内容时放大字号
 */
class EditHelper {

    /**
     * Shows a phone number as "138 0013 8000" while it is typed; callers remove the spaces.
     */
    fun watchEditText(edit: EditText) {
        edit.addTextChangedListener(object : TextWatcher {
            private var formatting = false
            private var deletedSpaceAt = -1

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                deletedSpaceAt = if (!formatting && s != null && count == 1 && after == 0 && s[start] == ' ') start else -1
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (formatting) return
                var text = s.toString()
                if (deletedSpaceAt > 0 && deletedSpaceAt <= text.length) {
                    text = text.removeRange(deletedSpaceAt - 1, deletedSpaceAt)
                }
                deletedSpaceAt = -1
                val digits = text.replace(" ", "")
                val formatted = StringBuilder()
                digits.forEachIndexed { i, c ->
                    if (i == 3 || i == 7) formatted.append(' ')
                    formatted.append(c)
                }
                if (formatted.toString() == s.toString()) return
                formatting = true
                s.replace(0, s.length, formatted)
                formatting = false
            }
        })
    }

    /**
     * The hint keeps the layout's text size; typed text is shown larger.
     */
    fun editOnSizeChange(edit: EditText) {
        val hintSize = edit.textSize
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val size = if (s.isEmpty()) hintSize else hintSize * 1.25f
                edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
            }
        })
    }
}
