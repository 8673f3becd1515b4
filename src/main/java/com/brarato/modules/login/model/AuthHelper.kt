/*
 * Runs a one-tap phone-number login through the gateway auth SDK. init stores the button wording,
 * the bottom-bar flag and a result callback, then configures the SDK's authorization page
 * (built-in UI plus a custom XML layout) and asks for a login token. The SDK reports back through
 * the TokenResultListener methods, which parse the JSON with Gson and pass a token, or null on
 * failure, to the stored callback. The callback is then cleared so later reports do not reach it.
 * isChecked is updated by the SDK click listener and gates the WeChat button.
 */
package com.brarato.modules.login.model

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.gson.Gson
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import com.brarato.R
import com.brarato.base.context.CTX
import com.brarato.base.utils.toast
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.wrapContent
import com.brarato.ext.aboutServiceUrl
import com.brarato.ext.onClick
import com.brarato.ext.privacyUrl
import com.brarato.ext.toJsonObject

/**
 * 一键登录功能
 */
class AuthHelper(private val context: Context) : TokenResultListener {

    /**
     * 是否同意用户协议
     */
    private var isChecked = false

    /**
     * Receives the token (or null) and whether the caller should show a failure tip; set to null
     * after each use.
     */
    private var callback: ((String?, Boolean) -> Unit)? = null
    private var wxLoginCallback: (() -> Unit)? = null
    /**
     * Created lazily on first use with this helper as its token listener, so results arrive in
     * onTokenSuccess and onTokenFailed.
     */
    private val phoneAuthHelper: PhoneNumberAuthHelper? by lazy {
        PhoneNumberAuthHelper.getInstance(context, this)
    }
    private val key: String = "YOUR_AUTH_SDK_SECRET"

    // 一键登录按钮文字
    private var txt = "登录"
    /**
     * Controls whether the custom layout's bottom bar, holding the WeChat and SMS entries, is
     * shown.
     */
    private var showBottom = true

    /**
     * isChecked is reset because the page starts unchecked (setPrivacyState(false)). Order
     * matters: any earlier page is closed and old custom registrations removed before the new UI
     * config and XML layout are added, and getLoginToken runs last so the page it opens uses them.
     * A second init call replaces the stored callback.
     */
    fun init(txt: String, showBottom: Boolean, callback: (String?, Boolean) -> Unit) {
        this.txt = txt
        this.showBottom = showBottom
        this.callback = callback
        this.isChecked = false
        // 设置初始化 SDK 参数
        phoneAuthHelper?.apply {
            quitLoginPage()
            checkEnvAvailable(2)//检测环境
            setAuthSDKInfo(key)
            setAuthUIConfig(buildView())
            removeAuthRegisterViewConfig()
            removeAuthRegisterXmlConfig()
            addAuthRegisterXmlConfig(buildXmlConfig())
            // Only the two codes below are handled; any other click code is ignored.
            setUIClickListener { code, _, json ->
                if (code == "700000") {
                    // 点击“返回”按钮以后，关闭当前授权页
                    quitLoginPage()
                    hideLoginLoading()
                }
                if (code == "700003") {
                    // 勾选状态发生改变, isChecked 为此时勾选状态
                    isChecked = json!!.toJsonObject().get("isChecked").asBoolean
                }
            }
            // No result is returned here; the outcome arrives later in onTokenSuccess or
            // onTokenFailed.
            getLoginToken(context, 10_000)
        }
    }

    /**
     * Only stored here; it is invoked from the custom layout's WeChat button, and only when the
     * agreement box is ticked.
     */
    fun setWxLoginCall(callback: () -> Unit) {
        this.wxLoginCallback = callback
    }

