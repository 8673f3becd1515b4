/*
 * Phone-number login screen. It validates the number, stores it in phoneNum, and confirms it with
 * a picture-code dialog before opening the code-check screen. It also offers a switch to password
 * login and a clickable privacy-policy link, and shows a tip when started with an auth-failure
 * flag.
 */
package com.brarato.ui.activity.login

import android.os.Bundle
import android.text.TextUtils
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.base.utils.PhoneJudgeUtils
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.RichText
import com.brarato.ext.checkPrivacy
import com.brarato.ext.click
import com.brarato.ext.onClick
import com.brarato.ui.widget.PicCodeDialog
import com.brarato.utils.EditHelper
import com.brarato.utils.Environment
import kotlinx.android.synthetic.main.activity_login_new.*
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity() {

    override fun buildView(): Int {
        return R.layout.activity_login_new
    }

    /**
     * Set only in onCheckCodeClick, before showPicDialog runs, which relies on it being non-null.
     */
    private var phoneNum: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveBar()


        setPrivacyPolicy()

        backBtn.setOnClickListener {
            onBackPressed()
        }

        EditHelper().watchEditText(loginInput)

        loginPwdBtn.onClick {
            jump2LoginPwd()
        }


        loginCheckCodeBtn.onClick {
            onCheckCodeClick()
        }

        loginInput.setCursorThemeColor()
        loginInput.requestFocus()

        KeyBoardUtils.openKeyboard(this, loginInput)
        // Callers pass isShowAuthFailTip = true to show this tip on arrival. When the extra is
        // absent it defaults to false.
        if (intent.getBooleanExtra("isShowAuthFailTip", false)){
            TipDialog(this).showTip("",
                "免密登录异常请使用验证码登录")
        }
        Environment.showPicker(background)
    }

    private fun onCheckCodeClick() {


        if (TextUtils.isEmpty(loginInput.text)) {
            showError("请输入手机号")
            return
        }
        // Stored without spaces, so the validated value is the one handed to the dialog and the
        // next screen.
        phoneNum = (loginInput.text.toString()).replace(" ", "")


        if (PhoneJudgeUtils.isPhoneNum(phoneNum)) {
            showPicDialog()

        } else {
            showError("无效的手机号")
        }
    }


    //验证码
    private fun showPicDialog() {
        // Unlike the password-reset flow, no "action" extra is passed to LoginCheckActivity.
        PicCodeDialog(this, phoneNum!!).toLogin {
            startActivity<LoginCheckActivity>("phoneNum" to phoneNum)
        }
    }

    private fun setPrivacyPolicy() {
        val appName = getString(R.string.app_name)
        // The policy words are the only clickable part of the text; tapping them calls
        // checkPrivacy with the app name.
        privacyText.text = RichText(
            "注册即代表同意 $appName ",
            "隐私协议".click(privacyText, R.color.white) {
                checkPrivacy(this, appName)
            })
    }


    private fun jump2LoginPwd() {
        startActivity<LoginPsdActivity>()
        // Finishing here keeps Back on the password screen from returning to this one.
        finish()
    }

}
