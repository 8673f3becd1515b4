package com.brarato.utils

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.EditText

/**
 * 验证码格子输入：每格一位，输入后跳到下一格，删除空格子时回到上一格；输入或粘贴多位时分到后面各格。
 * onComplete receives the code each time every box holds a digit.
 */
class GridEditHelper(private vararg val edits: EditText, private val onComplete: (String) -> Unit) {

    init {
        edits.forEachIndexed { index, edit ->
            edit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    if (s.length > 1) {
                        // Typed over a full box or pasted: spread the digits from this box on
                        spread(index, s.toString())
                        return
                    }
                    if (s.length == 1 && index + 1 < edits.size) edits[index + 1].requestFocus()
                    report()
                }
            })
            edit.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                    edit.text.isEmpty() && index > 0
                ) {
                    edits[index - 1].text.clear()
                    edits[index - 1].requestFocus()
                    true
                } else false
            }
        }
    }

    private fun spread(from: Int, text: String) {
        val chars = text.filter { !it.isWhitespace() }
        if (chars.isEmpty()) {
            edits[from].text.clear()
            return
        }
        for (i in from until edits.size) {
            val c = chars.getOrNull(i - from)?.toString() ?: break
            if (edits[i].text.toString() != c) edits[i].setText(c)
        }
        edits[minOf(from + chars.length, edits.size) - 1].requestFocus()
    }

    private fun report() {
        val code = edits.joinToString("") { it.text.toString() }
        if (code.length == edits.size) onComplete(code)
    }
}