    /**
     * 授权页 UI 配置
     */
    private fun buildView(): AuthUIConfig {
        // Used only for the switch-account text, e.g. txt "登录" gives "本机免密登录".
        val sb = StringBuilder()
        // The vertical offsets stack the page from top to bottom: logo at 120, number at 250,
        // login button at 314, privacy row at 390.
        val authUIConfigBuilder = AuthUIConfig.Builder()
            .setLogBtnText(txt) //设置登录按钮的文字
            .setStatusBarHidden(true) // 设置 SDK 页面是否需要隐藏状态栏
            .setNavReturnImgPath("icon_white_back") // 设置返回按钮图标
            .setLogBtnBackgroundPath("bg_login_btn") // 设置登录按钮的背景图片
            .setLogBtnTextColor(Color.WHITE)//设置登录按钮的字体颜色
            .setLogBtnTextSizeDp(16)//设置登录按钮的字体大小
            .setLogoImgPath("ic_login_mianmi")//设置授权页 logo图标
            .setNavColor(Color.TRANSPARENT).setNavText("").setNavTextSizeDp(18)
            .setNavTextColor(Color.WHITE) // 导航栏的样式设置
            /* 通用控件设置 */
            .setLogoHeight(124) //logo高度
            .setLogoWidth(124) //logo宽度
            .setNumberSizeDp(26) // 设置号码栏字体大小
            .setNumberColor(Color.WHITE) // 设置号码栏字体颜色
            .setSloganHidden(true) // 隐藏slog信息
            .setLogoOffsetY(120)
            .setNumFieldOffsetY(250)
            .setLogBtnOffsetY(314)
            /* 切换其他登录方式设置 */
            .setSwitchAccText(sb.append("本机免密").append(txt).toString()) //设置切换其他登录方式控件的文字
            .setSwitchAccTextSizeDp(26) // 设置切换其他登录方式控件的文字大小
            .setSwitchOffsetY(52) // 设置切换其他登录方式控件的y偏移量
            .setSwitchAccTextColor(Color.WHITE) // 设置切换其他登录方式控件的文字颜色
            /* 隐私条款相关设置 */
            .setVendorPrivacyPrefix("《") // 设置运营商协议头部符号为《
            .setVendorPrivacySuffix("》") // 设置运营商协议尾部符号为》
            // 设置应用隐私协议
            .setAppPrivacyOne("《隐私政策》", privacy())
            .setAppPrivacyTwo("《用户协议》", aboutService())
            // 设置隐私协议的文本颜色
            .setAppPrivacyColor(
                Color.parseColor("#66FFFFFF"), Color.WHITE
            )
            .setPrivacyState(false) // 默认是否在勾选框勾选协议, true 是 false 否
            .setPrivacyOffsetY(390) // 设置隐私条款的y偏移量
            .setCheckboxHidden(false) // 设置协议栏勾选框是否隐藏
            .setProtocolGravity(Gravity.CENTER_HORIZONTAL)
            .setUncheckedImgPath("ic_check_false")
            .setCheckedImgPath("ic_check_true")
            .setLogBtnHeight(49)
            .setPrivacyTextSize(13)

        return authUIConfigBuilder.create()
    }

    /**
     * Wraps initDynamicView in a view registration whose click handler leaves the flow through
     * onFail(false), so the caller gets null with no tip.
     */
    private fun buildConfig(): AuthRegisterViewConfig {
        return AuthRegisterViewConfig.Builder()
            .setView(initDynamicView())
            .setRootViewId(0)
            .setCustomInterface { _ -> onFail(false) }
            .build()
    }

