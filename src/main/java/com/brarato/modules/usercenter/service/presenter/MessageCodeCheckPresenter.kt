/*
 * Runs the phone-verification screen: it fetches an image captcha, sends an SMS code, shows a
 * resend countdown and submits the entered code. getPicCode loads the captcha image and hands the
 * session cookie from its response to the view. sendMessageCode must later receive that session as
 * its header; on success it starts the 60-second TimeCount. checkMessageCode then sends the code
 * either to the code-login call or to the password-reset check, depending on LoginEnum. Network
 * calls are tied to the activity lifecycle through provider, and the countdown is cancelled when
 * the activity reaches DESTROY.
 */
package com.brarato.modules.usercenter.service.presenter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.CountDownTimer

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.brarato.app.enumpackage.LoginEnum
import com.brarato.app.ext.excute
import com.brarato.modules.usercenter.service.api.SendMessageService
import com.brarato.modules.usercenter.service.presenter.view.MessageCodeCheckView
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.converter.GsonResponseBodyConverterPicCode
import com.brarato.service.converter.MyGsononverterFactory
import com.brarato.service.entity.response.MessageCodeCheckResponse
import com.brarato.service.entity.response.User
import com.brarato.modules.login.model.LoginModel
import com.brarato.modules.usercenter.service.api.LoginService
import com.brarato.base.cache.UserCache
import com.brarato.service.present.base.BasePresenter
import com.brarato.utils.EmptyUtils
import com.brarato.utils.LoginUtils
import com.brarato.utils.NetworkThrowableUtil
import com.brarato.utils.ToastUtils

import io.reactivex.functions.Consumer

import java.io.IOException

import retrofit2.Response

class MessageCodeCheckPresenter(private val mContext: Context, private val mView: MessageCodeCheckView, override val provider: LifecycleProvider<ActivityEvent>) : BasePresenter<MessageCodeCheckView>(provider) {

    /**
     * Login error code that makes doNextStepAfterLoginFailed start registration instead of showing
     * an error dialog.
     */
    private val NOT_REGISTER_CODE = "1015"

    //倒计时60s
    private val mTimeCount = TimeCount(60000, 1000)

    /**
     * 绑定生命周期事件
     */
    init {
        // Runs at construction, so the timer is cancelled on DESTROY even if it was started late.
        unBindTimeCount(provider)
    }

    private fun unBindTimeCount(provider: LifecycleProvider<ActivityEvent>) {
        // On DESTROY the countdown is cancelled, so no further ticks reach a view that is gone.
        provider.lifecycle().subscribe { activityEvent -> if (activityEvent === ActivityEvent.DESTROY) mTimeCount.cancel() }
    }

    /**
     * 点击申请验证码
     */
    fun sendMessageCode(header: String?, mobilePhone: String, typeId: Int, code: String) {

        //如果cookie为空
        if (header == null) {
            // A null header means no session cookie has arrived from getPicCode yet, so a new
            // captcha is fetched, and resultSession can then supply one.
            ToastUtils.showShort(mContext, "请重新获取右侧图形验证码")
            getPicCode(typeId)
            return
        }

        if (EmptyUtils.isEmpty(mobilePhone)) {
            ToastUtils.showShort(mContext, "手机号不能为空")
            return
        }

        if (EmptyUtils.isEmpty(code)) {
            ToastUtils.showShort(mContext, "验证码不能为空")
            // A new captcha is also fetched here, so the user retries against a fresh image and
            // session.
            getPicCode(typeId)
            return
        }

        //图片验证码
        val observable = Net.rxRetrofit.create(SendMessageService::class.java).sendMessageCodeByPicture(header, mobilePhone, typeId, code)
        // On success the dialog closes and the countdown starts. On any error a new captcha image
        // and session are fetched instead.
        val subscribe = CommonSubscribe.newInstanceWithOutProgress(Consumer<Any> { o ->
            ToastUtils.showShort(mContext, "验证码发送成功")
            mView.dismissDialogPicCode()
            mTimeCount.start()
        }, Consumer<Throwable> { throwable -> getPicCode(typeId) })
        observable.excute(provider, subscribe)
    }


    /**
     * 点击获取语音验证码
     */
    @Deprecated("不使用该功能")
    fun sendVoiceCode(mobilePhone: String, typeId: Int) {
        val observable = Net.rxRetrofit.create(SendMessageService::class.java).sendVoiceCode(mobilePhone, typeId)
        val subscribe = CommonSubscribe.newInstanceWithOutProgress(Consumer<Any> { o -> ToastUtils.showShort(mContext, "验证码发送成功") })
        observable.excute(provider, subscribe)
    }

    /**
     * 判断当前是哪个类型的验证码，跳转对应类型的页面
     * @param mobilePhone
     * @param code
     * @param type
     */
    fun checkMessageCode(mobilePhone: String, code: String, type: LoginEnum?) {
        // A null type, or any other value such as VERIFICATION_PHONE, does nothing.
        when (type) {
            LoginEnum.REGISTER, LoginEnum.DYNAMIC_LOGIN -> loginByCode(mobilePhone, code)
            LoginEnum.FORGET_PASSWORD//去找回密码页面
            -> checkCode(mobilePhone, code)
            else -> {
            }
        }
    }

