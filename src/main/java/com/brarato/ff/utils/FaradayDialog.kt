/*
 * Builds a dialog whose layout and behaviour depend on type; type 1 is a non-cancelable promotion
 * whose image opens the ErpApply Flutter page and whose close button posts ShowYfxGuide to
 * Flutter, each then dismissing.
 */
package com.brarato.ff.utils

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.brarato.R
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.ff.Page
import com.brarato.ff.openFlutter

class FaradayDialog(context: Context, val type: Int) :
    BaseDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentRes: Int = when (type) {
            1 -> R.layout.dialog_yfx_promotion
            else -> 0
        }
        setContentView(contentRes)

        // Runs after setContentView so that findViewById in the setup finds the inflated views.
        when (type) {
            1 -> yfxPromotion()
        }

    }

    private fun yfxPromotion() {
        setCancelable(false)
        findViewById<ImageView>(R.id.imageView).setOnClickListener {
            context.openFlutter(Page.ErpApply)
            dismiss()
        }
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            notifyFlutter(NotificationKey.ShowYfxGuide)
            dismiss()
        }
    }
}
