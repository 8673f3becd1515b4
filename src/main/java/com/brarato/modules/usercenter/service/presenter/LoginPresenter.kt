/*
 * Logs a user in. It sends the account and password to UserManager, ties the request to a
 * lifecycle provider and, on success, saves the access token and hands navigation to LoginUtils.
 */
package com.brarato.modules.usercenter.service.presenter

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.LocalApplication
import com.brarato.modules.usercenter.service.presenter.view.LoginView
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.User
import com.brarato.service.manager.UserManager
import com.brarato.service.present.base.BasePresenter
import com.brarato.utils.LoginUtils
import com.brarato.utils.SharedPreferencesUtils

import io.reactivex.functions.Consumer

class LoginPresenter(private val mContext: Context, private val mView: LoginView, private val provider: LifecycleProvider<*>) : BasePresenter<LoginView>(provider) {

    override fun getProvider(): LifecycleProvider<*> {
        return provider
    }

    fun login(account: String, psw: String) {
        val map = HashMap<String, Any>()
        map["mobile"] = account
        map["password"] = psw
        // The password is also sent under "code", and type is fixed at "1".
        map["code"] = psw
        map["type"] = "1"

        UserManager.getInstance().login(map)
                .compose(getProvider().bindToLifecycle<User>())
                .subscribe(CommonSubscribe.newInstance(mContext, Consumer<User> { u -> doNextStepAfterLoginSucceed(u) }))
    }

    private fun doNextStepAfterLoginSucceed(u: User) {
        // The token is saved before navigation so that the screen shown next can already read it.
        SharedPreferencesUtils.put(LocalApplication.getContext(), "KEY_TOKEN", u.access_token)
        LoginUtils.getInstance().jumpToWhereByResult(mContext, u, null)

    }
}
