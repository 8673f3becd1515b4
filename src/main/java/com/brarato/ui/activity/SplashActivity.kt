/*
 * Shows a full-screen splash, waits DELAY_TIME, then decides where to go from the stored user's
 * access token. With no token it opens WelcomeActivity. Otherwise it refreshes the token and opens
 * MainActivity if a user comes back, or WelcomeActivity if the user is null. Network-type refresh
 * errors also lead to WelcomeActivity. Every jump clears the task, so the splash cannot be
 * returned to.
 */
package com.brarato.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.brarato.R
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.User
import com.brarato.service.manager.UserManager
import com.brarato.utils.NetworkThrowableUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.intentFor
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/**
 * 开屏界面
 */
class SplashActivity : RxAppCompatActivity() {

    companion object {
        /**
         * The delay is 1000 ms, so routing starts one second after the screen is created.
         */
        private const val DELAY_TIME = 1000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen flag is set before setContentView, so the layout is first drawn without
        // the status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash_layout)
        runDelay()
    }

    /**
     * 延时
     */
    private fun runDelay() {
        // The timer fires once on the main thread, and bindToLifecycle ends it if the activity is
        // destroyed first, so no navigation starts after leaving.
        Observable.timer(DELAY_TIME, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .bindToLifecycle(this)
                .subscribe(CommonSubscribe.newInstanceWithOutProgress<Long>(this) {
                    val user = UserManager.getInstance().currentUser
                    // Only a null token skips the refresh; any non-null value, even an empty one,
                    // goes to refreshToken.
                    if (user.access_token == null) {
                        jump2WelcomeActivity()
                    } else {
                        refreshToken()
                    }
                })
    }

    /**
     * 刷新token
     */
    private fun refreshToken() {
        // doOnError is placed before observeOn, so the failure check runs on the thread that
        // emitted the error, and the error still reaches the subscriber afterwards.
        UserManager.getInstance()
                .refreshToken()
                .doOnError { e -> doNextFailedAfterRefreshToken(e) }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithToast(this@SplashActivity)
                { u -> doNextStepAfterRefreshToken(u) })
    }

    //网络异常时跳转欢迎页
    private fun doNextFailedAfterRefreshToken(e: Throwable) {
        // For example, a timeout or an HTTP 502 leads to WelcomeActivity, while an HTTP 401
        // triggers no jump here.
        if (e is SocketTimeoutException || e is UnknownHostException || e is ConnectException || NetworkThrowableUtil.getHttpCode(e) == 502 || NetworkThrowableUtil.getHttpCode(e) == 404) {
            jump2WelcomeActivity()
        }
    }

    /**
     * 刷新token成功后登录
     */
    private fun doNextStepAfterRefreshToken(u: User?) {
        if (u == null) {
            jump2WelcomeActivity()
        } else {
            jump2MainActivity()
        }
    }

    /**
     * 跳转欢迎页
     */
    private fun jump2WelcomeActivity() {
        val intent = intentFor<WelcomeActivity>()
        // NEW_TASK together with CLEAR_TASK starts the target as the only activity, removing the
        // splash from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * 跳转手机app首页
     */
    private fun jump2MainActivity() {
        val intent = intentFor<MainActivity>()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

}
