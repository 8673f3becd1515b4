/*
 * Routes keyboard events to the withdrawal sheet: a finished password starts the withdrawal,
 * cancel closes the sheet, and forgot password opens the pay password screen.
 */
package com.brarato.modules.wallet.ui.fragment

import com.brarato.modules.wallet.ui.activity.ModifyPayPwdActivity
import com.brarato.ui.widget.PayKeyboardView

class WithDrawCashKeyboardListener(private val view: PayKeyboardView,
                                   private val fragment: WithDrawCashFragment) : PayKeyboardView.OnKeyboardListener {

    override fun onComplete(password: String) {
        fragment.withDrawCash(password)
    }

    override fun onForgetPsw() {
        ModifyPayPwdActivity.actionStart(view.context, true)
    }

    override fun onCancel() {
        fragment.dismiss()
    }

}
