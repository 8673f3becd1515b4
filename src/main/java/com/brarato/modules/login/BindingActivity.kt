/*
 * Binds a phone number during an unfinished login: the typed number is checked locally, a
 * picture-code dialog follows, and its success callback opens LoginCheckActivity with the number,
 * the session from this screen's intent and action 2. phoneNum carries the checked number from the
 * click handler to that callback. Back asks whether to continue and, on a false answer, logs out
 * and restarts at PrimaryLoginActivity in a fresh task.
 */
package com.brarato.modules.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.base.utils.PhoneJudgeUtils
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.showTip
import com.brarato.common.UserManager
import com.brarato.databinding.ActivityBindBinding
import com.brarato.ext.clearTask
import com.brarato.ext.fillArgs
import com.brarato.ext.getString
import com.brarato.ext.newTask
import com.brarato.ext.onClick
import com.brarato.ext.push
import com.brarato.net.Environment
import com.brarato.ui.widget.PicCodeDialog
import com.brarato.utils.EditHelper

/**
 * Description: 手机号绑定
 */
class BindingActivity : BaseActivity() {
    /**
     * Assigned in buildView; every later binding access in onCreate needs that to have run first,
     * or the lateinit read throws.
     */
    private lateinit var binding: ActivityBindBinding
    /**
     * Set only after the number passes both checks, so showPicDialog can assert it is non-null.
     */
    private var phoneNum: String? = null
    /**
     * Read from the launching intent on first use, which happens inside the dialog callback, and
     * passed on unchanged.
     */
    private val session by lazy { intent.getString("session") }

    override fun buildView(): View {
        binding = ActivityBindBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveBar()
        binding.backBtn.setOnClickListener { showBackTip() }

        EditHelper().watchEditText(binding.loginInput)

        binding.loginCheckCodeBtn.onClick { onCheckCodeClick() }

        binding.loginInput.setCursorThemeColor()
        binding.loginInput.requestFocus()
        KeyBoardUtils.openKeyboard(this, binding.loginInput)

        Environment.showPicker(binding.background)
    }

    private fun onCheckCodeClick() {
        // 手机号校验
        if (TextUtils.isEmpty(binding.loginInput.text)) {
            showError("请输入手机号")
            return
        }
        // Spaces are stripped before validation and forwarding, e.g. "138 0013 8000" becomes
        // "13800138000".
        phoneNum = binding.loginInput.text.toString().replace(" ", "")
        if (!PhoneJudgeUtils.isPhoneNum(phoneNum)) {
            showError("无效的手机号")
            return
        }
        showPicDialog()
    }

    // 弹出图形验证码框
    private fun showPicDialog() {
        val dialog = PicCodeDialog(this, phoneNum!!)
        dialog.toCheckPhone {
            // 发送页面
            push(
                Intent(this, LoginCheckActivity::class.java).fillArgs(
                    arrayOf<Pair<String, Any?>>(
                        "phoneNum" to phoneNum,
                        "session" to session,
                        "action" to 2,
                    )
                ),
                null
            )
        }
    }

    private fun showBackTip() {
        showTip(
            "",
            "登录尚未完成，是否继续绑定",
            "退出登录", "继续绑定"
        ) {
            // Only an explicit false result acts here; true or null does nothing.
            if (it == false) {
                UserManager.logout(this) {
                    // Pushed from the logout callback, so it runs only after UserManager.logout
                    // reports back.
                    push(
                        Intent(this, PrimaryLoginActivity::class.java)
                            .fillArgs(arrayOf<Pair<String, Any?>>())
                            .clearTask()
                            .newTask()
                    )
                }
            }
        }

    }
}
