/*
 * Runs the SMS-code check screen. It shows the phone number in spaced groups, starts a 60-second
 * resend countdown and gathers six digits from a grid of fields. onConfirm checks the length,
 * checkCode verifies the code on the server only for action 1, and onChecked then sends it to
 * login, password reset or bind-login. The countdown is shared state: init starts it,
 * showPicDialog restarts it, and onDestroy cancels it.
 */
package com.brarato.modules.login

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.base.utils.prefFile
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.databinding.ActivityLoginCheckBinding
import com.brarato.ext.fillArgs
import com.brarato.ext.primary
import com.brarato.ext.getString
import com.brarato.ext.push
import com.brarato.ext.RichText
import com.brarato.ext.rotateRepeat
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.modules.login.bean.LoginBindReq
import com.brarato.modules.login.bean.LoginReq
import com.brarato.modules.login.model.LoginApi
import com.brarato.modules.login.model.LoginModel
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.net.network
import com.brarato.net.onError
import com.brarato.ui.widget.PicCodeDialog
import com.brarato.utils.GridEditHelper
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LoginCheckActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginCheckBinding

    private val phoneNum by lazy { intent.getString("phoneNum") }

    private val session by lazy { intent.getString("session") }

    private var loadingAnimator: ObjectAnimator? = null

    /**
     * Sixty seconds with one-second ticks; onTick shows whole seconds by integer division, so
     * 59,400 ms left shows 59.
     */
    private val countDown = object : CountDownTimer(60 * 1000, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            val second = millisUntilFinished / 1000
            binding.resetTxt.text = "重新获取($second)"
        }

        override fun onFinish() {
            binding.resetTxt.setTxtColor(R.color.white)
            binding.resetTxt.text = "重发短信验证码"
            // Resend is only clickable after the countdown ends; showPicDialog removes this
            // listener again once a new code is sent.
            binding.resetTxt.setOnClickListener { showPicDialog() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setImmersiveBar()
        setNavigationBar()
        init()
        // The dialog's positive button is the only path here that calls finish(), so backing out
        // needs explicit confirmation.
        onBackPressed(this, true) {
            TipDialog(this).message("短信验证码已发送，确认返回？")
                .positiveTxt("返回").negativeTxt("再等等")
                .onPositive { finish() }
                .show()
        }
    }

    override fun buildView(): View {
        binding = ActivityLoginCheckBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun init() {
        // Routing through the dispatcher makes this button take the same confirmation path as the
        // system back action.
        binding.backBtn.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Shared by both lambdas below. It stays empty until the grid reports a code, so an early
        // confirm tap fails the length check.
        var inputCode = ""

        GridEditHelper(
            binding.codeTxt1,
            binding.codeTxt2,
            binding.codeTxt3,
            binding.codeTxt4,
            binding.codeTxt5,
            binding.codeTxt6,
        ) { inputCode = it; onConfirm(it) }

        binding.confirmBtn.setOnClickListener { onConfirm(inputCode) }
        // Example: "13812345678" becomes "138 12345678", then "138 1234 5678". The second insert
        // needs at least seven original characters, or insert throws.
        val buffer = StringBuffer(phoneNum).insert(3, " ").insert(8, " ")
        binding.tipTxt.text = RichText("已发送6位验证码至 ", buffer.primary)
        countDown.start()
        binding.codeTxt1.requestFocus()
    }

    private fun startLoading() {
        binding.confirmBtn.text = ""
        // Kept so stopLoading can end the rotation later.
        loadingAnimator = binding.loadingView.rotateRepeat(2000)
        binding.loadingView.setVisible(true)
    }

    private fun stopLoading() {
        binding.confirmBtn.setText(R.string.tx_confirm)
        loadingAnimator?.end()
        binding.loadingView.setVisible(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks and onFinish from touching the views after the screen
        // is destroyed.
        countDown.cancel()
    }

    private fun onConfirm(code: String) {

        // Only codes shorter than six characters are rejected; longer input passes through.
        if (code.length < 6) {
            showError("请填写6位验证码")
            return
        }
        KeyBoardUtils.closeKeyboard(this, binding.codeTxt6)
        binding.confirmBtn.isEnabled = true
        checkCode(code)
    }

    private fun checkCode(code: String) {

        // Only action 1 (password reset) verifies the code on the server first
        if (intent.getIntExtra("action", 0) != 1) {
            onChecked(code)
            return
        }

        // If checkMessageCode throws, onChecked is skipped and the message goes to onError.
        // stopLoading is attached to completion, so the button text comes back on both paths.
        network {
            startLoading()
            val api = Net.jsonRetrofit.create(CheckCodeApi::class.java)
            api.checkMessageCode(phoneNum, code)
            onChecked(code)

        }.onError { _, msg ->
            showError(msg)

        }.invokeOnCompletion {
            stopLoading()
        }
    }

    private fun onChecked(code: String) {

        // 0: login, 1: reset password, 2: bind and login
        when (intent.getIntExtra("action", 0)) {
            0 -> login(phoneNum, code)
            1 -> push(Intent(this, ResetPasswordActivity::class.java).fillArgs("phoneNum" to phoneNum), null)
            2 -> loginBind(phoneNum, code)
        }
    }

    fun login(mobile: String, code: String) {
        loading {
            val api = Net.jsonRetrofit.create(LoginApi::class.java)
            val req = LoginReq(mobile, code, code, 2)
            val result = api.login(req)
            LoginModel().onLoginSuccess(this@LoginCheckActivity, result)
        }
    }

    private fun loginBind(mobile: String, code: String) {

        // Stored preference flag, read from "yxr_prefs"; defaults to true
        val isTapLogin by object : ReadWriteProperty<Any?, Boolean> {
            private val prefs by lazy { prefFile("yxr_prefs") }

            override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
                prefs.all[property.name] as? Boolean ?: true

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
                prefs.edit().putBoolean(property.name, value).apply()
            }
        }

        // When isTapLogin is true, the last two fields are null; otherwise they are the mobile and
        // "i_" plus the mobile, e.g. "i_13812345678".
        val req = LoginBindReq(
            mobile,
            code,
            session,
            2,
            if (isTapLogin) null else mobile,
            if (isTapLogin) null else "i_$mobile"
        )

        loading {

            val api = Net.jsonRetrofit.create(LoginApi::class.java)
            val data = api.wxBindLogin(req)
            LoginModel().onLoginSuccess(this@LoginCheckActivity, data)
        }
    }

    private fun showPicDialog() {
        // Runs after the picture-code step sends a new SMS: it restarts the countdown, dims the
        // text and drops the listener so a running countdown can't be restarted.
        PicCodeDialog(this, phoneNum).toLogin {
            showMsg("验证码已发送")
            countDown.start()
            binding.resetTxt.setTxtColor("#66FFFFFF")
            binding.resetTxt.setOnClickListener(null)
        }
    }
}
