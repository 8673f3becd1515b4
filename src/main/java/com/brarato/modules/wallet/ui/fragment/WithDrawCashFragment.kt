/*
 * Bottom sheet that asks for a payment password and submits a cash withdrawal. newInstance stores
 * the amount and bank card id as arguments. onCreate reads them before onCreateView fills the
 * keyboard panel's title and amount text and attaches a listener. When the listener passes on a
 * complete password, withDrawCash hashes it with MD5 and posts the request on an IO thread. On
 * success it closes the sheet, opens the notice screen with the server message and finishes the
 * host activity.
 */
package com.brarato.modules.wallet.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.flipboard.bottomsheet.commons.BottomSheetFragment
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.brarato.R
import com.brarato.modules.wallet.service.api.WalletService
import com.brarato.modules.wallet.service.enity.response.WithdrawCashResponse
import com.brarato.modules.wallet.ui.activity.WalletWithDrawNoticeActivity
import com.brarato.net.callback.CommonSubscribe
import com.brarato.net.Net
import com.brarato.ui.widget.PayKeyboardView
import com.brarato.base.utils.MD5
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.bundleOf

class WithDrawCashFragment : BottomSheetFragment() {

    /**
     *可提现金额
     */
    private var mCash: Float? = null

    /**
     *银行卡Id
     */
    private var mBindBankId: String? = null
    private lateinit var mPayKeyboardView: PayKeyboardView


    companion object {

        private const val ARGUMENT_APPLICATIONVOL = "ARGUMENT_APPLICATIONVOL"
        private const val ARGUMENT_BINDBANKID = "ARGUMENT_BINDBANKID"

        fun newInstance(applicationVol: Float, bindBankId: String?): WithDrawCashFragment = WithDrawCashFragment()
                .apply {
                    arguments = bundleOf(
                            ARGUMENT_APPLICATIONVOL to applicationVol,
                            ARGUMENT_BINDBANKID to bindBankId
                    )
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_withdraw_cash, container, false)
        // This must run before initWithdrawCash, because reading an unassigned lateinit field
        // throws.
        mPayKeyboardView = view.findViewById(R.id.keyboardPanel)
        initWithdrawCash()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initArguments()
    }

    private fun initArguments() {
        arguments?.run {
            // getFloat gives 0f when the key is absent, so mCash stays null only if there are no
            // arguments at all.
            mCash = getFloat(ARGUMENT_APPLICATIONVOL)
            mBindBankId = getString(ARGUMENT_BINDBANKID)
        }
    }

    private fun initWithdrawCash() {
        mPayKeyboardView.setTitle("请输入密码")
        // Reads mCash, which onCreate has already set, because onCreate runs before onCreateView.
        mPayKeyboardView.setContent("金额：$mCash 元")
        mPayKeyboardView.setOnKeyboardListener(WithDrawCashKeyboardListener(mPayKeyboardView, this))
    }

    /**
     * 提现申请
     */
    @SuppressLint("CheckResult")
    internal fun withDrawCash(password: String) {
        // Null fields fall back to 0 and "0", and only the MD5 hash of the password is sent.
        val map = mapOf("applicationVol" to (mCash ?: 0)
                , "bindBankId" to (mBindBankId ?: "0")
                , "transpw" to MD5.getMD5(password))
        Net.rxRetrofit
                .create(WalletService::class.java)
                .withdrawCash(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).bindToLifecycle(this)
                .subscribe(CommonSubscribe.newInstance(Consumer {
                    withdrawSucceed(it)
                }))
    }

    /**
     * 提现成功
     */
    private fun withdrawSucceed(r: WithdrawCashResponse) {
        // The sheet is dismissed first, then the notice screen starts from the fragment's context,
        // and the host activity finishes last.
        dismiss()
        WalletWithDrawNoticeActivity.actionStart(context, r.message)
        activity?.finish()
    }

}
