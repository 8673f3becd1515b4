/*
 * Lets the user withdraw their available balance to one of their bound bank cards. onCreate wires
 * the click handlers, asks the presenter for the bank list and mirrors the typed amount into a
 * label. onStart clears the amount and re-requests the balance each time the screen becomes
 * visible. The presenter callbacks fill the banks and proceedsInfoResponse fields that later steps
 * read. A withdrawal checks the amount, asks for a password through WithdrawDialog, then posts the
 * amount, the selected bank id and the MD5 of the password; on success it opens a notice screen
 * and closes.
 */
package com.brarato.modules.wallet.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.brarato.R
import com.brarato.base.ui.BaseMvpActivity
import com.brarato.base.utils.MD5
import com.brarato.base.utils.toast
import com.brarato.base.utils.ext.dp
import com.brarato.ext.size
import com.brarato.ext.onClick
import com.brarato.form.adapter.ElementDecoration
import com.brarato.modules.wallet.service.api.WalletService
import com.brarato.modules.wallet.service.enity.response.BankInfoResponse
import com.brarato.modules.wallet.service.enity.response.WalletProceedsInfo
import com.brarato.modules.wallet.service.enity.response.WithdrawCashResponse
import com.brarato.modules.wallet.service.presenter.WithdrawCashPresenter
import com.brarato.modules.wallet.service.presenter.view.WithdrawCashView
import com.brarato.modules.wallet.ui.popupwindow.WithdrawDialog
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import kotlinx.android.synthetic.main.activity_withdraw_cash_layout.*

/**
 * 提现
 * */
class WithdrawCashActivity : BaseMvpActivity<WithdrawCashView, WithdrawCashPresenter>(), WithdrawCashView {

    // Stays null until getBanksSucceed runs; currentBankIndex indexes both this list and bankStr,
    // which are filled in the same order, so a picker position maps to the matching bank.
    private var banks: MutableList<BankInfoResponse>? = null
    private var currentBankIndex = 0
    private var proceedsInfoResponse: WalletProceedsInfo? = null
    private val bankStr = arrayListOf<String>()
    private var withdrawDialog:WithdrawDialog? = null

    override fun buildView(): Int = R.layout.activity_withdraw_cash_layout

    override fun createPresenter(): WithdrawCashPresenter = WithdrawCashPresenter(this, this, this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("提现")
        initViewClick()
        mPresenter.getBankInfo()
        editAmount()


    }

    override fun onStart() {
        super.onStart()
        // Because this runs on every return to the foreground, the amount is cleared and the
        // balance reloaded each time; clearing the field also blanks tx_amount through the text
        // watcher.
        edit_money.setText("")
        mPresenter.getProceedInfo()
    }

    /**
     * 获取银行信息的回调
     */
    override fun getBanksSucceed(banks: MutableList<BankInfoResponse>?) {
        this@WithdrawCashActivity.banks = banks
        // An empty list is still stored, but the card display and picker labels are left
        // untouched.
        if (banks.isNullOrEmpty()) return
        currentBankIndex = 0
        fillBankInfo()
        // Positional destructuring takes the third and fifth components, so each label reads as
        // the bank name followed by the card's trailing digits.
        banks.forEach { (_, _, bankName, _, bankNoLast) ->
            bankStr.add("$bankName 尾号 $bankNoLast")
        }
    }

    /**
     * 获取可提现余额的回调
     */
    override fun getProceedSucceed(r: WalletProceedsInfo) {
        proceedsInfoResponse = r

        if (r == null) return

        //可提现金额
        setAmountHint("可提现金额${r.available_Vol}元")

        // trimMargin drops each line's leading whitespace up to the '|' marker, so the indented
        // continuation lines display flush left.
        tx_tip.text = """可实时到账金额：${r.canQuickBalance}元
            |若转出金额大于“可实时到账金额”，按以下规则到账：
            |(i)15:00前提现：T+1到账
            |(ii)15:00后提现：T+2到账
            |T:交易日,周末和节假日不属于T日（交易日）
        """.trimMargin()
    }

