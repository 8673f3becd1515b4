/*
 * Lets a user whose registration is still pending either log in with a fixed demo account or open
 * the Flutter purchase page. The two paths pass a token between UserCache and UserTempCache in
 * opposite directions. Back asks for confirmation before clearing UserTempCache and restarting
 * login.
 */
package com.brarato.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.base.cache.UserTempCache
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import com.brarato.ui.activity.WebMeCharActivity
import com.brarato.ui.activity.login.bean.LoginReq
import com.brarato.ui.activity.login.model.LoginApi
import com.brarato.ui.activity.login.model.LoginModel

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

/**
 * 注册等待体验界面
 */
class RegisterWaitingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("Hola，欢迎")

        findViewById<TextView>(R.id.previewBtn).setOnClickListener {
            enterDemo()
        }
        findViewById<TextView>(R.id.purchasedBtn).setOnClickListener {
            jump2Purchase()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_single_item, menu)
        // Only the first menu entry gets this icon, and onOptionsItemSelected opens
        // WebMeCharActivity for any item without checking which one was picked.
        val holaItem = menu.getItem(0)
        holaItem.setIcon(R.drawable.ic_hola_meiqia)
        return true
    }

    /**
     * 进入演示模式
     */
    private fun enterDemo() {
        // 使用固定的演示账号登录
        loading {
            val api = Net.jsonRetrofit.create(LoginApi::class.java)
            val req = LoginReq("10000000000", "DEMO_PASSWORD", "DEMO_PASSWORD", 1)
            val user = api.login(req)
            // UserCache.token is read after api.login returns, so whatever token UserCache holds
            // at that point is the one copied into UserTempCache before onLoginSuccess runs.
            val token = UserCache.token
            UserTempCache.saveToken(token)
            LoginModel().onLoginSuccess(user)
        }
    }

    /**
     * 跳转到购买页面
     */
    private fun jump2Purchase() {
        val token = UserTempCache.token
        // An empty temp token is skipped, so it never overwrites a token already in UserCache.
        if (token.isNotEmpty()) {
            UserCache.saveToken(token)
        }
        startFlutter(Page.Purchase)
    }

    override fun onBackPressed() {
        TipDialog(this)
                .show("退出登录？", {
                    // super.onBackPressed runs only in the confirm callback, so dismissing the
                    // dialog keeps this screen. CLEAR_TASK with NEW_TASK leaves
                    // PrimaryLoginActivity alone in a fresh task.
                    UserTempCache.clear()
                    startActivity(intentFor<PrimaryLoginActivity>().apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    })
                    super.onBackPressed()
                })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        startActivity<WebMeCharActivity>()
        return true
    }

    override fun buildView() = R.layout.activity_register_waiting
}
