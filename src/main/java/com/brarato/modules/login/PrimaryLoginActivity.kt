/*
 * Shows the first login screen. One button opens WXLoginActivity, and two others start a one-click
 * auth flow through AuthHelper. That flow either turns the auth token into a user with loginAuth
 * or, with no token, opens LoginActivity. A WeChat callback fetches a code and exchanges it with
 * wxLogin. Both successful exchanges hand the user to LoginModel.onLoginSuccess. The last button
 * choice is stored in shared preferences through PrefDelegate and picks the label for the auth
 * screen.
 */
package com.brarato.modules.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.prefFile
import com.brarato.base.widget.dialog.Loading
import com.brarato.databinding.ActivityPrimaryLoginBinding
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.ext.setVisible
import com.brarato.modules.login.bean.OneClickLoginReq
import com.brarato.modules.login.bean.WxLoginReq
import com.brarato.modules.login.model.AuthHelper
import com.brarato.modules.login.model.LoginApi
import com.brarato.modules.login.model.LoginModel
import com.brarato.net.Environment
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.net.network
import com.brarato.wxapi.WxLogin
import kotlinx.coroutines.Job
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrimaryLoginActivity : BaseActivity() {
    private lateinit var binding: ActivityPrimaryLoginBinding
    private var loading: Loading? = null
    private val authHelper by lazy { AuthHelper(this) }
    /**
     * Kept across launches under the key "isTapLogin" and read as true until first written; each
     * click handler sets it before acting.
     */
    private var isTapLogin by PrefDelegate(true)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding is used right after super.onCreate, so buildView must already have run;
        // otherwise the lateinit access throws.
        Environment.showPicker(binding.imgLogo)
        setImmersiveBar()
        setNavigationBar()
        binding.btnLogin.setOnClickListener {
            this.isTapLogin = true
            push(Intent(this, WXLoginActivity::class.java).fillArgs(), null)
        }
        binding.btnRegister.setVisible(true)
        binding.btnRegister.setOnClickListener {
            this.isTapLogin = false
            authLogin()
        }
        binding.demoBtn.setVisible(true)
        binding.demoBtn.setOnClickListener {
            this.isTapLogin = false
            authLogin()
        }
    }


    override fun buildView(): View {
        binding = ActivityPrimaryLoginBinding.inflate(layoutInflater)
        return binding.root
    }


    private fun authLogin() {
        loading = Loading.show(this)
        // Both callers set isTapLogin to false just before this, so they get the second label.
        authHelper.init(if (isTapLogin) "登录" else "注册", true) { token, showTip ->
            loading?.dismiss()
            // A null or empty token opens LoginActivity instead, passing showTip as
            // isShowAuthFailTip.
            if (!token.isNullOrEmpty()) {
                login(token)
            } else {
                push(Intent(this, LoginActivity::class.java).fillArgs("isShowAuthFailTip" to showTip), null)
            }
        }
        authHelper.setWxLoginCall {
            WxLogin.instance.fetchCode {
                getAccessToken(it)
            }
        }
    }
    private fun getAccessToken(code:String) {
        loading {
            val api = Net.jsonRetrofit.create(LoginApi::class.java)
            val user = api.wxLogin(WxLoginReq(code, 3))
            LoginModel().onLoginSuccess(this@PrimaryLoginActivity, user)
        }
    }
    private fun login(token: String): Job = network {
        val api = Net.jsonRetrofit.create(LoginApi::class.java)
        val user = api.loginAuth(OneClickLoginReq(token, 4))
        LoginModel().onLoginSuccess(this@PrimaryLoginActivity, user)
    }

    override fun onPause() {
        super.onPause()
        // Closes any dialog still showing when the activity leaves the foreground; the auth
        // callback also dismisses it.
        loading?.dismiss()
    }


    /** Preference stored in "yxr_prefs" under the property's name. */
    private class PrefDelegate<T : Any>(
        private val defaultValue: T
    ) : ReadWriteProperty<Any?, T> {
        private val prefs by lazy { prefFile("yxr_prefs") }

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            // Reads the whole map instead of calling getBoolean, so a missing key or a value of
            // another type gives the default. For example, a stored String returns true here.
            val stored = prefs.all[property.name]
            return if (stored is Boolean) stored as T else defaultValue
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            // Writes five types and throws for any other, but getValue only reads Booleans back,
            // so the other types read back as the default.
            when (val v = value) {
                is String -> prefs.edit().putString(property.name, v).apply()
                is Boolean -> prefs.edit().putBoolean(property.name, v).apply()
                is Int -> prefs.edit().putInt(property.name, v).apply()
                is Float -> prefs.edit().putFloat(property.name, v).apply()
                is Long -> prefs.edit().putLong(property.name, v).apply()
                else -> throw Exception("Unsupported Type")
            }
        }
    }
}
