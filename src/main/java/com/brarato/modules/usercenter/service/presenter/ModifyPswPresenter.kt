/*
 * Checks a new password on the device, sends it with the mobile number through LoginService, and
 * on success shows a toast and restarts the task at the login screen. modifyPsw is the only public
 * entry point. modifySuccess runs only from the subscriber callback. The provider given to the
 * constructor is handed to excute along with the request.
 */
package com.brarato.modules.usercenter.service.presenter

import android.content.Context
import android.content.Intent

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.modules.usercenter.service.api.LoginService
import com.brarato.modules.usercenter.service.entity.response.ModifyPswResponse
import com.brarato.modules.usercenter.service.presenter.view.ModifyPswAptView
import com.brarato.modules.login.PrimaryLoginActivity
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.present.base.BasePresenter
import com.brarato.utils.ToastUtils

import io.reactivex.functions.Consumer

/**
 * 类描述：修改密码逻辑
 */
class ModifyPswPresenter
    (private val mContext: Context, private val mView: ModifyPswAptView, override val provider: LifecycleProvider<*>) : BasePresenter<ModifyPswAptView>(provider) {

    /**
     * mobilePhone : 手机号
     * psw : 密码
     * pswConfirm 确认密码
     */
    fun modifyPsw(mobilePhone: String, psw: String, pswConfirm: String) {

        // The checks run in order and each one toasts and returns before any request is made. A
        // 3-character password that also differs from the confirmation reports only the length
        // error.
        if (psw.length < 6) {
            ToastUtils.showShort(mContext, "密码不得小于6位")
            return
        } else if (psw != pswConfirm) {
            ToastUtils.showShort(mContext, "两次密码不一致,请重新填写")
            return
        }

        // pswConfirm is only compared above and is never sent. The server receives just the mobile
        // and password fields.
        val map = HashMap<String, Any>()
        map["mobile"] = mobilePhone
        map["password"] = psw


        val observable = Net.rxRetrofit.create(LoginService::class.java).modifyPsw(map)

        // The Consumer ignores the ModifyPswResponse it receives and just runs modifySuccess.
        observable.excute(provider,
                CommonSubscribe.newInstance(Consumer<ModifyPswResponse> { modifySuccess() })
        )
    }

    private fun modifySuccess() {
        ToastUtils.showShort(mContext, "密码修改成功, 请使用新密码登陆")
        //密码修改成功,  回到登陆界面
        val intent = Intent(mContext, PrimaryLoginActivity::class.java)
        // CLEAR_TASK works only together with NEW_TASK. Both together replace the whole task with
        // the login screen, so Back cannot return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // NEW_TASK is also what allows startActivity to work when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mContext.startActivity(intent)
    }

}
