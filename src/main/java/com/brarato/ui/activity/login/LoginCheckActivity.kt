/*
 * Verifies the six-digit SMS code sent to the phone number passed in the intent. The six grid
 * inputs build the code, which is checked against the server while a spinner replaces the confirm
 * text. After the check, the screen either logs in or opens password reset, depending on the
 * intent's "action" extra. A 60-second countdown locks the resend label; when it finishes, the
 * label opens a picture-code dialog, and a successful send there restarts the countdown.
 */
package com.brarato.ui.activity.login

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.CountDownTimer
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.net.network
import com.brarato.base.net.onError
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.RichText
import com.brarato.ext.getString
import com.brarato.ext.primary
import com.brarato.ext.rotateRepeat
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.ui.activity.login.bean.LoginReq
import com.brarato.ui.activity.login.model.LoginApi
import com.brarato.ui.activity.login.model.LoginModel
import com.brarato.ui.widget.PicCodeDialog
import com.brarato.utils.GridEditHelper
import kotlinx.android.synthetic.main.activity_login_check.*
import org.jetbrains.anko.startActivity

class LoginCheckActivity : BaseActivity() {
    private val phoneNum by lazy { intent.getString("phoneNum") }

    override fun buildView(): Int {
        return R.layout.activity_login_check
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveBar()
        setNavigationBar()
        init()
    }

    private fun init() {
        backBtn.setOnClickListener { onBackPressed() }
        var inputTxt: String = ""
        // Each helper callback stores the text for the confirm button and also tries to submit it
        // at once.
        GridEditHelper(arrayOf(codeTxt1, codeTxt2, codeTxt3, codeTxt4, codeTxt5, codeTxt6)) {
            inputTxt = it
            onConfirm(inputTxt)
        }
        confirmBtn.setOnClickListener { onConfirm(inputTxt) }
        tipTxt.text = StringBuffer(phoneNum)
                .insert(3, " ")
                .insert(8, " ")
                .run { "已发送6位验证码至 ".RichText(primary) }
        countDown.start()
        codeTxt1.requestFocus()
    }

    private var loading: ObjectAnimator? = null

    private fun startLoading() {
        confirmBtn.text = ""
        loading = loadingView.rotateRepeat(2000)
        loadingView.setVisible(true)
    }

    private fun stopLoading() {
        confirmBtn.setText(R.string.tx_confirm)
        loading?.end()
        loadingView.setVisible(false)
    }

    /**
     * Runs 60000 ms with 1000 ms ticks; onTick shows whole seconds left, so 59999 ms displays as
     * 59.
     */
    private val countDown = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val tips = "重新获取(${millisUntilFinished / 1000})"
            resetTxt.text = tips
        }

        // The label becomes clickable only here, and showPicDialog removes the listener again, so
        // a resend is possible only after a full countdown.
        override fun onFinish() {
            resetTxt.setTxtColor(R.color.white)
            resetTxt.text = "重发短信验证码"
            resetTxt.setOnClickListener {
                showPicDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its callbacks no longer touch this screen's views.
        countDown.cancel()
    }

    private fun onConfirm(code: String) {
        // Shorter input only shows an error and never reaches the server.
        if (code.length < 6) {
            showError("请填写6位验证码")
        } else {
            KeyBoardUtils.closeKeyboard(this, codeTxt6)
            confirmBtn.isEnabled = true
            checkCode(code)
        }
    }

    private fun checkCode(code: String) {
        // Loading starts inside the request block, and invokeOnCompletion stops it whether the
        // block succeeds or fails.
        network {
            startLoading()
            Net.jsonRetrofit.create(CheckCodeApi::class.java)
                    .checkMessageCode(phoneNum, code)
            // The check call's return value is not read; reaching this line is what moves the flow
            // on.
            onChecked(code)
        }.onError { _, msg ->
            showError(msg)
        }.invokeOnCompletion {
            stopLoading()
        }
    }

    private fun onChecked(code: String) {
        // A missing extra defaults to 0, which means login; 1 opens reset, and any other value
        // does nothing.
        val action = intent.getIntExtra("action", 0)
        if (action == 0) login(phoneNum, code)
        if (action == 1) startActivity<ResetPasswordActivity>("phoneNum" to phoneNum)
    }


    fun login(mobile: String, code: String) {
        loading {
            Net.jsonRetrofit.create(LoginApi::class.java)
                    .login(LoginReq(mobile, code, "", 2))
                    .run {
                        // Hands the login response to LoginModel for post-login handling.
                        LoginModel().onLoginSuccess(this)
                    }
        }

    }


    /**
     * 获取短信验证码
     */
    internal fun showPicDialog() {
        // After a successful send, restarts the countdown, dims the label and removes its click
        // handler.
        PicCodeDialog(this, phoneNum).toLogin {
            showMsg("验证码已发送")
            countDown.start()
            resetTxt.setTxtColor("#66FFFFFF")
            resetTxt.setOnClickListener(null)
        }
    }

    override fun onBackPressed() {
        // Leaving needs explicit confirmation; only the positive button calls the default back
        // behavior.
        TipDialog(this)
                .message("短信验证码已发送，确认返回？")
                .positiveTxt("返回")
                .negativeTxt("再等等")
                .onPositive {
                    super.onBackPressed()
                }.show()
    }

}
