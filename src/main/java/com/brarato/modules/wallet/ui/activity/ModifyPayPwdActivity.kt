/*
 * Sets a new wallet payment password or changes the existing one, protected by a verification
 * code. The boolean extra chosen in actionStart picks the toolbar title and decides whether a
 * first-time setup goes on to WithdrawCashActivity after success. Input is checked locally in a
 * fixed order before the password is hashed and sent with the code to WalletService.modifyPayPs.
 */
package com.brarato.modules.wallet.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.MD5
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.toast
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.ext.fillArgs
import com.brarato.ext.onClick
import com.brarato.ext.push
import com.brarato.modules.wallet.service.api.WalletService
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import kotlinx.android.synthetic.main.activity_modify_pay_psw.*

class ModifyPayPwdActivity : BaseActivity(), View.OnClickListener {

    companion object {
        private const val EXTRA_IS_MODIFY = "EXTRA_IS_MODIFY"
        /**
         * A null context is ignored silently, and no screen is opened.
         */
        fun actionStart(context: Context?, isModify: Boolean) {
            if (context != null) {
                context.push(Intent(context, ModifyPayPwdActivity::class.java)
                        .fillArgs(arrayOf<Pair<String, Any?>>(EXTRA_IS_MODIFY to isModify)), null)
            }
        }
    }

    // Defaults to false, which is the first-time setup mode, when the extra is absent.
    private val mIsModify by lazy { intent.getBooleanExtra(EXTRA_IS_MODIFY, false) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(if (mIsModify) "修改密码" else "设置密码")
        initView()

    }

    private fun initView() {
        edit_input_verification_code.setCursorThemeColor()
        edit_input_psw.setCursorThemeColor()
        edit_input_psw_again.setCursorThemeColor()
        btn_verification_code.background = ResourceUtil.createShapeDrawable(null, null, 6f,
                null, 0, ThemeCache.primary)
        btn_verification_code.onClick(this)
        tx_sure.onClick(this)
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_verification_code -> {
                // The button's countdown is started before the code request is sent, so it begins
                // even if the request later fails.
                btn_verification_code.requestSendVerifyNumber()
                getUserCode()
            }
            R.id.tx_sure -> modifyPwd()
        }
    }

    // 获取验证码
    private fun getUserCode() {
        Net.rxRetrofit.create(WalletService::class.java)
                .userCode()
                .enqueue(this) {
                    toast("验证码发送成功")
                }
    }

    private fun modifyPwd() {
        val psw = edit_input_psw.text.toString()
        val pswAgain = edit_input_psw_again.text.toString()
        val code = edit_input_verification_code.text.toString()
        // Checks stop at the first failure, in this order: empty password, short password, empty
        // repeat, mismatch, empty code, short code.
        if (psw.isEmpty()) {
            toast("请输入新密码")
            return
        }
        // Only the length is checked here, so "123456" passes, while "12345" fails with the
        // six-digit hint.
        if (psw.length < 6) {
            toast("请输入6位数字的密码")
            return
        }
        if (pswAgain.isEmpty()) {
            toast("请再次输入新密码")
            return
        }
        if (psw != pswAgain) {
            toast("再次输入密码错误")
            return
        }
        if (code.isEmpty()) {
            toast("请输入验证码")
            return
        }
        // A code of five characters is rejected, and six or more characters are accepted as they
        // are.
        if (code.length < 6) {
            toast("请输入有效的验证码")
            return
        }

        // Only the MD5 digest of the password is sent, under newPayCode; the verification code
        // travels as typed.
        val params = hashMapOf("newPayCode" to MD5.getMD5(psw), "code" to code)
        Net.rxRetrofit.create(WalletService::class.java)
                .modifyPayPs(params)
                .enqueue(this) {
                    toast("修改成功")
                    // After a first-time setup the user goes on to withdrawal; in modify mode the
                    // screen just closes.
                    if (!mIsModify) {
                        push(Intent(this, WithdrawCashActivity::class.java).fillArgs(arrayOf()), null)
                    }
                    finish()
                }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The verification button's pending runnable is removed when the screen is destroyed.
        btn_verification_code.removeRunable()
    }

    override fun buildView() = R.layout.activity_modify_pay_psw
}
