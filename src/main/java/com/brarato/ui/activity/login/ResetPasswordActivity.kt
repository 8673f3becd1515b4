/*
 * Sets a new password for the phone number passed in the intent extra "phoneNum". On save, the
 * checks run in a fixed order: new password empty, repeat empty, under 6 characters, then
 * mismatch. The first failure shows an error and stops. Otherwise mobile and password go to
 * LoginService.modifyPsw.
 */
package com.brarato.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.callback.enqueue
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.getString
import com.brarato.modules.usercenter.service.api.LoginService
import com.brarato.utils.EditHelper

import org.jetbrains.anko.intentFor

/**
 * 忘记密码
 */
class ResetPasswordActivity : BaseActivity() {

    /**
     * Read lazily, so the extra is first fetched when onSaveClicked builds the request map.
     */
    private val phoneNum by lazy { intent.getString("phoneNum") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveBar()
        setNavigationBar()
        findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.saveBtn).setOnClickListener {
            onSaveClicked()
        }

        val editHelper = EditHelper()
        val psdTxt = findViewById<EditText>(R.id.psdTxt)
        editHelper.editOnSizeChange(psdTxt)

        val repeatHelper = EditHelper()
        val repeatTxt = findViewById<EditText>(R.id.repeatTxt)
        repeatHelper.editOnSizeChange(repeatTxt)

        psdTxt.setCursorThemeColor()
        repeatTxt.setCursorThemeColor()
    }

    private fun onSaveClicked() {
        val psdTxt = findViewById<EditText>(R.id.psdTxt)
        if (TextUtils.isEmpty(psdTxt.text)) {
            showError("请输入新密码")
            return
        }

        val repeatTxt = findViewById<EditText>(R.id.repeatTxt)
        if (TextUtils.isEmpty(repeatTxt.text)) {
            showError("请再次输入新密码")
            return
        }

        val psd = psdTxt.text.toString()
        val repeat = repeatTxt.text.toString()

        // Only the new password's length is checked, because the equality test below forces the
        // repeat to match it. For example, "12345" stops here, while "123456" moves on to the
        // comparison.
        if (psd.length < 6) {
            showError("密码不得小于6位")
            return
        }

        if (psd != repeat) {
            showError("两次密码不一致,请重新填写")
            return
        }

        val map = mutableMapOf<String, Any>()
        map["mobile"] = phoneNum
        map["password"] = psd

        // The lambda given to enqueue runs on success, shows the message and then reuses
        // onBackPressed to go back to login.
        Net.rxRetrofit.create(LoginService::class.java)
                .modifyPsw(map)
                .enqueue(this) {
                    showMsg("密码修改成功, 请使用新密码登录")
                    onBackPressed()
                }

    }

    override fun onBackPressed() {
        // The close button and a successful save both end here. Leaving this screen always starts
        // PrimaryLoginActivity with CLEAR_TASK and NEW_TASK, so it is the only activity left.
        startActivity(intentFor<PrimaryLoginActivity>().apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
        super.onBackPressed()
    }

    override fun buildView() = R.layout.activity_reset_psd

}
