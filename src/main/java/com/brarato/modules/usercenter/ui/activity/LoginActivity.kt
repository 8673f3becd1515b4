/*
 * Runs the login screen in MVP style. The activity reads the account and password text and hands
 * both to LoginPresenter. Taps on the login button, the forgot-password link and the whole
 * background layout all go to one onClick, which switches on the view id. viewDidCreated sets up
 * the title bar first and then the listeners and the field helpers.
 */
package com.brarato.modules.usercenter.ui.activity

import android.view.View

import com.brarato.R
import com.brarato.app.enumpackage.LoginEnum
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setCleanDrawable
import com.brarato.app.ext.setNormalColor
import com.brarato.app.ext.setOnIconClickEmpty
import com.brarato.modules.usercenter.service.presenter.LoginPresenter
import com.brarato.modules.usercenter.service.presenter.view.LoginView
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.utils.KeyBoardUtils

import kotlinx.android.synthetic.main.activity_login_layout.*

/**
 * description: 登录
 */
class LoginActivity : BaseMvpActivity<LoginView, LoginPresenter>(), LoginView, View.OnClickListener {

    override fun createPresenter(): LoginPresenter {
        // This activity fills all three constructor arguments of the presenter.
        return LoginPresenter(this, this, this)
    }

    override fun buildView(): Int {
        return R.layout.activity_login_layout
    }

    override fun viewDidCreated() {

        initTitleBar()

        initView()
    }

    fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar.setTitle(getString(R.string.title_login))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The left title icon behaves like the system Back key.
                        onBackPressed()
                    }
                })
    }

    private fun initView() {

        mLoginBtn.onClick(this)

        mForgetTv.onClick(this)

        // A tap on the outer layout, outside the inputs, only closes the keyboard.
        mWholeVg.onClick(this)

        mAccountEt.setOnIconClickEmpty()
        mPswEt.setOnIconClickEmpty()

        mAccountEt.setCleanDrawable()
        mPswEt.setCleanDrawable()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.mLoginBtn -> {
                login()
            }
            R.id.mForgetTv -> {
                // The next screen is started first, and the keyboard is hidden afterwards.
                jumpToForgetActivity()

                hideKeyBoard()
            }

            R.id.mWholeVg -> {
                hideKeyBoard()
            }
        }
    }

    private fun login() {
        // The text is read as typed, with no trimming or checks here. Any validation happens in
        // the presenter.
        val userPhone = mAccountEt.text.toString()

        val psw = mPswEt.text.toString()

        mPresenter.login(userPhone, psw)
    }

    private fun jumpToForgetActivity() {
        //手机号找回界面
        MessageCodeCheckActivity.actionStart(this, LoginEnum.FORGET_PASSWORD)
    }

    private fun hideKeyBoard() {
        // mAccountEt is passed whichever field has focus.
        KeyBoardUtils.closeKeyboard(this, mAccountEt)
    }
}
