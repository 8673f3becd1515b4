/*
 * Decides where the app goes after the system splash screen. onCreate first looks for an
 * oauthToken in the launching link and, if one is there, logs in with it. Otherwise it either
 * shows the privacy dialog and guide pages on first entry, or checks the device and refreshes the
 * saved token in the background. It then routes to login, the lock screen or the main screen
 * through skipGuide and jump2TargetPage. The atomic keepSplashScreen flag holds the system splash
 * up until one of these paths clears it, and needHideSplash decides whether the exit animation
 * removes the splash view.
 */
package com.brarato.modules.splash

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Process
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import com.brarato.App
import com.brarato.MainActivity
import com.brarato.R
import com.brarato.base.cache.Configs
import com.brarato.base.cache.UserCache
import com.brarato.base.cache.UserTempCache
import com.brarato.base.ui.BaseActivity
import com.brarato.common.UserManager
import com.brarato.databinding.ActivitySplashLayoutBinding
import com.brarato.ext.clearTask
import com.brarato.ext.fillArgs
import com.brarato.ext.newTask
import com.brarato.ext.push
import com.brarato.ext.setVisible
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.flutter.g_faraday.channels.postNotification
import com.brarato.lockScreen.LockScreenActivity
import com.brarato.modules.login.LoginPsdActivity
import com.brarato.modules.login.PrimaryLoginActivity
import com.brarato.modules.login.model.LoginApi
import com.brarato.modules.login.model.LoginModel
import com.brarato.modules.usercenter.service.UserService
import com.brarato.net.Net
import com.brarato.net.TokenInvalidException
import com.brarato.net.loading
import com.brarato.net.network
import com.brarato.net.onError
import com.brarato.ui.widget.dialog.PrivacyDialog
import faraday.bridge.AppLinkChannel
import faraday.utils.AppLinkHelper
import faraday.utils.NotificationKey
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    private lateinit var binding: ActivitySplashLayoutBinding
    /**
     * Set only by showGuidePage. While it is false, the exit-animation listener never calls remove
     * on the splash view.
     */
    private var needHideSplash: Boolean = false
    /**
     * Written from the IO coroutine in checkDevice and read in skipGuide and jump2TargetPage to
     * pick the password login screen instead of the primary one.
     */
    private var isEmulator: Boolean = false
    private var isLogin: Boolean = false
    private lateinit var splashScreen: SplashScreen
    private val isYXR = true
    private var isJinMao = false
    /**
     * Evaluated once at construction, when isJinMao is still false, so the value is 1000 ms;
     * changing isJinMao later does not change it.
     */
    private val delay = if (isJinMao) 2000L else 1000L

    /**
     * Polled by the keep-on-screen condition. Every writer uses compareAndSet(true, false), so it
     * only ever moves from true to false, and repeated calls are harmless.
     */
    private val keepSplashScreen: AtomicBoolean = AtomicBoolean(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate, as the splashscreen library
        // requires, so the splash is attached before the theme and content are set.
        splashScreen = installSplashScreen()
        dealVIVOPush()
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_splashActivity)
        splashScreen.setKeepOnScreenCondition {
            keepSplashScreen.get()
        }
        splashScreen.setOnExitAnimationListener {
            if (needHideSplash) {
                it.remove()
            }
        }
        // A launcher start into a task that already exists finishes here, before any login work
        // begins.
        if (isProcessAlive()) {
            finish() //应用已在运行，直接回到已有任务
            return
        }
        val loginParams = checkAuthLogin()
        // A missing link, a missing parameter and an empty value all take the normal start path;
        // only a non-empty token triggers the token login.
        if (loginParams.isNullOrEmpty()) {
            handleIntent()
            startWithoutToken()
        } else {
            loginByToken(loginParams)
        }
    }

    private fun startWithoutToken() {
        // With isYXR fixed to true, a first entry shows the guide pages and the privacy dialog
        // together.
        if (Configs.isFirstEnter) {
            if (isYXR) {
                showGuidePage()
            }
            showPrivacy()
        } else {
            // checkDevice runs on its own IO coroutine, so refreshToken does not wait for it.
            checkDevice()
            refreshToken()
        }
    }

    private fun handleIntent() {
        val appLink = AppLinkHelper.getUrl(intent)
        Log.e("SplashActivity", "-----------appLink: $appLink")
        AppLinkChannel.handleIntent(appLink)
    }

    private fun dealVIVOPush() {
        // Copies every extra with a non-empty key into a map. It posts NotificationPressed only
        // when vivo_push_messageId is present and not equal to the Int 0.
        intent.extras?.let { bundle ->
            if (bundle.isEmpty) {
                return@let
            }
            val notification = HashMap<String, Any?>()
            for (key in bundle.keySet()) {
                if (TextUtils.isEmpty(key)) {
                    continue
                }
                val value = bundle.get(key)
                notification[key] = value
            }
            if (notification.isNotEmpty()) {
                if (notification["vivo_push_messageId"] != null && notification["vivo_push_messageId"] != 0) {
                    Faraday.postNotification(NotificationKey.NotificationPressed.event, notification)
                }
            }
        }
    }

    /**
     * 来自于其他应用的自动登录, 参数
     */
    private fun checkAuthLogin(): String? {
        val uri = intent.data ?: return null
        return uri.getQueryParameter("oauthToken")
    }

    private fun loginByToken(token: String) {
        // The previous value is saved so the catch block can restore it before startWithoutToken
        // picks its branch.
        val wasFirstEnter = Configs.isFirstEnter
        Configs.isFirstEnter = true
        UserTempCache.clear()  //先清空临时Cache
        loading {
            val model = try {
                Net.jsonRetrofit.create(LoginApi::class.java).loginByToken(token)
            } catch (e: Exception) {
                // A refused token leads to the login screen (NetError); any other failure goes on
                // as a start without a token.
                Configs.isFirstEnter = wasFirstEnter
                // After the fallback start, the exception is rethrown so the loading wrapper still
                // sees the failure.
                if (e !is CancellationException && e !is TokenInvalidException) startWithoutToken()
                throw e
            }
            // Reached only after a successful call. It marks the first entry as done and flags an
            // OAuth login before init and onLoginSuccess.
            Configs.isFirstEnter = false
            Configs.isOauthLogin = true
            App.instance.initLater()
            LoginModel().onLoginSuccess(this@SplashActivity, model)
        }
    }

    private fun showPrivacy() {
        if (!isYXR) {
            keepSplashScreen.compareAndSet(true, false)
        }
        // Agreeing completes first-install setup. Declining finishes the activity and kills the
        // app's own process.
        PrivacyDialog(this).show { agree ->
            if (agree) {
                onFirstInstall()
            } else {  //不同意隐私协议
                this@SplashActivity.finish()
                Process.killProcess(Process.myPid())
            }
        }
    }

    private fun onFirstInstall() {
        Configs.isFirstEnter = false  //标记不是第一次进入
        App.instance.initLater()  //初始化
        if (!isYXR) {
            skipGuide()
        }
    }

    override fun buildView(): View {
        binding = ActivitySplashLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun refreshToken() {
        // Waits delay ms, then refreshes only if either cache holds a token. When only the
        // temporary cache has one, it is first copied into UserCache so the refresh request can
        // use it.
        network {
            delay(delay)
            if (UserCache.getToken().isNotEmpty() || UserTempCache.getToken().isNotEmpty()) {
                if (UserCache.getToken().isEmpty() && UserTempCache.getToken().isNotEmpty()) {
                    UserCache.saveToken(UserTempCache.getToken())
                }
                val model = Net.jsonRetrofit.create(LoginApi::class.java).refreshToken()
                UserCache.saveToken(model.access_token)
                isLogin = true
                UserManager.refreshRequests()
                val info = Net.jsonRetrofit.create(UserService::class.java).userInfo()
                // The lock setting is updated only when the server sends a config; otherwise the
                // stored userOpenLock is kept.
                if (info.lockScreenConfigVO != null) {
                    UserCache.userOpenLock = info.lockScreenConfigVO!!.turnOn
                }
            }
        }.onError { _, _ ->
            UserCache.clearToken()
            isLogin = false
        }.invokeOnCompletion {
            if (Configs.versionCode == 10695 || !isYXR) {
                skipGuide()
            } else {
                showGuidePage()
            }
        }
    }

    private fun showGuidePage() {
        // Set before the keep flag is cleared so the exit listener removes the splash view and the
        // guide page becomes visible.
        needHideSplash = true
        keepSplashScreen.compareAndSet(true, false)
        binding.guidePage.setVisible(true)
        binding.viewPager.adapter = GuideAdapter(::skipGuide)
        binding.viewPager.registerOnPageChangeCallback(OnGuidePageChange(this, binding))
        binding.skipBtn.setOnClickListener { skipGuide() }
    }

    /**
     * Reached from the skip button, the guide adapter callback and the end of refreshToken. It
     * always finishes this activity after starting the next screen.
     */
    fun skipGuide() { //跳过引导页
        keepSplashScreen.compareAndSet(true, false)
        if (isLogin) {
            jump2TargetPage()
        } else {
            val intent = if (isEmulator) {
                Intent(this, LoginPsdActivity::class.java).fillArgs()
            } else {
                Intent(this, PrimaryLoginActivity::class.java).fillArgs()
            }
            push(intent, null)
            overridePendingTransition(0, 0)
        }
        finish()
    }

    private fun jump2TargetPage() {
        // Demo users go straight to the main screen. Flags 1 and 2 go through the lock check. Flag
        // 0 drops the temporary token and opens the primary login. Any other value picks the login
        // screen by isEmulator.
        if (UserCache.isDemo) {
            MainActivity.open(this)
        } else if (UserTempCache.getActivityFlag() == 1) {
            showLockScreen()
        } else if (UserTempCache.getActivityFlag() == 2) {
            showLockScreen()
        } else if (UserTempCache.getActivityFlag() == 0) {
            UserTempCache.clearToken()
            push(Intent(this, PrimaryLoginActivity::class.java).fillArgs(), null)
        } else if (isEmulator) {
            push(Intent(this, LoginPsdActivity::class.java).fillArgs(), null)
        } else {
            push(Intent(this, PrimaryLoginActivity::class.java).fillArgs(), null)
        }
        overridePendingTransition(0, 0)
    }

    private fun showLockScreen() {
        // Only when the user has turned the lock on is the lock screen started with clearTask and
        // newTask; otherwise the main screen opens.
        if (UserCache.userOpenLock) {
            val intent = Intent(this, LockScreenActivity::class.java)
                .fillArgs().clearTask().newTask()
            push(intent)
        } else {
            MainActivity.open(this)
        }
    }

    private fun isProcessAlive(): Boolean {
        // True only when this activity is not the task root and the intent carries both the
        // LAUNCHER category and the MAIN action.
        return !isTaskRoot && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action == Intent.ACTION_MAIN
    }

    private fun checkDevice() = launch(Dispatchers.IO) {
        try {
            val cmd = arrayOf("/system/bin/cat", "/proc/cpuinfo")
            val pb = ProcessBuilder(*cmd)
            val process = pb.start()
            try {
                // Lines are appended without separators, which does not affect the substring
                // checks below.
                val sb = StringBuffer()
                val inStream = process.inputStream
                val br = BufferedReader(InputStreamReader(inStream, "utf-8"))
                try {
                    while (true) {
                        val line = br.readLine() ?: break
                        sb.append(line)
                    }
                } finally {
                    br.close()
                }
                // A case-insensitive match, so a cpuinfo line such as "vendor_id : GenuineIntel"
                // sets isEmulator to true.
                isEmulator = sb.contains("intel", true) || sb.contains("amd", true)
            } finally {
                process.destroy()
            }
        } catch (e: Exception) {
            // On any failure isEmulator keeps its value, which is false unless set earlier.
            e.printStackTrace()
        }
    }
}
