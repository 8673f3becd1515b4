/*
 * Shows a phone-and-password login screen. onCreate wires the back, forgot-password, login and
 * switch-to-code buttons, attaches EditHelper watchers to both fields, and focuses the phone
 * field. onResume then reopens the keyboard on that field. On login, the input is checked locally,
 * then a LoginReq is sent through LoginApi inside loading, and the returned user goes to
 * LoginModel.onLoginSuccess.
 */
package com.brarato.ui.activity.login

import android.os.Bundle
import android.text.TextUtils

import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.showError
import com.brarato.ext.RichText
import com.brarato.ext.checkPrivacy
import com.brarato.ext.click
import com.brarato.ui.activity.login.bean.LoginReq
import com.brarato.ui.activity.login.model.LoginApi
import com.brarato.ui.activity.login.model.LoginModel
import com.brarato.utils.EditHelper
import com.brarato.utils.Environment

import kotlinx.android.synthetic.main.activity_login_psd.*

import org.jetbrains.anko.startActivity

class LoginPsdActivity : BaseActivity() {
    override fun buildView(): Int = R.layout.activity_login_psd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveBar()
        setPrivacyPolicy()
        backBtn.setOnClickListener {
            onBackPressed()
        }
        forgetPsdBtn.setOnClickListener { onForgetPassword() }
        loginBtn.setOnClickListener { onLoginClicked() }
        loginVerificationCodeBtn.setOnClickListener { jump2Login() }
        with(EditHelper()) {
            watchEditText(phoneTxt)
        }
        with(EditHelper()) {
            editOnSizeChange(passwordTxt)
        }
        phoneTxt.setCursorThemeColor()
        passwordTxt.setCursorThemeColor()

        phoneTxt.requestFocus()
        // The phone field takes focus here, and onResume opens the keyboard on it each time the
        // screen returns to the foreground.
        Environment.showPicker(background)
    }

    override fun onResume() {
        super.onResume()
        KeyBoardUtils.openKeyboard(this, phoneTxt)
    }

    private fun onLoginClicked() {
        if (TextUtils.isEmpty(phoneTxt.text)) {
            showError("请输入手机号")
            return
        }
        // Spaces are removed before the length check, so "138 0013 8000" becomes "13800138000",
        // which has 11 characters and passes; only the length is checked, not whether the
        // characters are digits.
        val phone = phoneTxt.text.toString().replace(" ", "")
        if (phone.length != 11) {
            showError("手机号格式不正确")
            return
        }
        if (TextUtils.isEmpty(passwordTxt.text)) {
            showError("请输入密码")
            return
        }
        val password = passwordTxt.text.toString()
        // The keyboard is closed before the request starts.
        KeyBoardUtils.closeKeyboard(this, passwordTxt)
        //登录
        loading {
            // The same password fills both password and password_confirmation, and type 1 selects
            // password login.
            val user = Net.jsonRetrofit.create(LoginApi::class.java).login(
                // 账号密码登录
                loginReq =
                LoginReq(
                    mobile = phone,
                    password = password,
                    password_confirmation = password,
                    type = 1 // 使用密码登录
                )
            )
            // 登录成功
            LoginModel().onLoginSuccess(user)
        }
    }

    private fun setPrivacyPolicy() {
        val name = getString(R.string.app_name)
        // The lead-in text carries the app name and is followed by a white clickable link that
        // calls checkPrivacy with the same name.
        privacyText.text = RichText(
            "注册即代表同意 $name ",
            "隐私协议".click(privacyText, R.color.white) { checkPrivacy(name) }
        )
    }

    private fun jump2Login() {
        startActivity<LoginActivity>()
        // finish removes this screen, so going back from LoginActivity does not return here.
        finish()
    }

    private fun onForgetPassword() {
        // Unlike jump2Login, this screen stays open, so going back returns to it.
        startActivity<ForgetPsdActivity>()
    }
}