    /**
     * The SDK inflates the custom layout and calls onViewCreated once it exists, so the view
     * lookups and click bindings have to happen there rather than when this config is built.
     */
    private fun buildXmlConfig(): AuthRegisterXmlConfig {
        return AuthRegisterXmlConfig.Builder().setLayout(
            R.layout.custom_auth_login, object : AbstractPnsViewDelegate() {
                override fun onViewCreated(rootView: View) {
                    (findViewById(R.id.ll_bottom) as LinearLayout).visibility =
                        if (showBottom) View.VISIBLE else View.GONE
                    (findViewById(R.id.txt_login_by_wx) as TextView).text = "微信${txt}"
                    (findViewById(R.id.txt_login_by_phone) as TextView).text = "验证码${txt}"
                    // 短信验证码登录
                    findViewById(R.id.btn_login_by_phone).onClick {
                        // Choosing SMS is reported like a silent failure: the page closes and the
                        // caller receives (null, false).
                        onFail(false)
                    }
                    // 微信登录
                    findViewById(R.id.btn_login_by_wx).onClick {
                        // isChecked follows the SDK checkbox through click code 700003, so WeChat
                        // login stays blocked until the user ticks the agreement.
                        if (!isChecked) {
                            "请同意用户协议".toast()
                            return@onClick
                        }
                        wxLoginCallback?.invoke()
                    }
                }
            }).build()
    }

    private fun privacy(): String {
        return privacyUrl()
    }

    private fun aboutService(): String {
        return aboutServiceUrl()
    }

    /**
     * Builds a centred white 16sp label reading "其他号码" plus txt, placed getDp(390) below the top
     * of its RelativeLayout parent.
     */
    private fun initDynamicView(): TextView {
        val button = TextView(context)
        val leftLayoutParams = RelativeLayout.LayoutParams(
            wrapContent(),
            wrapContent()
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            setMargins(0, getDp(390), 0, 0)
        }
        button.text = "其他号码${txt}"
        button.setTextColor(Color.WHITE)
        button.textSize = 16f
        button.layoutParams = leftLayoutParams
        return button
    }

    /**
     * 登录失败
     */
    private fun onFail(showTip: Boolean) {
        // The page is closed and its loading hidden first, then the caller gets null with showTip,
        // then the callback is dropped so only the first outcome is delivered.
        phoneAuthHelper?.quitLoginPage()
        phoneAuthHelper?.hideLoginLoading()
        callback?.invoke(null, showTip)
        callback = null
    }

    /**
     * Returns the top activity's localClassName, the class name relative to the package, or "" if
     * the lookup or the !! throws.
     */
    private fun getStackTopName() = try {
        CTX.stackTop().localClassName!!
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }


    /**
     * 授权页唤起失败/用户取消一键登录/其他原因的情况
     * 关闭授权页，走其他登录形式
     */
    override fun onTokenFailed(result: String?) {
        // When PrimaryLoginActivity is on top, every failure is reported without a tip, whatever
        // the result holds.
        if (getStackTopName() == "modules.login.PrimaryLoginActivity") {
            onFail(false)
        } else if (result != null) {
            // JSON that cannot be parsed counts as a failure with a tip. A null result outside
            // PrimaryLoginActivity leads to no callback at all.
            val res: PhoneAuthRes? = parseResult(result)
            res ?: let {
                onFail(true)
                return
            }
            // A result with code 700000, the same code the click listener handles for the back
            // button, is not reported here. Any other code closes the page and asks for a tip.
            if (res.code != "700000") {
                onFail(true)
            }
        }
    }

    /**
     * Only a parseable result with a non-null token reaches the callback, as (token, false); the
     * page is not closed here. In every other case nothing happens and the callback stays set.
     */
    override fun onTokenSuccess(result: String?) {
        // 一键登录成功，回调 token
        result?.let { s ->
            parseResult(s)?.let { res ->
                res.token?.let { token ->
                    phoneAuthHelper?.hideLoginLoading()
                    callback?.invoke(token, false)
                    callback = null
                }
            }
        }
    }

    /**
     * Any Gson exception, such as on malformed JSON, yields null, which the listener methods treat
     * as failure or ignore.
     */
    private fun parseResult(result: String): PhoneAuthRes? = try {
        Gson().fromJson(result, PhoneAuthRes::class.java)
    } catch (e: Exception) {
        null
    }
}
