/*
 * Shows a dialog with two text actions, both tinted with the theme's primary colour: one hands
 * control back to the caller through the callPhone lambda, and the other copies a fixed plain-text
 * value to the system clipboard and then shows a toast confirming the copy.
 */
package com.brarato.modules.promotion.ui.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.BaseDialog

class XianYuNoSignDialog(context: Context, val callPhone:() -> Unit) : BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.promotion_dialog_xianyu_no_sign)
        val callTxt = findViewById<TextView>(R.id.txt_call_phone)
        callTxt.setTextColor(ThemeCache.getPrimary())
        val copyTxt = findViewById<TextView>(R.id.txt_copy)
        copyTxt.setTextColor(ThemeCache.getPrimary())
        // The dialog only calls callPhone on each tap; the caller's lambda decides what the tap
        // does.
        callTxt.setOnClickListener {
            callPhone()
        }
        copyTxt.setOnClickListener {
            // The clipboard manager is fetched on every tap, and setPrimaryClip replaces whatever
            // clip the clipboard held before.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("simple text", "sample_contact")
            clipboard.setPrimaryClip(clip)
            toast("复制成功")
        }
    }
}