    /**
     * 校验短信验证码
     */
    private fun checkCode(mobilePhone: String, code: String) {
        // The code must be exactly 6 characters. For example, "12345" only shows the toast, while
        // "123456" is sent to the server.
        if (!code.isEmpty() && code.length == 6)
        {
            val observable = Net.rxRetrofit.create(SendMessageService::class.java).checkMessageCode(mobilePhone, code)
            val subscribe = CommonSubscribe.newInstance(Consumer<MessageCodeCheckResponse> {
                // Runs only when the response succeeds. The phone and code are passed on so the
                // password-reset step can use them.
                LoginUtils.getInstance().modify(mContext, mobilePhone, code)
            })
            observable.excute(provider, subscribe)
        } else
        {
            ToastUtils.showShort(mContext, "请输入6位验证码")
        }
    }

    /**
     * 验证码登录
     */
    private fun loginByCode(mobilePhone: String, code: String) {
        val map = mapOf("mobile" to mobilePhone,
                "code" to code,
                "type" to "2")
        // doOnNext saves the user before the subscriber's success handler runs. Failures are
        // handled in doOnError. The empty error consumer keeps an unhandled onError from reaching
        // RxJava's global handler.
        Net.rxRetrofit.create(LoginService::class.java).login(map).doOnNext { LoginModel().saveUser(it) }
                .compose(provider.bindToLifecycle())
                .doOnError { throwable -> doNextStepAfterLoginFailed(throwable, mobilePhone, code) }
                .subscribe({ u -> doNextStepAfterLoginSucceed(u, code) }, { })
    }

    /**
     * 登陆成功，跳转页面
     */
    private fun doNextStepAfterLoginSucceed(u: User, code: String) {
        // The token is stored before navigation, so the next screen can use it.
        UserCache.saveToken(u.access_token)
        LoginUtils.getInstance().jumpToWhereByResult(mContext, u, code)
    }

    /**
     * 登录失败的时候-- 显示错误信息
     */
    private fun doNextStepAfterLoginFailed(e: Throwable, mobilePhone: String, code: String) {
        try {
            // If this returns null, nothing is shown. If parsing the error body throws
            // IOException, the catch falls back to a generic message.
            val throwable = NetworkThrowableUtil.getThrowable(e)
            if (throwable != null) {
                val errorCode = throwable.errorCode
                val message = throwable.message
                if (NOT_REGISTER_CODE == errorCode) {//需要注册
                    LoginUtils.getInstance().needRegister(mContext, mobilePhone, code)
                } else {
                    showErrorDialog(message)
                }
            }
        } catch (ioException: IOException) {
            val message = NetworkThrowableUtil.getMessage(e)
            showErrorDialog(message)
        }

    }

    /**
     * 错误弹窗
     */
    private fun showErrorDialog(message: String) {
        mView.showErrorDialog(message)
    }


    /**
     * 根据主界面传递过来的type 显示对应页面
     */
    fun showViewByType(type: LoginEnum?) {
        when (type) {
            LoginEnum.REGISTER -> mView.showCurrentRegister()
            LoginEnum.FORGET_PASSWORD -> mView.showCurrentForgetPsw()
            LoginEnum.DYNAMIC_LOGIN -> mView.showCurrentLogin()
            LoginEnum.VERIFICATION_PHONE -> mView.showCurrentBindPhone()
            else -> {
            }
        }

    }

    /**
     * @param typeId 请求图形验证码
     */
    fun getPicCode(typeId: Int) {
        // newBuilder copies the shared Retrofit setup, and its converter list is cleared, so only
        // the picture-code converter parses this response. The shared rxRetrofit instance keeps
        // its own converters.
        val picCode = Net.rxRetrofit.newBuilder().apply { converterFactories().clear() }
                .addConverterFactory(MyGsononverterFactory.create(GsonResponseBodyConverterPicCode()))
                .build()
                .create(SendMessageService::class.java)
                .getPicCode(typeId)

        val subscribe = CommonSubscribe.newInstanceWithOutProgress(Consumer<Response<Bitmap>> { response ->
            val session = response.headers().values("Set-Cookie").firstOrNull()
            val sessionId = session?.substringBefore(";")
            mView.showPicCode(response.body())
            if (sessionId != null) mView.resultSession(sessionId)

        })

        picCode.excute(provider, subscribe)

    }

    /**
     *
     * 点击获取短信验证码按钮的时候,显示验证码弹窗
     */
    fun requestShowDialogPicCode(phoneNum: String, typeId: Int) {
        // The number must have exactly 11 characters. A 10-digit entry stops here with a toast,
        // before any captcha is requested.
        if (phoneNum.isEmpty()) {
            ToastUtils.showShort(mContext, "手机号不能为空")
            return
        } else if (phoneNum.length != 11) {
            ToastUtils.showShort(mContext, "请输入11位手机号")
            return
        }

        mView.hideKeyBoard()
        mView.showDialogPicCode()
        // The captcha is requested after the dialog is shown, so the image fills a dialog that is
        // already visible.
        getPicCode(typeId)
    }


    /**
     * 短信验证码计时器
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * mContext must be an Activity, or this cast throws. Once the activity is finishing, the
         * timer cancels itself instead of updating the view.
         */
        override fun onTick(millisUntilFinished: Long) {
            if (!(mContext as Activity).isFinishing) {
                mView.showTimeTick(millisUntilFinished)
            } else {
                //页面已经销毁，停止计时
                mTimeCount.cancel()
            }
        }

        /**
         * When the countdown ends, the view is told only if the activity is still running.
         */
        override fun onFinish() {
            if (!(mContext as Activity).isFinishing) {
                mView.showTimeFinish()
            }
        }
    }


}
