/*
 * Runs the quick login or registration screen. A stored flag picks the wording and which buttons
 * show. The user continues either by phone number or by WeChat, and both paths stop with a tip
 * until the privacy checkbox has set agree to true. The phone path checks the number, saves it in
 * phoneNum, shows a picture-code dialog and then opens LoginCheckActivity with that number. The
 * WeChat path fetches a code, exchanges it with the server inside loading, and passes the returned
 * user to LoginModel.
 */
package com.brarato.modules.login

import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.PhoneJudgeUtils
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.pref
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.databinding.ActivityLoginNewBinding
import com.brarato.ext.aboutService
import com.brarato.ext.checkPrivacy
import com.brarato.ext.click
import com.brarato.ext.findColor
import com.brarato.ext.onClick
import com.brarato.ext.push
import com.brarato.ext.RichText
import com.brarato.modules.login.bean.WxLoginReq
import com.brarato.modules.login.model.LoginApi
import com.brarato.modules.login.model.LoginModel
import com.brarato.net.Environment
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.ui.widget.PicCodeDialog
import com.brarato.utils.EditHelper
import com.brarato.wxapi.WxLogin

class LoginActivity : BaseActivity() {

    /**
     * 入口开关，true为登录，false为注册
     */
    private val isTapLogin: Boolean by pref(true)
    /**
     * Computed once when the activity is constructed, so it stays fixed for the screen's lifetime;
     * it fills the title, the WeChat label and the auth-fail tip.
     */
    private val txt: String = if (isTapLogin) "登录" else "注册"

    private lateinit var binding: ActivityLoginNewBinding
    /**
     * binding is assigned only here, so reading it before this runs throws
     * UninitializedPropertyAccessException.
     */
    override fun buildView(): View {
        binding = ActivityLoginNewBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveBar()
        setPrivacyPolicy()

        // With isTapLogin true (the default), the title reads "快捷登录".
        binding.txtTitle.text = "快捷%s".format(txt)
        // The password button appears only in login mode, and the registration tip only in
        // registration mode.
        binding.loginPwdBtn.visibility = if (isTapLogin) View.VISIBLE else View.GONE
        binding.txtRegisterTip.visibility = if (isTapLogin) View.GONE else View.VISIBLE
        binding.backBtn.setOnClickListener {
            finish()
        }
        EditHelper().watchEditText(binding.loginInput)
        binding.loginPwdBtn.onClick {
            jump2LoginPwd()
        }

        binding.loginCheckCodeBtn.onClick {
            onCheckCodeClick()
        }

        binding.btnLoginByWx.setVisibility(View.VISIBLE)
        binding.txtWx.setVisibility(View.VISIBLE)
        binding.txtWx.text = "微信$txt"
        binding.btnLoginByWx.setOnClickListener {
            if (!agree) {
                TipDialog(this).showTip(
                    "",
                    "请阅读并勾选同意" + getString(R.string.app_name) + "隐私政策及用户协议",
                )
                return@setOnClickListener
            }

            WxLogin.instance.fetchCode {
                getAccessToken(it)
            }
        }

        binding.loginInput.setCursorThemeColor()
        // The extra defaults to false, so the tip appears only when the caller sets it explicitly.
        if (intent.getBooleanExtra("isShowAuthFailTip", false)) {
            TipDialog(this).showTip("", "免密%s异常请使用验证码%s".format(txt, txt))
        }

        Environment.showPicker(binding.background)
    }

    /**
     * 获取token
     */
    private fun getAccessToken(code: String) {
        // wxLogin and onLoginSuccess run in sequence inside loading, so success handling starts
        // only after the server has returned a user.
        loading {
            val loginApi = Net.jsonRetrofit.create(LoginApi::class.java)
            val user = loginApi.wxLogin(WxLoginReq(code, 3))
            LoginModel().onLoginSuccess(this@LoginActivity, user)
        }
    }

    private fun onCheckCodeClick() {
        // Checks run in order: empty input, then agreement, then format. An empty field therefore
        // reports the missing number even when the box is unticked.
        if (TextUtils.isEmpty(binding.loginInput.text)) {
            showError("请输入手机号")
            return
        }
        if (!agree) {
            TipDialog(this).showTip(
                "",
                "请阅读并勾选同意" + getString(R.string.app_name) + "隐私政策及用户协议",
            )
            return
        }
        // Spaces are stripped before validation and before the number is passed on, so "123 4567"
        // becomes "1234567".
        phoneNum = binding.loginInput.text.toString().replace(" ", "")
        if (PhoneJudgeUtils.isPhoneNum(phoneNum)) {
            binding.loginInput.clearFocus()
            // The keyboard is hidden before the picture-code dialog opens.
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.loginInput.windowToken, 0)
            showPicDialog()
        } else {
            showError("无效的手机号")
        }
    }

    /**
     * Set only in onCheckCodeClick just before showPicDialog, which is what lets showPicDialog use
     * !!.
     */
    private var phoneNum: String? = null

    /**
     * 图片验证码弹窗
     */
    private fun showPicDialog() {
        PicCodeDialog(this, phoneNum!!).toLogin {
            push<LoginCheckActivity>("phoneNum" to phoneNum)
        }
    }

    /**
     * Starts false, so both login paths are blocked until the checkbox is tapped.
     */
    private var agree = false

    private fun setPrivacyPolicy() {
        // 隐私协议
        binding.privacyText.movementMethod = LinkMovementMethod.getInstance()
        binding.privacyText.text = RichText(
            "我已阅读并同意 ",
            "《",
            findColor(R.color.white).let {
                "隐私政策".click(it) {
                    this@LoginActivity.checkPrivacy()
                }
            },
            "》及《",
            findColor(R.color.white).let {
                "用户协议".click(it) {
                    this@LoginActivity.aboutService()
                }
            },
            "》",
        )
        binding.privacyCheck.setOnClickListener {
            // The icon is chosen from the old value before it flips. When agree is false, the tap
            // shows ic_check_true and agree becomes true.
            binding.privacyCheck.setImageResource(
                if (agree) {
                    R.drawable.ic_check_false
                } else R.drawable.ic_check_true,
            )
            agree = !agree
        }
    }

    /**
     * 登录/注册密码
     */
    private fun jump2LoginPwd() {
        // finish removes this screen, so back from the password screen does not return here.
        push<LoginPsdActivity>()
        finish()
    }
}
