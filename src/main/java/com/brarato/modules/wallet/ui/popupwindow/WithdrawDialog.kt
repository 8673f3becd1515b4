/*
 * Bottom-anchored dialog that asks for a payment password before withdrawing the given cash
 * amount. The caller passes a callback through show. The keyboard panel hands the entered password
 * to that callback, can open the pay-password screen, and closes the dialog on cancel.
 */
package com.brarato.modules.wallet.ui.popupwindow

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.brarato.R
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.modules.wallet.ui.activity.ModifyPayPwdActivity
import com.brarato.ui.widget.PayKeyboardView

class WithdrawDialog(context: Context, private val cash: Float): BaseDialog(context) {
    /**
     * Stays null if the inherited plain show() is used instead, so a completed password is then
     * silently ignored.
     */
    private var listener: ((String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_withdraw_cash)
        initWithdrawCash()
    }

    private fun initWithdrawCash() {
        val keyboardPanel = findViewById<PayKeyboardView>(R.id.keyboardPanel)
        keyboardPanel.title = "请输入密码"
        keyboardPanel.content = "金额：$cash 元"
        keyboardPanel.setOnKeyboardListener(object : PayKeyboardView.OnKeyboardListener {
            override fun onComplete(password: String) {
                // The dialog is not dismissed here, so the callback decides when to close it.
                listener?.invoke(password)
            }

            override fun onForgetPsw() {
                // Launches the pay-password screen from the panel's context and leaves this dialog
                // open.
                ModifyPayPwdActivity.actionStart(keyboardPanel.context, true)
            }

            override fun onCancel() {
                this@WithdrawDialog.dismiss()
            }

        })
    }

    /**
     * Stores the callback before showing, so it is set once the panel exists, and returns this for
     * chaining.
     */
    fun show(listener: (String) -> Unit): WithdrawDialog {
        this.listener = listener
        show()
        return this
    }

    override fun anim(): Int {
        return R.style.AnimFromBottom
    }

    override fun gravity(): Int {
        return Gravity.BOTTOM
    }
}
