/*
 * A form element that shows a title and a value in element_bank_text and can offer an end view
 * that copies the value to the clipboard. setEndClickable, chained after creation, decides whether
 * convert shows and wires that end view when the row is bound.
 */
package com.brarato.ui.form

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.showMsg
import com.brarato.form.model.Element

class BankTextElement(tag: String) : Element<String>(tag, 1097077011) {

    /**
     * Off by default, so the end view stays hidden unless setEndClickable(true) is called before
     * binding.
     */
    private var clickable = false

    init {
        layoutId = R.layout.element_bank_text
        decoration = false
    }

    fun setEndClickable(clickable: Boolean): BankTextElement {
        this.clickable = clickable
        return this
    }


    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.setText(R.id.tv_type_title, title)
                .setText(R.id.tv_value, value)
                .setVisible(R.id.tv_end, clickable)

        if (clickable)
            // On tap the value goes to the clipboard as plain text with a null label, then a
            // copied message is shown.
            helper.setOnClickListener(R.id.tv_end) {
                (context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let {
                    it.setPrimaryClip(ClipData.newPlainText(null, value))
                }
                showMsg("复制成功")
            }
    }

    companion object {
        fun createInstance(tag: String): BankTextElement {
            return BankTextElement(tag)
        }
    }

}
