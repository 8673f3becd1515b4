/*
 * Shows a success dialog with a bold title, an optional message and a primary-coloured confirm
 * button that runs the listener and then dismisses. show(title, msg, listener) stores the values
 * before calling show(), because onCreate reads them while building the views. onCreate runs only
 * once per dialog instance, so showing the same instance again with new values leaves the old
 * texts in place.
 */
package com.brarato.modules.contract_tenant.view

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.ext.setBold
import com.brarato.ext.setTintColor
import com.brarato.ext.setVisible

class SuccessTip(context: Context) : BaseDialog(context) {

    private var title: String? = null
    private var msg: String? = null
    private var text: String = "我知道了"
    private var listener: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_success_tip)
        findViewById<TextView>(R.id.tip_txt).text = title
        findViewById<TextView>(R.id.tip_txt)
            .setBold(true)
        // The message view is only made visible and filled when a message is given; otherwise it
        // keeps the layout's own visibility.
        if (msg != null) {
            findViewById<TextView>(R.id.msg_txt).setVisible(true)
            findViewById<TextView>(R.id.msg_txt).text = msg
        }
        findViewById<ImageView>(R.id.iv_tip).setTintColor()
        findViewById<TextView>(R.id.okBtn).setTextColor(ThemeCache.getPrimary())
        findViewById<TextView>(R.id.okBtn).text = text
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            listener?.invoke()
            dismiss()
        }
    }

    fun show(title: String, msg: String? = null, listener: (() -> Unit)? = null) {
        this.title = title
        this.msg = msg
        this.listener = listener
        show()
    }

}
