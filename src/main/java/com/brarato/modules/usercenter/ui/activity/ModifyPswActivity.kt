/*
 * Lets a user set a new password: the phone number comes from the launching intent, and the title
 * bar and two password fields are set up on create. A tap on the button sends the phone and both
 * typed entries to the presenter. initBundle runs before initView, so mobilePhone is already read
 * when the button handler can first fire.
 */
package com.brarato.modules.usercenter.ui.activity

import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setCleanDrawable
import com.brarato.app.ext.setNormalColor
import com.brarato.app.ext.setOnIconClickEmpty
import com.brarato.modules.usercenter.service.presenter.ModifyPswPresenter
import com.brarato.modules.usercenter.service.presenter.view.ModifyPswAptView
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.base.utils.KeyBoardUtils
import kotlinx.android.synthetic.main.activity_modify_psw_layout.*

class ModifyPswActivity : BaseMvpActivity<ModifyPswAptView, ModifyPswPresenter>(), ModifyPswAptView {

    override fun createPresenter(): ModifyPswPresenter {
        return ModifyPswPresenter(this, this, this)
    }

    override fun buildView(): Int {
        return R.layout.activity_modify_psw_layout
    }

    private var mobilePhone: String = ""

    override fun viewDidCreated() {
        initBundle()
        initTitleBar()
        initView()
    }

    private fun initBundle() {
        mobilePhone = intent.getStringExtra("mobile_phone")
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar.setTitle("修改密码").setLeftImageResource(R.drawable.back_icon).setLeftClickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        mPswEt.setOnIconClickEmpty()
        mPswConfirmEt.setOnIconClickEmpty()
        mPswEt.setCleanDrawable()
        mPswConfirmEt.setCleanDrawable()
        whole.onClick {
            // Tapping the background dismisses the keyboard; mPswEt is passed only as the view
            // that supplies the window token.
            KeyBoardUtils.closeKeyboard(context, mPswEt)
        }
        mBtn.onClick {
            // Both entries are passed raw, untrimmed and possibly empty, with no comparison done
            // here.
            mPresenter.modifyPsw(mobilePhone, mPswEt.text.toString(), mPswConfirmEt.text.toString())
        }
    }
}
