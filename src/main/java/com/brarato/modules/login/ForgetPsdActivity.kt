/*
 * Starts password recovery: the typed phone number is checked locally, then a picture-code dialog
 * opens, and its find-password callback opens LoginCheckActivity with action 1 and the number.
 * Unlike binding, no session is forwarded and the back button just finishes the screen.
 */
package com.brarato.modules.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.PhoneJudgeUtils
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.showError
import com.brarato.databinding.ActivityForgetPsdBinding
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.ui.widget.PicCodeDialog
import com.brarato.utils.EditHelper

/**
 * Description: 找回密码
 */
class ForgetPsdActivity : BaseActivity() {

    /**
     * Assigned in buildView; the binding reads in onCreate depend on that having happened first.
     */
    private lateinit var binding: ActivityForgetPsdBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveBar()
        setNavigationBar()
        binding.phoneTxt.setCursorThemeColor()
        EditHelper().watchEditText(binding.phoneTxt)
        binding.backBtn.setOnClickListener {
            finish()
        }
        binding.nextBtn.setOnClickListener { onNextClick() }
    }

    override fun buildView(): View {
        binding = ActivityForgetPsdBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun onNextClick() {
        // Declared without a value and assigned only once the input passes the empty check.
        val phoneNum: String?
        // 手机号校验
        if (TextUtils.isEmpty(binding.phoneTxt.text)) {
            showError("请输入手机号")
            return
        }
        // Spaces are removed first, so a spaced entry is validated and forwarded in compact form.
        phoneNum = binding.phoneTxt.text.toString().replace(" ", "")
        if (!PhoneJudgeUtils.isPhoneNum(phoneNum)) {
            showError("无效的手机号")
            return
        }

        showPicDialog(phoneNum)
    }

    // 弹出图形验证码框
    private fun showPicDialog(phoneNum: String) {
        // phoneNum is non-null and validated here because onNextClick is the only caller.
        val dialog = PicCodeDialog(this, phoneNum)
        dialog.toFindPsd {
            // 发送页面
            push(
                Intent(this, LoginCheckActivity::class.java).fillArgs(
                    arrayOf<Pair<String, Any?>>(
                        "action" to 1,
                        "phoneNum" to phoneNum,
                    )
                ),
                null
            )
        }
    }
}
