/*
 * Builds a screen with three tappable views and sends every tap through one onClick that switches
 * on the view id. The demo path logs in with fixed credentials, saves the returned user, sets
 * UserCache.isDemo, and then replaces the task with MainActivity. The back path replaces the task
 * with the login screen. The documents path just pushes a web page on top of this screen, so Back
 * returns here.
 */
package com.brarato.modules.usercenter.ui.activity

import android.content.Intent
import android.view.View

import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setNormalColor
import com.brarato.MainActivity
import com.brarato.base.cache.UserCache
import com.brarato.modules.login.PrimaryLoginActivity
import com.brarato.modules.login.model.LoginModel
import com.brarato.modules.usercenter.service.api.LoginService
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.response.User
import com.brarato.ui.base.BaseActivity

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_approve_layout.*

import org.jetbrains.anko.startActivity

/**
 * Entry screen with three choices: read the documents page, log in as the demo account, or go back
 * to the login screen.
 */
class ApproveActivity : BaseActivity(), View.OnClickListener {


    override fun buildView(): Int {
        return R.layout.activity_approve_layout
    }

    override fun viewDidCreated() {

        initTitleBar()

        initView()
    }


    private fun initView() {
        // All three views share this activity as their listener. A new view therefore needs a line
        // here and a matching branch in onClick.
        mSeeDocumentTv.onClick(this)
        mEnterDemoTv.onClick(this)
        mBackTv.onClick(this)
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar.setTitle(getString(R.string.title_approve))
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.mBackTv -> {
                // NEW_TASK plus CLEAR_TASK make the login screen the only screen in the task, so
                // Back from there does not reopen this one.
                val intent = Intent(this@ApproveActivity, PrimaryLoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }

            R.id.mSeeDocumentTv -> {
                startActivity<DocumentsIntroductionActivity>()
            }

            R.id.mEnterDemoTv -> {
                enterDemo()
            }
        }
    }



    private fun enterDemo() {
        val map = HashMap<String, Any>()

        map["mobile"] = "13000000000"
        map["password"] = "DEMO_PASSWORD"
        map["type"] = "1"

        // doOnNext saves the user before the subscriber's Consumer runs. The user is therefore
        // stored before doNextStepAfterLoginSuccess sets the demo flag and opens MainActivity.
        Net.rxRetrofit.create(LoginService::class.java).login(map).doOnNext { LoginModel().saveUser(it) }.excute(this,
                CommonSubscribe.newInstance(Consumer<User> { doNextStepAfterLoginSuccess() })
        )
    }

    private fun doNextStepAfterLoginSuccess() {
        //这里插入一个字段
        UserCache.isDemo = true

        // isDemo is set before MainActivity starts, so it is already in place when that screen
        // opens. Clearing the task removes this screen from the back stack.
        val intent = Intent(this@ApproveActivity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }
}
