/*
 * Shows the waiting screen a user sees after registering, with routes to a demo login, the Flutter
 * purchase flow, a WeChat mini program and a WeChat customer-service link. OEM settings are read
 * once from the "flutter_cache" preferences; they can hide the purchase button and the service
 * menu. The user token moves between UserTempCache and UserCache: enterDemo copies it into the
 * temp cache, and jump2Purchase copies it back. Pressing back asks before clearing both caches and
 * returning to the login screen.
 */
package com.brarato.modules.login

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.base.cache.UserTempCache
import com.brarato.base.context.AppProvider
import com.brarato.base.ui.BaseActivity
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.databinding.ActivityRegisterWaitingBinding
import com.brarato.ext.clearTask
import com.brarato.ext.fillArgs
import com.brarato.ext.newTask
import com.brarato.ext.push
import com.brarato.modules.login.bean.LoginReq
import com.brarato.modules.login.bean.OEMBean
import com.brarato.modules.login.model.LoginApi
import com.brarato.modules.login.model.LoginModel
import com.brarato.net.Net
import com.brarato.net.loading
import faraday.pushFlutter
import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter
import faraday.bridge.FlutterRoute

class RegisterWaitingActivity : BaseActivity() {
    private lateinit var binding: ActivityRegisterWaitingBinding
    private val prefs: SharedPreferences by lazy {
        AppProvider.context.getSharedPreferences("flutter_cache", Context.MODE_PRIVATE)
    }
    /**
     * Parsed lazily on first access and nullable; every check compares against true through a safe
     * call, so missing config leaves all entries visible.
     */
    private val oemBean: OEMBean? by lazy {
        Gson().fromJson(prefs.getString("kOEMConfigure", ""), OEMBean::class.java)
    }

    /**
     * binding is a lateinit set only here, so reading it before this runs throws.
     */
    override fun buildView() = ActivityRegisterWaitingBinding.inflate(layoutInflater).let {
        binding = it
        it.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("Hola，欢迎", binding.includeToolbar.toolbar)
        binding.previewBtn.setOnClickListener { enterDemo() }
        // run yields the flag, and == true also maps a null bean to false, so the button is hidden
        // only when the config explicitly says so.
        if (oemBean?.run { content.APP.hiddenPurchaseServiceEntry } == true) {
            binding.purchasedBtn.visibility = View.GONE
        }
        binding.purchasedBtn.setOnClickListener { jump2Purchase() }
        binding.imgBanner.setOnClickListener { joinYxr() }
        // The back press is intercepted: confirming the dialog clears both token caches, then
        // opens the login screen and finishes this one.
        onBackPressed(this, true) {
            TipDialog(this).show("退出登录？") {
                UserTempCache.clear()
                UserCache.clear()
                push(Intent(this, PrimaryLoginActivity::class.java).fillArgs().clearTask().newTask())
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // OEM 配置可隐藏客服入口
        if (oemBean?.run { content.APP.hiddenWecomGroup } != true) {
            menuInflater.inflate(R.menu.menu_single_item, menu)
            // Only the first item is re-iconed; menu_single_item is expected to hold one item.
            menu.getItem(0).setIcon(R.drawable.ic_hola_meiqia)
        }
        return true
    }

    /**
     * Every item routes to contactService, since only one item is ever inflated.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        contactService()
        return true
    }

    private fun contactService() {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // 替换为你的实际 URL
                data = Uri.parse("https://work.weixin.qq.com/kfid/YOUR_KF_ID?enc_scene=YOUR_ENC_SCENE")
                // 替换为你的企业ID
                putExtra("customerservice_corpid", "YOUR_CORP_ID")
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Resolving first lets the no-handler case show its own message instead of relying on
            // the exception path.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "未安装微信或版本过低", Toast.LENGTH_SHORT).show()
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "跳转失败：微信版本过低", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(context, "跳转异常：${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 预览
     */
    private fun enterDemo() {
        // Logs in with a fixed demo request inside loading; the response becomes the receiver of
        // run below.
        loading {
            Net.jsonRetrofit.create(LoginApi::class.java)
                .login(
                    LoginReq(
                        "18888888888",
                        "123123",
                        "123123",
                        1
                    )
                )
                .run {
                    // Copies the token currently in UserCache into the temp cache before
                    // onLoginSuccess handles the demo login; jump2Purchase copies it back later.
                    UserTempCache.saveToken(UserCache.getToken())
                    LoginModel().onLoginSuccess(this@RegisterWaitingActivity, this)
                }
        }
    }

    private fun jump2Purchase() {
        // An empty temp token is skipped, so UserCache keeps whatever token it already holds.
        UserTempCache.getToken().also { if (it.isNotEmpty()) UserCache.saveToken(it) }
        // Flutter is notified before the purchase route is pushed.
        notifyFlutter(NotificationKey.PermissionRefresh)
        pushFlutter(FlutterRoute.PurchaseHomeRoute(0))
    }

    private fun joinYxr() {
        // Sends a launch request for the release build of a mini program, opening the register
        // welcome page.
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").apply {
            WXLaunchMiniProgram.Req().also {
                it.userName = "YOUR_MINI_PROGRAM_ID"
                it.path = "pages/register/welcome/index"
                it.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
            }.let { sendReq(it) }
        }
    }
}
