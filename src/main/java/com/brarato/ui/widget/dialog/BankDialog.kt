/*
 * Shows a payee's bank-transfer details in a dialog: payee, account number, bank, an optional
 * branch row, and a button that copies the account number to the clipboard. Chainable setters only
 * store values in private fields. onCreate reads those fields once, when the layout is inflated,
 * so every setter must run before the dialog is first shown; calling a setter afterwards does not
 * change the views. Whether the dialog can be cancelled depends on the negative button's label.
 */
package com.brarato.ui.widget.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.BaseDialog

class BankDialog(context: Context) : BaseDialog(context) {


    private var title: String? = null
    private var payee: String? = null
    private var bankNum: String? = null
    private var bankName: String? = null
    private var bankSubName: String? = null
    private var showBankSub: Boolean = false
    /**
     * The label is non-empty by default, so the button shows and the dialog stays non-cancelable
     * unless negativeTxt is given null or an empty string.
     */
    private var negativeTxt: String? = "取消"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bank_dialog)
        // Back key and outside taps cannot close it while the negative button is shown; that button
        // is the only dismiss path set up here.
        setCancelable(false)

        findViewById<TextView>(R.id.titleTxt).text = title
        findViewById<TextView>(R.id.titleTxt).paint.isFakeBoldText = true
        // The text is assigned even when the title is null or empty; the row is then just hidden.
        if (TextUtils.isEmpty(title)) {
            findViewById<TextView>(R.id.titleTxt).visibility = View.GONE
        }


        // Missing values render as "-" through nullDefault; for example, a null payee shows the
        // prefix followed by "-".
        findViewById<TextView>(R.id.txt_payee).text = "收款人：%s".format(payee.nullDefault())
        findViewById<TextView>(R.id.txt_bank_num).text = "银行账号：%s".format(bankNum.nullDefault())
        findViewById<TextView>(R.id.txt_bank_name).text = "银行开户行：%s".format(bankName.nullDefault())
        findViewById<TextView>(R.id.txt_bank_sub_name).text = "银行支行：%s".format(bankSubName.nullDefault())
        // The branch row is shown only after showBankSub(true), whether or not bankSubName was
        // set.
        findViewById<TextView>(R.id.txt_bank_sub_name).visibility = if (!showBankSub) View.GONE else View.VISIBLE



        findViewById<TextView>(R.id.negativeBtn).text = negativeTxt
        // An empty label hides the only dismiss button, so cancelling is switched back on and back
        // or outside taps can close the dialog.
        if (TextUtils.isEmpty(negativeTxt)) {
            findViewById<TextView>(R.id.negativeBtn).visibility = View.GONE
            setCancelable(true)
        }

        findViewById<TextView>(R.id.txt_copy).setTextColor(ThemeCache.primary)

        // Hiding the copy action when there is no account number keeps the listener below from
        // copying a null or empty value.
        if (TextUtils.isEmpty(bankNum)) {
            findViewById<TextView>(R.id.txt_copy).visibility = View.GONE
        }

        findViewById<TextView>(R.id.txt_copy).setOnClickListener {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The raw account number is copied, not the prefixed text shown in the row.
            clipboard.setPrimaryClip(ClipData.newPlainText("bankNum", bankNum))

            showMsg("复制成功")

        }


        findViewById<TextView>(R.id.negativeBtn).setOnClickListener {
            dismiss()
        }


    }

    /**
     * Each setter returns the same instance for chaining. Its value takes effect only when
     * onCreate runs.
     */
    fun title(title: String?): BankDialog {
        this.title = title
        return this
    }

    fun payee(payee: String?): BankDialog {
        this.payee = payee
        return this
    }

    fun bankNum(bankNum: String?): BankDialog {
        this.bankNum = bankNum
        return this
    }

    fun bankName(bankName: String?): BankDialog {
        this.bankName = bankName
        return this
    }

    fun bankSubName(bankSubName: String?): BankDialog {
        this.bankSubName = bankSubName
        return this
    }

    fun showBankSub(showBankSub: Boolean): BankDialog {
        this.showBankSub = showBankSub
        return this
    }


    fun negativeTxt(text: String?): BankDialog {
        this.negativeTxt = text
        return this
    }

    /**
     * Returns "-" for null or empty values.
     */
    private fun String?.nullDefault(): String {
        return if (this.isNullOrEmpty()) "-" else this
    }

}
