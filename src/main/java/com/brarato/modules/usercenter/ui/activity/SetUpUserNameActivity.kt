/*
 * Completes registration from the username and password screen. It takes the phone number and code
 * passed in from the previous step and checks the typed fields. It then sends a register request
 * and, in the same stream, a login request. On success it stores the access token and starts
 * `SetUpCityActivity` as a fresh task, so the registration screens are gone from the back stack.
 */
package com.brarato.modules.usercenter.ui.activity

import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setNormalColor
import com.brarato.modules.usercenter.service.api.LoginService
import com.brarato.base.cache.UserCache
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.response.User
import com.brarato.ui.base.BaseActivity
import com.brarato.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_setup_user_name_layout.*

import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask

class SetUpUserNameActivity : BaseActivity() {

    /**
     * Both values come from intent extras and are null when the extra is absent.
     */
    private var mobilePhone: String? = null
    private var code: String? = null

    override fun viewDidCreated() {
        initBundle()
        initTitleBar()
        initView()
    }

    private fun initView() {
        // Tapping anywhere on the background layout hides the keyboard opened for the account
        // field.
        whole.onClick {
            KeyBoardUtils.closeKeyboard(context, mAccountEt)
        }
        mBtn.onClick {
            registerAndLoginAccount()
        }
    }

    private fun initBundle() {
        mobilePhone = intent.getStringExtra("mobile_phone")
        code = intent.getStringExtra("code")
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar.setTitle(getString(R.string.title_register))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener {
                    onBackPressed()
                }
    }

    private fun registerAndLoginAccount() {
        val username = mAccountEt.text.toString()
        val password = mPswEt.text.toString()
        // Checks run in order, and the first failure shows a toast and stops. The text is not
        // trimmed, so input made only of spaces passes.
        if (username.isEmpty()) {
            ToastUtils.showShort(context, "账号不能为空")
            return
        }
        if (password.isEmpty()) {
            ToastUtils.showShort(context, "密码不能为空")
            return
        }
        if (code.isNullOrEmpty()) {
            ToastUtils.showShort(context, "操作错误,请联系管理员")
            return
        }
        // The register body sends the stored phone and code together with the typed password and
        // username.
        val service = Net.rxRetrofit.create(LoginService::class.java)
        val map = HashMap<String, Any>()
        map.clear()
        map["mobile"] = mobilePhone!!
        map["code"] = code!!
        map["password"] = password
        map["username"] = username
        // Register first, then log in with the new account
        val flowable = service.register(map)
                .flatMap { response ->
                    val registerLoginMap = HashMap<String, Any>()
                    // The login body is built from the phone number returned by the register
                    // response, with type "1".
                    registerLoginMap["mobile"] = response.mobilePhone
                    registerLoginMap["password"] = password
                    registerLoginMap["code"] = password
                    registerLoginMap["type"] = "1"
                    // The login call becomes the stream's result. If register fails, login is
                    // never sent.
                    service.login(registerLoginMap)
                }
        // Only the success consumer is supplied here. Any other outcome is left to
        // `CommonSubscribe`.
        flowable.excute(this, CommonSubscribe.newInstance(Consumer<User> { response -> doNextStepAfterRegisterLoginSuccess(response) }))
    }

    private fun doNextStepAfterRegisterLoginSuccess(response: User) {
        // The token is saved before the city screen is launched.
        UserCache.saveToken(response.access_token)
        // The new task and clear task flags clear the back stack. "userId" and "mobile_phone"
        // become the extras that `SetUpCityActivity` keeps and forwards.
        startActivity(intentFor<SetUpCityActivity>("userId" to response.id, "mobile_phone" to response.mobilePhone).newTask().clearTask())
    }

    override fun buildView(): Int = R.layout.activity_setup_user_name_layout
}