    private fun setAmountHint(hint: String) {
        edit_money.hint = hint.size(14.dp)
    }

    private fun editAmount() {

        edit_money.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Copies the raw text unparsed, so whatever is typed, including an empty string,
                // appears as-is.
                tx_amount.text = s
            }

        })
    }

    private fun fillBankInfo() {
        banks?.run {
            this[currentBankIndex].run {
                // Positional destructuring reads the third, fourth and eighth components, so
                // reordering BankInfoResponse's constructor fields would change what is displayed.
                val (_, _, bankName, bankNoStr, _, _, _, bankLogo) = this
                Glide.with(context)
                        .asBitmap()
                        .load(bankLogo)
                        .into(img_bank)
                tx_bank_name.text = bankName
                //银行卡号
                tx_bank_no.text = bankNoStr
            }
        }
    }

    private fun initViewClick() {
        constraint_bank_info.onClick {
            pickBank()
        }

        tx_withdraw_all.onClick {
            //全部提现
            proceedsInfoResponse?.run {
                edit_money.setText(available_Vol.toString())
            }
        }

        btn_withdraw.onClick {
            //提现
            val money = edit_money.text.toString()
            // Empty or unparseable text both become 0, for example "abc" gives 0f and "12.5" gives
            // 12.5f; the check below then rejects anything not above zero.
            val amount = if (money.isNotEmpty()) money.toFloatOrNull() ?: 0f else 0f

            if (amount <= 0) {
                toast("请输入提现金额")
                return@onClick
            }

            // If the balance has not loaded yet, there is no upper-limit check and any positive
            // amount passes through.
            if (proceedsInfoResponse != null && amount > proceedsInfoResponse!!.available_Vol) {
                toast("可提现金额最高为${proceedsInfoResponse!!.available_Vol}")
                return@onClick
            }

            withDrawCash(amount)
        }
    }

    private fun pickBank() {
        MaterialDialog.Builder(this)
                .title("请选择银行卡")
                .titleGravity(GravityEnum.CENTER)
                .itemsGravity(GravityEnum.CENTER)
                .itemsColor(Color.parseColor("#4d4d4d"))
                .items(bankStr)
                .itemsCallback { _, _, which, _ ->
                    currentBankIndex = which
                    fillBankInfo()
                }
                .build()
                .apply {
                    // Highlights the card currently shown so the list opens on the user's existing
                    // choice.
                    selectedIndex = currentBankIndex
                    recyclerView.addItemDecoration(ElementDecoration())
                }
                .show()
    }

    private fun withDrawCash(cash: Float) {
        // The dialog is kept in a field so withdrawSucceed can dismiss it after the request
        // returns.
        withdrawDialog = WithdrawDialog(this, cash)
                .show {
                    withDrawCash(cash, it)
                }
    }

    private fun withDrawCash(cash: Float, password: String) {
        // With no banks loaded the id falls back to an empty string and the request is still sent.
        val bankId = banks?.get(currentBankIndex)?.id ?: ""
        val params: MutableMap<String, Any> = mutableMapOf(
                "applicationVol" to cash, // 提现金额
                "bindBankId" to bankId, // 银行卡id
                "transpw" to MD5.getMD5(password)                    // 支付密码
        )
        // The lambda passed to enqueue receives the parsed WithdrawCashResponse and hands it to
        // withdrawSucceed.
        Net.rxRetrofit.create(WalletService::class.java)
                .withdrawCash(params)
                .enqueue(this) {
                    withdrawSucceed(it)
                }
    }

    private fun withdrawSucceed(r: WithdrawCashResponse) {
        //提现成功
        withdrawDialog?.dismiss()
        WalletWithDrawNoticeActivity.actionStart(context, r.message)
        // Finishing after starting the notice screen means Back does not return to this form.
        finish()
    }
}
