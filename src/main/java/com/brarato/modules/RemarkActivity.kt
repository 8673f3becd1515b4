/*
 * Edits a remark of at most 200 characters and hands it back to the caller. Title, starting text
 * and hint come from intent extras. A watcher refreshes the counter on each change. Saving either
 * shows a toast for over-long text or returns the text under "remark" with RESULT_OK.
 */
package com.brarato.modules

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.ext.findColor
import com.brarato.utils.BlankFilter
import com.brarato.utils.EmojiFilter
import kotlinx.android.synthetic.main.activity_remark.*

class RemarkActivity : BaseActivity() {
    // Falls back to a fixed default title when the caller passes no "title" extra.
    private val titleText: String by lazy { intent.getStringExtra("title") ?: "备注" }
    private val remark: String? by lazy { intent.getStringExtra("remark") }
    private val hint: String? by lazy { intent.getStringExtra("hint") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(titleText)
        hint?.let { remarkTxt.hint = it }
        remarkTxt.setText(remark)
        remarkTxt.setCursorThemeColor()
        countTxt.text = "${(remark ?: "").length}/200"
        remarkTxt.setSelection(remarkTxt.length())
        // The filters are installed after setText, so the starting remark is not run through them,
        // and they apply only to later edits.
        remarkTxt.filters = arrayOf(EmojiFilter(), BlankFilter())
        remarkTxt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                countTxt.text = "${s.toString().length}/200"
                countTxt.setTextColor(
                    findColor(if (s.toString().length > 200) R.color.alert else R.color.fontDark)
                )
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        saveBtn.setOnClickListener { onSave() }
    }

    private fun onSave() {
        // The limit is enforced here rather than by a length filter, so the user can type past 200
        // but cannot save.
        if ((remarkTxt.text?.toString() ?: "").length > 200) {
            toast("最多可输入200字")
            return
        }
        val intent = Intent()
        intent.putExtra("remark", remarkTxt.text?.toString() ?: "")
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun buildView(): Int {
        return R.layout.activity_remark
    }
}
