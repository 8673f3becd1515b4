/*
 * Shows a titled value with an action label, and when the element is clicked it copies the value
 * to the system clipboard and shows a confirmation message.
 */
package com.brarato.ui.form

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ext.showMsg
import com.brarato.form.model.Element

/**
 * copyElement
 * @constructor
 *  tag 唯一标识，不要与别的element的tag一样
 */
class CopyElement(tag: String = "") : Element<String>(tag) {

    init {
        layoutId = R.layout.element_copy
        // The click copies whatever value holds at click time as plain text under the given clip
        // label.
        onClick {
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
                setPrimaryClip(
                    ClipData.newPlainText("houseNum", value)
                )
            }
            showMsg("复制成功")
        }
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val actionTxt = helper.itemView.findViewById<TextView>(R.id.actionTxt)
        val valueTxt = helper.itemView.findViewById<TextView>(R.id.valueTxt)
        actionTxt.setTextColor(ThemeCache.primary)
        // The title gets a full-width colon appended, and the action label is recolored with the
        // theme's primary color on every bind.
        titleTxt?.text = "$title："
        valueTxt?.text = value
    }
}
