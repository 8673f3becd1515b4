/*
 * Login screen offering WeChat login, one-click login through AuthHelper, and a switch to password
 * login. The WeChat button works only after the privacy toggle sets agree; it then fetches a code
 * from WxLogin and exchanges it through LoginApi.wxLogin. Both login paths pass the server
 * response to LoginModel.onLoginSuccess. The loading field is shared between authLogin, its
 * callback and onPause.
 */
package com.brarato.modules.login

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.widget.dialog.Loading
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.databinding.ActivityWxLoginBinding
import com.brarato.ext.aboutService
import com.brarato.ext.checkPrivacy
import com.brarato.ext.click
import com.brarato.ext.findColor
import com.brarato.ext.push
import com.brarato.ext.RichText
import com.brarato.modules.login.model.AuthHelper
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.net.network
import com.brarato.wxapi.WxLogin
import com.brarato.modules.login.bean.OneClickLoginReq
import com.brarato.modules.login.bean.WxLoginReq
import com.brarato.modules.login.model.LoginApi
import com.brarato.modules.login.model.LoginModel

class WXLoginActivity : BaseActivity() {

    /**
     * Lazy, so the helper is built only when the quick-login button is first tapped.
     */
    private val authHelper by lazy { AuthHelper(this) }

    private lateinit var binding: ActivityWxLoginBinding

    /**
     * Starts false and is flipped only by the privacy check icon; it gates only the WeChat button.
     */
    private var agree = false

    /**
     * Set only in authLogin; nullable so onPause can dismiss it when quick login never ran.
     */
    private var loading: Loading? = null

    override fun buildView(): View {
        binding = ActivityWxLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setImmersiveBar()

        setNavigationBar()

        setPrivacyPolicy()

        binding.backBtn.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        binding.loginWx.setOnClickListener {
            if (!agree) {
                TipDialog(this).showTip("", "请阅读并勾选同意" + getString(R.string.app_name) + "隐私政策及用户协议")
            } else {
                // The callback receives the code string, which is exchanged for a login response.
                WxLogin.instance.fetchCode {
                    getAccessToken(it)
                }
            }
        }

        binding.btnLoginByPwd.setOnClickListener {
            push<LoginPsdActivity>()
            // Finishing keeps this screen off the back stack under the password screen.
            finish()
        }

        binding.btnLoginByQuick.setOnClickListener {
            authLogin()
        }
    }

    private fun getAccessToken(code: String) {
        loading {
            val api = Net.jsonRetrofit.create(LoginApi::class.java)
            val response = api.wxLogin(WxLoginReq(code, 3))
            LoginModel().onLoginSuccess(this@WXLoginActivity, response)
        }
    }

    private fun authLogin() {
        // The dialog stays up until AuthHelper calls back, or until onPause dismisses it.
        loading = Loading.show(this)
        authHelper.init("登录", false) { token, isShowLoginFailTip ->
            loading?.dismiss()
            // A null or empty token counts as failure, and the fail-tip flag is passed on as the
            // isShowAuthFailTip extra.
            if (token.isNullOrEmpty()) {
                push<LoginActivity>("isShowAuthFailTip" to isShowLoginFailTip)
            } else {
                login(token)
            }
        }

        // The WeChat fallback offered inside the auth flow uses the same code exchange as the main
        // button.
        authHelper.setWxLoginCall {
            WxLogin.instance.fetchCode {
                getAccessToken(it)
            }
        }
    }

    /**
     * 一键登录
     */
    private fun login(token: String) = network {
        val api = Net.jsonRetrofit.create(LoginApi::class.java)
        val response = api.loginAuth(OneClickLoginReq(token, 4))
        LoginModel().onLoginSuccess(this@WXLoginActivity, response)
    }

    override fun onPause() {
        super.onPause()
        loading?.dismiss()
    }

    private fun setPrivacyPolicy() {
        // Without LinkMovementMethod the clickable spans in the text would not respond to taps.
        binding.privacyText.movementMethod = LinkMovementMethod.getInstance()

        val privacyPolicy = click("隐私政策", findColor(R.color.white)) { checkPrivacy() }

        val serviceAgreement = click("用户协议", findColor(R.color.white)) { aboutService() }

        binding.privacyText.text = RichText("我已阅读并同意 ", "《", privacyPolicy, "》及《", serviceAgreement, "》")

        binding.privacyCheck.setOnClickListener {
            agree = !agree
            // The icon is redrawn on each tap so it always matches agree.
            binding.privacyCheck.setImageResource(if (agree) R.drawable.ic_check_true else R.drawable.ic_check_false)
        }
    }
}
