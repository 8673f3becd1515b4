/*
 * Login screen for signing in with a phone number and password. Tapping login checks the input in
 * order (phone present, 11 digits once spaces are removed, password present, terms accepted), then
 * runs the login request inside a loading block and hands the returned user to LoginModel. The
 * agree flag links the two handlers: only the privacy checkbox listener changes it, and the login
 * handler reads it. The other buttons open the forgot-password screen or switch to the
 * verification-code login screen, and switching also stores a preference flag and closes this
 * screen.
 */
package com.brarato.modules.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.databinding.ActivityLoginPsdBinding
import com.brarato.ext.checkPrivacy
import com.brarato.ext.aboutService
import com.brarato.ext.click
import com.brarato.ext.RichText
import com.brarato.ext.findColor
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.net.Environment
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.modules.login.bean.LoginReq
import com.brarato.modules.login.model.LoginApi
import com.brarato.modules.login.model.LoginModel
import com.brarato.utils.EditHelper

class LoginPsdActivity : BaseActivity() {

    /**
     * Stored through PrefDelegate under the key "isTapLogin" (the property name); reads return
     * true while nothing is stored.
     */
    private var isTapLogin: Boolean by PrefDelegate(true)
    /**
     * Starts false every time the activity is created, so the terms must be accepted again on each
     * visit.
     */
    private var agree            = false
    private lateinit var binding: ActivityLoginPsdBinding

    override fun buildView(): View {
        binding = ActivityLoginPsdBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setImmersiveBar()
        setPrivacyPolicy()
        binding.backBtn.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.forgetPsdBtn.setOnClickListener { onForgetPassword() }
        binding.loginBtn.setOnClickListener { onLoginClicked() }
        binding.loginVerificationCodeBtn.setOnClickListener { jump2Login() }
        EditHelper().watchEditText(binding.phoneTxt)
        EditHelper().editOnSizeChange(binding.passwordTxt)
        binding.phoneTxt.setCursorThemeColor()
        binding.passwordTxt.setCursorThemeColor()
        binding.phoneTxt.requestFocus()

        Environment.showPicker(binding.background)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the keyboard opens on the phone field again,
        // not only on first launch.
        KeyBoardUtils.openKeyboard(this, binding.phoneTxt)
    }

    private fun onLoginClicked() {
        if (TextUtils.isEmpty(binding.phoneTxt.text))            return showError("请输入手机号")
        // Spaces are removed before the length check, so "138 1234 5678" becomes 11 characters and
        // passes.
        val phone = binding.phoneTxt.text.toString().replace(" ", "")
        if (phone.length != 11)            return showError("手机号格式不正确")
        if (TextUtils.isEmpty(binding.passwordTxt.text))            return showError("请输入密码")
        // An unchecked box shows a dialog instead of an inline error, and no request is sent.
        if (!agree) {
            TipDialog(this).showTip("", "请阅读并勾选同意${getString(R.string.app_name)}隐私政策及用户协议")
            return
        }
        val password = binding.passwordTxt.text.toString()
        KeyBoardUtils.closeKeyboard(this, binding.passwordTxt)

        // onLoginSuccess runs only after login returns; if the call throws, the user is never
        // passed on.
        loading {
            val user = Net.jsonRetrofit.create(LoginApi::class.java).login(LoginReq(phone, password, password, 1))
            LoginModel().onLoginSuccess(this@LoginPsdActivity, user)
        }
    }

    private fun setPrivacyPolicy() {
        binding.privacyText.movementMethod = LinkMovementMethod.getInstance()
        val privacy = "隐私政策".click(findColor(R.color.white)) { checkPrivacy() }
        val service = "用户协议".click(findColor(R.color.white)) { aboutService() }
        binding.privacyText.text = RichText("我已阅读并同意 ", "《", privacy, "》及《", service, "》")
        binding.privacyCheck.setOnClickListener {
            // The checkbox icon is switched on each tap so that it always matches the new value of
            // agree.
            agree = agree.not()
            val drawable = (if (agree) R.drawable.ic_check_true else R.drawable.ic_check_false)
            binding.privacyCheck.setImageResource(drawable)
        }
    }

    private fun onForgetPassword() {
        // This screen is not finished here, so going back from the forgot-password screen returns
        // to it.
        push(Intent(this, ForgetPsdActivity::class.java).fillArgs(), null)
    }

    private fun jump2Login() {
        // The flag is written before finish, so the stored value is already set when the other
        // login screen opens.
        isTapLogin = true
        push(Intent(this, LoginActivity::class.java).fillArgs(), null)
        finish()
    }

}
