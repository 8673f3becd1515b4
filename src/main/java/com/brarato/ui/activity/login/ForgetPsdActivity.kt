/*
 * Asks for a phone number to reset a password. The number is checked locally, then confirmed
 * through a picture-code dialog. Only after the dialog succeeds does it open the code-check screen
 * with the number and action 1.
 */
package com.brarato.ui.activity.login

import android.os.Bundle
import android.text.TextUtils
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.PhoneJudgeUtils
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.showError
import com.brarato.ui.widget.PicCodeDialog
import com.brarato.utils.EditHelper
import kotlinx.android.synthetic.main.activity_forget_psd.*
import org.jetbrains.anko.startActivity

class ForgetPsdActivity : BaseActivity() {

    override fun buildView(): Int {
        return R.layout.activity_forget_psd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveBar()
        setNavigationBar()
        phoneTxt.setCursorThemeColor()
        EditHelper().watchEditText(phoneTxt)

        backBtn.setOnClickListener {
            onBackPressed()
        }

        nextBtn.setOnClickListener {
            onNextClick()
        }

    }

    private fun onNextClick() {

        //判断手机号是否正确
        if (TextUtils.isEmpty(phoneTxt.text)) {
            showError("请输入手机号")
            return
        }
        // Spaces are stripped before validation, e.g. "123 4567 8901" becomes "12345678901".
        val phoneNum = phoneTxt.text.toString().replace(" ", "")

        if (PhoneJudgeUtils.isPhoneNum(phoneNum)) {
            showPicDialog(phoneNum)
        } else {
            showError("无效的手机号")
        }
    }


    private fun showPicDialog(phoneNum: String) {
        // LoginCheckActivity starts only from the dialog's success callback, so a cancelled or
        // failed picture code leaves the user here.
        PicCodeDialog(this, phoneNum).toFindPsd {
            startActivity<LoginCheckActivity>("action" to 1, "phoneNum" to phoneNum)
        }
    }


}
