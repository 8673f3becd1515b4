/*
 * Sets up process-wide services when the app process starts. attachBaseContext installs multidex
 * and tries to stop the finalizer watchdog daemon. onCreate then stores the singleton, registers
 * lifecycle callbacks, sets the WebView data directory suffix, initializes LitePal and the RxJava
 * error handler, and calls initLater. initLater starts crash reporting, push, the Flutter engine
 * with its channels and Baidu location only once Configs.isFirstEnter is false. The lazy device
 * fields read the context and are computed once on first access.
 */
package com.brarato

import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.baidu.location.LocationClient
import com.baidu.mapapi.SDKInitializer
import com.google.gson.Gson
import com.tencent.bugly.crashreport.CrashReport
import com.brarato.base.cache.Configs
import com.brarato.base.cache.UserCache
import com.brarato.base.context.AppProvider
import com.brarato.base.context.CTX
import com.brarato.common.BuglyRegister
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.push.ZenroDor
import com.brarato.utils.BaiduMapLocationApi
import com.brarato.utils.CrashHandler
import faraday.FlutterNavigator
import faraday.bridge.AppLinkChannel
import faraday.bridge.CommonHandler
import faraday.bridge.DataChannel
import faraday.bridge.FaradayNet
import faraday.bridge.MediaChannel
import faraday.bridge.UpdateAppChannel
import io.reactivex.plugins.RxJavaPlugins
import io.sentry.Sentry
import io.sentry.event.User
import kotlin.properties.Delegates
import org.litepal.LitePal

class App : AppProvider() {

    companion object {
        /**
         * Reading this before onCreate assigns it throws IllegalStateException.
         */
        var instance: App by Delegates.notNull()
    }

    val getDeviceId: String by lazy {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    val deviceType: String by lazy {
        // Builds a JSON object with uppercased brand and model, "android " plus the release (for
        // example "android 13"), and the device id. HashMap key order in the output is not fixed.
        Gson().toJson(
                hashMapOf(
                        "brand" to Build.BRAND.uppercase(),
                        "model" to Build.MODEL.uppercase(),
                        "version" to "android ${Build.VERSION.RELEASE}",
                        "deviceId" to getDeviceId
                )
        )
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        //分包
        MultiDex.install(this)
        // Runs here, before onCreate, so the watchdog is stopped as early as the process allows.
        fixTimeoutExceptions()
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that every later step can rely on App.instance.
        instance = this
        //声明周期管理
        registerActivityLifecycleCallbacks(CTX)
        //配置WebViewDirSuffix
        setWebViewDirSuffix()
        LitePal.initialize(this)
        //设置RxJava全局异常处理
        setRxJavaErrorHandler()
        initLater()
    }

    fun initLater() {
        // On first entry none of these SDKs start. Because initLater is public, other code can
        // call it again once the flag has changed.
        if (!Configs.isFirstEnter) {
            //sentry
            Sentry.init("https://SENTRY_PUBLIC_KEY@sentry.example/11")
            val userPhone = UserCache.userPhone
            // A Sentry user is attached only when a phone number is cached, with the company id as
            // the id and the phone as the username.
            if (!userPhone.isNullOrEmpty()) {
                Sentry.getContext().user =
                        User(UserCache.companyId.toString(), userPhone, "", "")
            }
            CrashHandler()
            BuglyRegister().init(this)

            ZenroDor.init(this)
            initFaraday()

            //百度地图
            SDKInitializer.setAgreePrivacy(this, true)
            LocationClient.setAgreePrivacy(true)
            BaiduMapLocationApi.init(this)
        }
    }


    private fun initFaraday() {
        Faraday.startFlutterEngine(
                app = this,
                navigator = FlutterNavigator(),
                homeApi = FaradayNet(),
                commonHandler = CommonHandler()
        )
        // The engine exists only after startFlutterEngine, so the channels must be registered
        // after it on that engine's executor.
        MediaChannel.register(Faraday.engine.dartExecutor)
        DataChannel.register(Faraday.engine.dartExecutor)
        UpdateAppChannel.register(Faraday.engine.dartExecutor)
        AppLinkChannel.register(Faraday.engine.dartExecutor)
    }


    /**
     * 设置RxJava全局异常处理
     */
    private fun setRxJavaErrorHandler() {
        // Undeliverable RxJava errors are reported to both Bugly and Sentry instead of being
        // rethrown and crashing the app.
        RxJavaPlugins.setErrorHandler { throwable: Throwable? ->
            CrashReport.postCatchedException(throwable)
            Sentry.capture(throwable)
        }
    }

    /**
     * 解决FinalizerWatchdogDaemon引起的超时异常
     */
    private fun fixTimeoutExceptions() {
        try {
            //fixFinalizerWatchdogDaemonTimeout
            val clazz: Class<*> = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
            val method = clazz.superclass!!.getDeclaredMethod("stop")
            method.isAccessible = true
            val field = clazz.getDeclaredField("INSTANCE")
            field.isAccessible = true
            method.invoke(field[null])
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 配置WebViewDirSuffix
     */
    private fun setWebViewDirSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P, each process that uses WebView needs its own data directory. The
            // process name is used as the suffix. Older versions skip this call.
            WebView.setDataDirectorySuffix(Application.getProcessName())
        }
    }
}
