/*
 * Lets the user set a new password for the phone number passed in the intent. Both fields are
 * checked locally, then the number and password are sent through UserService.modifyPsw. On
 * success, the close button and the back press all go through the back handler registered in
 * onCreate. That handler reopens the login screen and finishes this one.
 */
package com.brarato.modules.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.databinding.ActivityResetPsdBinding
import com.brarato.ext.clearTask
import com.brarato.ext.fillArgs
import com.brarato.ext.getString
import com.brarato.ext.newTask
import com.brarato.ext.push
import com.brarato.modules.usercenter.service.UserService
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.utils.EditHelper

class ResetPasswordActivity : BaseActivity() {
    private lateinit var binding: ActivityResetPsdBinding

    /**
     * Read on first use, which happens when the save request is built.
     */
    private val phoneNum by lazy { intent.getString("phoneNum") }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveBar()
        setNavigationBar()
        // Going through the dispatcher sends the close button into the same handler as a hardware
        // back press.
        binding.closeBtn.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.saveBtn.setOnClickListener { onSaveClicked() }
        EditHelper().editOnSizeChange(binding.psdTxt)
        EditHelper().editOnSizeChange(binding.repeatTxt)
        binding.psdTxt.setCursorThemeColor()
        binding.repeatTxt.setCursorThemeColor()
        onBackPressed(this,true) {
            push(Intent(this, PrimaryLoginActivity::class.java).fillArgs().clearTask().newTask())
            finish()
        }
    }

    override fun buildView(): View = ActivityResetPsdBinding.inflate(layoutInflater).let {
        binding = it
        it.root
    }

    /**
     * Checks run in order, and the first failure shows its error and stops. For example, "abc12"
     * twice fails the length check (5 < 6), while "abcdef" then "abcdeg" passes length but fails
     * the match.
     */
    private fun onSaveClicked(){
        if (TextUtils.isEmpty(binding.psdTxt.text) ){
            showError("请输入新密码")
            return
        }
        if (TextUtils.isEmpty(binding.repeatTxt.text) ){
            showError("请再次输入新密码")
            return
        }
        val psw = binding.psdTxt.text.toString()
        val repeat = binding.repeatTxt.text.toString()
        if (psw.length<6){
            showError("密码不得小于6位")
            return
        }
        if (psw  != repeat){
            showError("两次密码不一致,请重新填写")
            return
        }
        // The server receives only the mobile number and the new password; the repeat is never
        // sent.
        val map = mutableMapOf(
            "mobile" to phoneNum,
            "password" to psw
        )
        Net.rxRetrofit.create(UserService::class.java).modifyPsw(map).enqueue(this) {
            showMsg("密码修改成功, 请使用新密码登录")
            // This triggers the back handler from onCreate, so success lands on the login screen.
            onBackPressedDispatcher.onBackPressed()
        }
    }
}
